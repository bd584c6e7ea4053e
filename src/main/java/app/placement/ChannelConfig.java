/*
 * Plain holder for a list of channel entries. Each entry carries an id, a name, a label, a url, an
 * icon url and an extra string, read and written through getters and setters.
 */
package app.placement;

import java.util.List;

public class ChannelConfig {
    /**
     * Stays null until setChannels is called; getChannels returns this same list reference, not a
     * copy.
     */
    private List<ChannelItem> channels;

    public List<ChannelItem> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelItem> channels) {
        this.channels = channels;
    }

    public static class ChannelItem {
        private String url;
        private String label;
        /**
         * Defaults to 0 and each String field to null until a setter runs.
         */
        private int id;
        private String name;
        private String iconUrl;
        private String extra;

        // Getters and setters
        public String getUrl() { return url; }
        public String getLabel() { return label; }
        public int getId() { return id; }
        public String getName() { return name; }
        public String getIconUrl() { return iconUrl; }
        public String getExtra() { return extra; }

        public void setUrl(String url) { this.url = url; }
        public void setLabel(String label) { this.label = label; }
        public void setId(int id) { this.id = id; }
        public void setName(String name) { this.name = name; }
        public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
        public void setExtra(String extra) { this.extra = extra; }
    }
}
