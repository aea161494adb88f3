/*
 * Shares one read-write SQLite connection to the "engrammar" file in the app storage directory and
 * sets or reads 0/1 integer columns on rows chosen by _id. getDatabase must run first, because
 * every other method uses the database field directly. Until then the field is null, so each call
 * throws inside its try and is swallowed. Writes report nothing back: failures are either printed
 * or silently ignored.
 */
package grammar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {

    private final static DatabaseManager instance = new DatabaseManager();

    /**
     * Shared by every caller through the singleton; it is set only by getDatabase.
     */
    SQLiteDatabase database = null;

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        return instance;
    }

    /**
     * Synchronized so that concurrent callers cannot open two connections at once. The file is
     * reopened when no connection exists yet or the previous one was closed. If opening fails, the
     * stack trace is printed and the old value is returned, which may be null or a closed
     * connection.
     */
    public synchronized SQLiteDatabase getDatabase(Context context) {
        try {
            if (null == database) {
                database = SQLiteDatabase.openDatabase(AppHelper.getStorageDir(context).toString() + "/engrammar", null, SQLiteDatabase.OPEN_READWRITE);
            } else if (!database.isOpen()) {
                database = SQLiteDatabase.openDatabase(AppHelper.getStorageDir(context).toString() + "/engrammar", null, SQLiteDatabase.OPEN_READWRITE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return database;
    }

    /**
     * Returns true only when a row with this _id exists and the column holds exactly 1. A missing
     * row, a value such as 0 or 2, or any exception gives false.
     */
    public boolean isSet(String table, String column, int level_id) {
        boolean set = false;
        try {
            // The int id is turned into a string because selection arguments are bound as strings.
            Cursor cursor = database.query(table, new String[]{column}, "_id = ?", new String[]{level_id + ""}, null, null, null);
            if (cursor.moveToFirst()) {
                set = cursor.getInt(0) == 1;
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return set;
    }

    /**
     * Clears the flag on every idioms row that has it set; errors are ignored without logging.
     */
    public void resetIdiomFlags() {
        try {
            ContentValues cv = new ContentValues();
            cv.put("flag", 0);
            database.update("idioms", cv, " flag = 1 ", null);
        } catch (Exception ex) {

        }
    }

    public void resetIrregularBookmarks() {
        try {
            ContentValues cv = new ContentValues();
            cv.put("isbookmark", 0);
            database.update("Irrverbs ", cv, " isbookmark = 1 ", null);
        } catch (Exception ex) {

        }
    }

    public void resetPhrasalFlags() {
        try {
            ContentValues cv = new ContentValues();
            cv.put("flag", 0);
            database.update("phrasalverbs", cv, " flag = 1 ", null);
        } catch (Exception ex) {

        }
    }

    /**
     * Stores true as 1 and false as 0 in isbookmark for the row with this _id; errors are ignored
     * silently.
     */
    public void setIrregularBookmark(int _id, boolean is_fav) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("isbookmark", (is_fav == true) ? 1 : 0);
            database.update("Irrverbs", cv, " _id = ? ", new String[]{_id + ""});
        } catch (Exception ex) {

        }
    }

    /**
     * The caller names the table, so it must have isbookmark and _id columns; the id is placed
     * directly into the where clause.
     */
    public void updateBookmark(String table, int _id, boolean is_fav) {
        try {

            ContentValues cv = new ContentValues();
            cv.put("isbookmark", (is_fav == true) ? 1 : 0);
            database.update(table, cv, "_id = " + _id, null);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setIdiomFlag(int _id, boolean flag) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("flag", (flag == true) ? 1 : 0);
            database.update("idioms", cv, "_id = " + _id, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes to a column named isremmembered, unlike the isremember column used by
     * setIdiomRemember and setPhrasalRemember.
     */
    public void setRemembered(String table, int _id, boolean remembered) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("isremmembered", (remembered == true) ? 1 : 0);
            database.update(table, cv, "_id = " + _id, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setIdiomRemember(int _id, boolean remember) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("isremember", (remember == true) ? 1 : 0);
            database.update("idioms", cv, "_id = " + _id, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setPhrasalRemember(int _id, boolean remember) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("isremember", (remember == true) ? 1 : 0);
            database.update("phrasalverbs", cv, "_id = " + _id, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setPhrasalFlag(int _id, boolean flag) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("flag", (flag == true) ? 1 : 0);
            database.update("phrasalverbs", cv, "_id = " + _id, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Performs the same update as updateBookmark: isbookmark set to 1 or 0 on the row with this
     * _id in the caller's table.
     */
    public void updateBookmarkInTable(String table, int _id, boolean is_fav) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("isbookmark", (is_fav == true) ? 1 : 0);
            database.update(table, cv, "_id = " + _id, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
