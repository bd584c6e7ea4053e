/*
 * Opens books from local or cloud entries and adds them to the shelf. openOrAddToShelf first
 * checks the arguments and the result of the storage permission check. It then looks up the book
 * and either refreshes the cover for type 26/27 books or re-adds the book to the shelf after a
 * short delay. openCloudItem sends notebooks and books to their own openers. openCloudBook chooses
 * between chapter-based opening and the text browser, then queues non-chapter books for upload if
 * the sync store does not already hold them. The cloud openers cast the context to ActivityBase,
 * so they need one.
 */
package openbook;

import booksync.BookSyncStore;
import booksync.BookUploadQueue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syhzx.qbFree.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.cloud3.vo.CloudBook;
import com.torbedor.iReader.cloud3.vo.CloudNotebookBean;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.ui.ActivityBookBrowserNotebook;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import cloud.CloudItem;

import reading.ReadPositionUtil;

import storage.StoragePathUtil;

import permission.PermissionUtil;

import shelf.ShelfUtil;

public class OpenBookUtil {
    public static final String TAG = "OpenBookUtil";

    public static boolean openBook(Activity activity, int bookId, String filePath, int resType) {
        return openOrAddToShelf(activity, bookId, filePath, resType, false);
    }

    /**
     * Returns false right away when activity or filePath is null, or when the path contains the
     * app's package string. The rest of the method runs only when checkPermission returns false.
     * Otherwise the method returns false.
     */
    public static boolean openOrAddToShelf(Activity activity, final int bookId, String filePath
            , int resType, boolean isAddShelfOnly) {
        if (activity == null || filePath == null || filePath.contains("com.syhzx.qbFree")) {
            return false;
        }
        if (!PermissionUtil.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            // 传入类型时按类型找书
            final BookItem bookItem = resType >= 0 ? DBAdapter.getInstance().queryBookID(bookId, resType)
                    : DBAdapter.getInstance().queryBookID(bookId);
            // Book id 0, or a book missing from the database, goes to the open-failed handler. The
            // method still returns true in that case.
            if (bookId == 0 || bookItem == null) {
                PermissionUtil.handleOpenFailed(activity);
                return true;
            }
            // A network type of -1 shows the invalid-network toast and stops before any further
            // work.
            if (Device.getNetType() == -1) {
                APP.showToast(R.string.network_invalid);
                return true;
            } else if (resType == 27 || resType == 26
            ) {
                // Moves the cover path under the current storage root by keeping everything from
                // "iReader" onwards. For example, "/x/iReader/c.jpg" becomes the root path
                // followed by "iReader/c.jpg". A path without "iReader" is kept as it is.
                if (!TextUtils.isEmpty(bookItem.mPicUrl) && !TextUtils.isEmpty(bookItem.mCoverPath)) {
                    String path = StoragePathUtil.getRootPath();
                    int start = bookItem.mCoverPath.indexOf("iReader");
                    if (start >= 0) {
                        bookItem.mCoverPath = path + bookItem.mCoverPath.substring(start);
                    }
                    VolleyLoader.getInstance().get(bookItem.mPicUrl, bookItem.mCoverPath, new ImageListener() {
                        @Override
                        public void onErrorResponse(ErrorVolley error) {
                        }

                        @Override
                        public void onResponse(ImageContainer response, boolean isImmediate) {
                            // Message 10110 is sent only after the image loads. A load error is
                            // ignored.
                            APP.sendEmptyMessage(10110);
                        }
                    });

                    // Saves the rewritten cover path right away, without waiting for the image
                    // download to finish.
                    DBAdapter.getInstance().updateBook(bookItem);
                }
                return false;
            }
            try {
                APP.showProgressDialog("");
                if (resType == 5 && !isAddShelfOnly) {
                    ShelfUtil.prepareBook(bookItem);
                }
                // Removes the existing shelf entry and sends message 10110 before the book is
                // re-added. PluginRely.addToBookShelf then runs 200 ms later on the current
                // handler, and that same callback hides the progress dialog shown above.
                DBAdapter.getInstance().deleteShelfItemBookById(bookId);
                APP.sendEmptyMessage(10110);
                APP.getCurrHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PluginRely.addToBookShelf(bookId);
                        APP.hideProgressDialog();
                    }
                }, 200);
            } catch (Exception e) {
                LOG.E(TAG, "addToBookShelf error: " + bookId, e);
                APP.hideProgressDialog();
                return false;
            }
            return true;
        }
        return false;
    }

    public static void openCloudItem(CloudItem cloudItem, Context context, int requestCode) {
        // The notebook type is checked first. Any item that is neither type is ignored.
        if (cloudItem instanceof CloudNotebookBean) {
            openCloudNotebook((CloudNotebookBean) cloudItem, context, requestCode);
        } else if (cloudItem instanceof CloudBook) {
            openCloudBook((CloudBook) cloudItem, context, requestCode);
        }
    }

    public static void openCloudBook(CloudBook cloudBook, Context context, int requestCode) {
        // A chapter-type book that is in the local database reopens at the two values parsed from
        // its saved read position. If it is not stored locally, it opens at its latest chapter id
        // with 1 as the second value.
        if (ReadPositionUtil.isChapterType(cloudBook.mResType)) {
            BookItem bookItem = DBAdapter.getInstance().queryBookID(cloudBook.mBookId);
            if (bookItem != null) {
                int[] nums = ReadPositionUtil.parseReadPosition(bookItem.mReadPosition);
                ReadPositionUtil.openBook(cloudBook.mBookId, nums[0], nums[1], requestCode);
            } else {
                ReadPositionUtil.openBook(cloudBook.mBookId, cloudBook.mLastestCid, 1, requestCode);
            }
        } else {
            Intent intent = new Intent(context, Activity_BookBrowser_TXT.class);
            intent.putExtra("FilePath", cloudBook.getFilePath());
            ((ActivityBase) context).startActivityForResult(intent, requestCode);
        }

        Util.overridePendingTransition((ActivityBase) context, 0, 0);

        // Only non-chapter books are queued, and only when the sync store does not already contain
        // their id.
        if (!BookSyncStore.getInstance().contains(String.valueOf(cloudBook.mBookId))
                && !ReadPositionUtil.isChapterType(cloudBook.mResType)) {
            BookUploadQueue.getInstance().add(String.valueOf(cloudBook.mBookId));
        }
    }

    public static void openCloudNotebook(CloudNotebookBean cloudBook, Context context, int requestCode) {
        ActivityBookBrowserNotebook.start((ActivityBase) context,
                cloudBook.getFilePath());

        Util.overridePendingTransition((ActivityBase) context, 0, 0);
    }
}
