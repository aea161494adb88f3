/*
 * Reads rows of HomeQuestion2 and groups them by their lv column into a LinkedHashMap. The key is
 * a display name for the level, and the value is the list of ChildItem rows for it. The option
 * chooses all rows, done rows or not-done rows. Rows are grouped only while consecutive rows share
 * the same lv. The map keeps the order in which each group first appeared. Any exception is
 * printed, and the map built so far is returned.
 */
package app.question;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import model.ChildItem;

import grammar.DatabaseManager;

public abstract class QuestionLoader {

    public static Map loadQuestions(int questionOption, Context context) {
        Map map = new LinkedHashMap();

        try {
            SQLiteDatabase database = DatabaseManager.getInstance().getDatabase(context);

            // Options 0, 1 and 2 select all, done (isDone = 1) and not-done (isDone = 0) rows; any
            // other value leaves sql null.
            String sql = null;
            if (questionOption == 0) {
                sql = "SELECT * FROM HomeQuestion2";
            } else if (questionOption == 1) {
                sql = "SELECT * FROM HomeQuestion2 where isDone = 1 ";
            } else if (questionOption == 2) {
                sql = "SELECT * FROM HomeQuestion2 where isDone = 0 ";
            }

            Cursor cursor = database.rawQuery(sql, null);

            // oldLevel starts at 0, so a first row with lv 1, 2 or 3 always opens a new group.
            int oldLevel = 0;
            List<ChildItem> childItems = null;
            String levelName = null;
            boolean isDone = false;
            int level = 0;
            String name = null;
            int id = 0, slv = 0;
            if (cursor != null) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    name = cursor.getString(cursor.getColumnIndex("name"));
                    // Only the value 1 counts as done; 0 or any other integer gives false.
                    isDone = cursor.getInt(cursor.getColumnIndex("isDone")) == 1 ? true : false;
                    level = cursor.getInt(cursor.getColumnIndex("lv"));
                    id = cursor.getInt(cursor.getColumnIndex("_id"));
                    slv = cursor.getInt(cursor.getColumnIndex("slv"));

                    // A row joins the current list only when its lv equals the previous row's lv.
                    // For example, lv values 1,1,2 give {"Beginner":[a,b], "Intermediate":[c]}. If
                    // a level reappears after another one, it starts a fresh list that replaces
                    // the earlier entry under the same key.
                    if (oldLevel == level) {
                        ChildItem item = new ChildItem();
                        item.setName(name);
                        item.setId(id);
                        // The item's level comes from slv, not from lv, which only decides the
                        // group.
                        item.setLevel(slv);
                        item.setDone(isDone);
                        childItems.add(item);
                    } else {
                        oldLevel = level;
                        switch (level) {
                            case 1:
                                levelName = "Beginner";
                                break;
                            case 2:
                                levelName = "Intermediate";
                                break;
                            case 3:
                                levelName = "Upper Intermediate";
                                break;
                            default:
                                // Every lv outside 1 to 3 maps to the empty key, so different
                                // unknown levels overwrite one another's list.
                                levelName = "";
                                break;
                        }
                        childItems = new ArrayList();
                        ChildItem item = new ChildItem();
                        item.setName(name);
                        item.setId(id);
                        item.setLevel(slv);
                        item.setDone(isDone);
                        childItems.add(item);
                        // The list is stored before later rows are appended; following rows add to
                        // this same list object through childItems.
                        map.put(levelName, childItems);
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return map;
    }
}
