/*
 * Starts Activity_BookBrowser_TXT with the arguments as intent extras. It launches from the
 * current activity when that one is still alive, and from the application context otherwise.
 */
package book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;

/**
 * Opens the reader on a book, with the same extra names as the open-book message.
 */
public class BookOpener {

    /**
     * Extra names are literal and must match what the reader reads, spelling included
     * ("startShelef"); touFangPosition is stored under "fromTouFang" and position under
     * "position".
     */
    public static void openBook(String bookPath, int bookId, int chapId, boolean onlineRead, boolean unused,
                                boolean fromWeb, boolean startShelf, boolean originalText, int jumpNote,
                                int jumpIdea, String sectionId, int jumpListen, String chapterId,
                                String chapterOffset, String position, String touFangPosition) {
        Activity current = APP.getCurrActivity();
        // A finishing activity is passed over in favour of the app context, so the start does not
        // hang on a closing screen.
        Context context = current != null && !current.isFinishing() ? current : APP.getAppContext();
        Intent intent = new Intent(context, Activity_BookBrowser_TXT.class)
                .putExtra("BookPathName", bookPath)
                .putExtra("BookId", bookId)
                .putExtra("ChapID", chapId)
                .putExtra("OnlineRead", onlineRead)
                .putExtra("FromWeb", fromWeb)
                .putExtra("startShelef", startShelf)
                .putExtra(Activity_BookBrowser_TXT.KEY_ORIGINAL_TEXT, originalText)
                .putExtra(Activity_BookBrowser_TXT.KEY_JUMP_NOTE, jumpNote)
                .putExtra(Activity_BookBrowser_TXT.KEY_JUMP_IDEA, jumpIdea)
                .putExtra(Activity_BookBrowser_TXT.KEY_SECTION_ID, sectionId)
                .putExtra(Activity_BookBrowser_TXT.KEY_JUMP_LISTEN, jumpListen)
                .putExtra(Activity_BookBrowser_TXT.KEY_CHAPTER_ID, chapterId)
                .putExtra(Activity_BookBrowser_TXT.KEY_CHAPTER_OFFSET, chapterOffset)
                .putExtra("position", position)
                .putExtra("fromTouFang", touFangPosition);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context; without it the app-context path fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
