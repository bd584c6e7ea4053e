/*
 * Stores reading history in the "readhistory" table, one row per book, capped by trimming the
 * oldest entries. toContentValues turns a model into a row for inserts and updates, and readRow
 * turns a cursor row back into a model. saveHistory deletes any existing row for the book and then
 * inserts a new one, so the newest read always gets the largest autoincrement id. trimHistory
 * relies on that ordering when it cuts off old rows. All access goes through the shared DBAdapter
 * instance, and the class is a singleton reached through getInstance.
 */
package history;

import android.content.ContentValues;
import android.database.Cursor;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.history.bean.ReadHistoryInfo;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.List;

import dao.BaseDao;

import db.DbAccess;

/**
 * 阅读历史数据库
 * <p>
 * 本地历史记录上限为100。
 */
public class ReadHistoryDao extends BaseDao<ReadHistoryInfo> {

    /**
     * Column names are shared by getColumns, readRow, toContentValues and the raw SQL strings, so
     * renaming one here changes all of them together.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_BOOK_ID = "bookid";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_AUTHOR = "author";
    public static final String COLUMN_UPDATE_TIME = "updatetime";
    public static final String COLUMN_LASTEST_CID = "lastestcid";
    public static final String COLUMN_CHAPTER_NAME = "chaptername";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_PIC_URL = "picUrl";
    public static final String COLUMN_POSITION = "position";

    /**
     * These extension columns are created in the schema, but no method in this class reads or
     * writes them.
     */
    public static final String COLUMN_EXT1 = "ext1";
    public static final String COLUMN_EXT2 = "ext2";
    public static final String COLUMN_EXT3 = "ext3";
    public static final String COLUMN_EXT4 = "ext4";

    // 历史记录本地上限
    public int maxRecords = 100;


    @Override
    public String getTableName() {
        return "readhistory";
    }

    /**
     * Builds a literal where clause with no bind arguments, so bookId 42 gives "bookid=42".
     */
    private String bookIdWhere(int bookId) {
        return COLUMN_BOOK_ID + "=" + bookId;
    }

