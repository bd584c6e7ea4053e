package com.vellelor.iReader.ui.activity.toufang;

/**
 * The body of the new-user promotion answer, filled by fastjson.
 */
public class UserPreferenceCategoryBean {

    private PreferenceExtension extension;

    public PreferenceExtension getExtension() { return extension; }

    public void setExtension(PreferenceExtension extension) { this.extension = extension; }

    /**
     * source is "bk", "search", "act" or "free"; detail is the book JSON, the keyword or the
     * target; category 1 is boys' books, 3 girls'.
     */
    public static class PreferenceExtension {
        private String source;
        private String detail;
        private int category;

        public String getSource() { return source; }
        public String getDetail() { return detail; }
        public int getCategory() { return category; }

        public void setSource(String source) { this.source = source; }
        public void setDetail(String detail) { this.detail = detail; }
        public void setCategory(int category) { this.category = category; }
    }
}
