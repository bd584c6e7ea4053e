/*
 * Shows every extra the screen was started with, one "key: value" line each, and getBookId reads
 * the BookId extra. isOpeningBook is a process-wide flag that APP.clearBookStatus resets.
 */
package com.torbedor.iReader.read.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.torbedor.iReader.app.ui.ActivityBase;

/**
 * The reader. It shows what it was opened with.
 */
public class Activity_BookBrowser_TXT extends ActivityBase {

    /**
     * Extra keys that other screens use when they open the reader; onCreate lists whatever keys
     * arrive.
     */
    public static final String KEY_CHAPTER_ID = "chapterId";
    public static final String KEY_ORIGINAL_TEXT = "originalText";
    public static final String KEY_JUMP_NOTE = "jumpNote";
    public static final String KEY_JUMP_IDEA = "jumpIdea";
    public static final String KEY_SECTION_ID = "sectionId";
    public static final String KEY_JUMP_LISTEN = "jumpListen";
    public static final String KEY_CHAPTER_OFFSET = "chapterOffset";

    /**
     * True while a book is being opened.
     */
    public static boolean isOpeningBook = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        StringBuilder text = new StringBuilder();
        // getExtras is null when the intent carries no extras, which leaves the screen blank.
        if (extras != null) {
            for (String key : extras.keySet()) {
                text.append(key).append(": ").append(extras.get(key)).append('\n');
            }
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }

    public int getBookId() {
        // Returns 0 when the intent has no BookId int extra.
        return getIntent().getIntExtra("BookId", 0);
    }
}