    /**
     * 删多余的历史记录
     */
    public void trimHistory() {
        // "limit maxRecords,1" skips the newest 100 rows and returns only the 101st. With 100 or
        // fewer rows the cursor is empty and nothing is deleted. Otherwise every row whose id is
        // at or below that row's id is removed. This cutoff holds because saveHistory re-inserts
        // each read, which gives newer reads larger ids.
        Cursor c = null;
        try {
            // 找到超出上限的第一条记录，删除它及更早的记录
            String lastsql = "select * from " + getTableName() + " order by "
                    + "updatetime desc limit " + maxRecords + ",1";

            c = DBAdapter.getInstance().execRawQuery(lastsql);

            if (c == null || c.getCount() <= 0) {
                return;
            }

            // id stays 0 when no row can be read, and the id > 0 check below then skips the
            // delete.
            int id = 0;
            if (c.moveToNext()) {
                id = c.getInt(c.getColumnIndex("id"));
            }

            // The cursor is closed before the delete runs and then set to null so that the finally
            // block does not close it a second time.
            c.close();
            c = null;

            if (id > 0) {
                String sql = "delete from " + getTableName()
                        + " where " + COLUMN_ID + "<="
                        + id;
                DBAdapter.getInstance().execSQL(sql);
            }
        } catch (Throwable e) {
            LOG.e(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Matches the row by mId. toContentValues leaves the id out, so the primary key is never
     * rewritten. Returns the number of rows changed, or 0 if the model is null or an exception is
     * thrown.
     */
    @Override
    public long update2(ReadHistoryInfo model) {
        if (model == null)
            return 0;
        long update = 0;
        try {
            update = getDatabase().update(getTableName(), toContentValues(model), COLUMN_ID + "=?",
                    new String[]{String.valueOf(model.mId)});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return update;
    }

    @Override
    public DbAccess getDatabase() {
        return DBAdapter.getInstance();
    }


    /**
     * The first column is the autoincrement primary key, and its ordering is what trimHistory
     * depends on.
     */
    @Override
    public ArrayList<DBAdapter.Column> getColumns() {
        ArrayList<DBAdapter.Column> columns = new ArrayList<>();
        columns.add(new DBAdapter.Column(COLUMN_ID,
                "integer primary key autoincrement"));
        columns.add(new DBAdapter.Column(COLUMN_BOOK_ID, "integer"));
        columns.add(new DBAdapter.Column(COLUMN_NAME, "text"));
        columns.add(new DBAdapter.Column(COLUMN_AUTHOR, "text"));
        columns.add(new DBAdapter.Column(COLUMN_TYPE, "integer"));
        columns.add(new DBAdapter.Column(COLUMN_LASTEST_CID, "integer"));
        columns.add(new DBAdapter.Column(COLUMN_CHAPTER_NAME, "text"));
        columns.add(new DBAdapter.Column(COLUMN_PIC_URL, "text"));
        columns.add(new DBAdapter.Column(COLUMN_POSITION, "text"));
        columns.add(new DBAdapter.Column(COLUMN_UPDATE_TIME, "text"));

        columns.add(new DBAdapter.Column(COLUMN_EXT1, "text"));
        columns.add(new DBAdapter.Column(COLUMN_EXT2, "text"));
        columns.add(new DBAdapter.Column(COLUMN_EXT3, "text"));
        columns.add(new DBAdapter.Column(COLUMN_EXT4, "text"));
        return columns;
    }

    /**
     * 删除指定书籍id的历史
     */
    public int deleteByBookId(int bookId) {
        int delete = 0;
        try {
            delete = getDatabase().delete(getTableName(), bookIdWhere(bookId), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return delete;
    }

    /**
     * 删除选中的 select为true的项
     */
    public int deleteSelected(List<ReadHistoryInfo> data) {
        // All the per-book deletes run in one transaction. deleteByBookId catches its own
        // exceptions, so one failed delete does not stop the transaction from being marked
        // successful.
        getDatabase().beginTransaction();
        try {
            for (ReadHistoryInfo bean : data) {
                if (bean.mSelect)
                    deleteByBookId(bean.mBookId);
            }
            getDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            getDatabase().endTransaction();
        }
        return 0;
    }

    @Override
    public long delete2(ReadHistoryInfo model) {
        // Returns -1 when the delete throws, and 0 when no row has this mId.
        long delete = -1;
        try {
            delete = getDatabase().delete(getTableName(), COLUMN_ID + "=?", new String[]{String.valueOf(model.mId)});
        } catch (Exception e) {
        }
        return delete;
    }

    @Override
    public ReadHistoryInfo readRow(Cursor c) {
        try {
            ReadHistoryInfo info = new ReadHistoryInfo();
            info.mId = c.getInt(c.getColumnIndex(COLUMN_ID));
            info.mBookId = (c.getInt(c.getColumnIndex(COLUMN_BOOK_ID)));
            info.mBookName = c.getString(c.getColumnIndex(COLUMN_NAME));
            info.mAuthor = c.getString(c.getColumnIndex(COLUMN_AUTHOR));
            info.mDate = c.getLong(c.getColumnIndex(COLUMN_UPDATE_TIME));
            info.mLastestCid = c.getInt(c.getColumnIndex(COLUMN_LASTEST_CID));
            info.mChapterName = c.getString(c.getColumnIndex(COLUMN_CHAPTER_NAME));
            info.mResType = c.getInt(c.getColumnIndex(COLUMN_TYPE));
            info.mPicUrl = c.getString(c.getColumnIndex(COLUMN_PIC_URL));
            info.mPosition = c.getString(c.getColumnIndex(COLUMN_POSITION));
            return info;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ContentValues toContentValues(ReadHistoryInfo model) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_BOOK_ID, model.mBookId);
        values.put(COLUMN_NAME, model.mBookName);
        values.put(COLUMN_AUTHOR, model.mAuthor);
        values.put(COLUMN_TYPE, model.mResType);
        values.put(COLUMN_LASTEST_CID, model.mLastestCid);
        values.put(COLUMN_CHAPTER_NAME, model.mChapterName);
        values.put(COLUMN_PIC_URL, model.mPicUrl);
        values.put(COLUMN_POSITION, model.mPosition);
        values.put(COLUMN_UPDATE_TIME, model.mDate);
        return values;
    }

    /**
     * 查询条件：排除类型为26和27的记录
     */
    private String getFilterWhere() {
        return COLUMN_TYPE + "<>26"
                + " and " + COLUMN_TYPE + "<>27";
    }

    /**
     * The orderBy argument also carries "limit 1", so only the newest row that passes the filter
     * comes back. Returns null when no row matches or when reading the row fails.
     */
    public ReadHistoryInfo queryLatest() {
        ReadHistoryInfo info = null;
        Cursor cursor = null;
        try {
            cursor = getDatabase().query(getTableName(), null
                    , getFilterWhere(), null, null, null, COLUMN_UPDATE_TIME + " DESC limit 1");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                info = readRow(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return info;
    }

    /**
     * Returns null, not an empty list, when the table has no rows. Rows that readRow cannot read
     * are skipped. The literal limit of 100 matches the default maxRecords.
     */
    public ArrayList<ReadHistoryInfo> queryRecent() {
        ArrayList<ReadHistoryInfo> history = null;
        Cursor cursor = null;
        try {
            cursor = getDatabase().query(getTableName(), null
                    , null, null, null, null, COLUMN_UPDATE_TIME + " DESC limit 100");
            if (cursor != null && cursor.getCount() > 0) {
                history = new ArrayList<>();
                while (cursor.moveToNext()) {
                    ReadHistoryInfo info = readRow(cursor);
                    if (info != null) {
                        history.add(info);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return history;
    }

    /**
     * A book id of 0 is treated as invalid and nothing is saved. Deleting before inserting keeps
     * at most one row per book and moves that book to the highest id.
     */
    public void saveHistory(BookItem bookItem, int lastestCid, int chapPos,
                            String chapterName) {
        if (bookItem == null || bookItem.mBookID == 0)
            return;
        ReadHistoryInfo info = new ReadHistoryInfo(bookItem, lastestCid, bookItem.mReadPosition,
                chapPos, chapterName);
        ReadHistoryDao.getInstance().deleteByBookId(info.mBookId);
        ReadHistoryDao.getInstance().insert(info);
    }

    /**
     * Passes -1 as the chapter position.
     */
    public void saveHistoryDefault(BookItem mBookItem, int nCurChapterID, String chapName) {
        this.saveHistory(mBookItem
                , nCurChapterID, -1, chapName);
    }

    /**
     * The holder class is initialised on first access, so the DAO is created the first time
     * getInstance is called.
     */
    public static class InstanceHolder {
        public static final ReadHistoryDao INSTANCE = new ReadHistoryDao();

        public static ReadHistoryDao get() {
            return INSTANCE;
        }
    }

    public static ReadHistoryDao getInstance() {
        return ReadHistoryDao.InstanceHolder.get();
    }
}
