/*
 * Reads every row of the subject table and groups consecutive rows sharing a subjectid into lists
 * of ChildItem. Each list is keyed by the name from its group's first row. Items are named
 * "Practice N", numbered from 1 within each group. The result is a HashMap, so its iteration order
 * does not follow the row order. Any exception is printed, and the partly built map is returned.
 */
package app.question;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.ChildItem;

import grammar.DatabaseManager;

public abstract class SubjectLoader {

    public static HashMap loadSubjects(Context context) {
        HashMap map = new HashMap();

        try {
            SQLiteDatabase database = DatabaseManager.getInstance().getDatabase(context);

            String sql = "SELECT *  FROM  subject ";
            Cursor cursor = database.rawQuery(sql, null);

            // Starts at 0, so the first row opens a group unless its subjectid is 0.
            int oldSubjectId = 0;
            List<ChildItem> childItems = null;
            String subjectName = null;
            boolean isDone = false;
            int level = 0;
            String name = null;
            int id = 0, subjectid = 0;
            int practiceNumber = 0;
            if (cursor != null) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    // Read on every row, but only the first row of each group supplies the map
                    // key.
                    name = cursor.getString(cursor.getColumnIndex("subjectName"));
                    isDone = cursor.getInt(cursor.getColumnIndex("isDone")) == 1 ? true : false;
                    subjectid = cursor.getInt(cursor.getColumnIndex("subjectid"));
                    id = cursor.getInt(cursor.getColumnIndex("_id"));
                    level = cursor.getInt(cursor.getColumnIndex("level"));

                    // For example, subjectid values 5,5,7 give "Practice 1" and "Practice 2" under
                    // the first subject's name and "Practice 1" under the next. A subjectid that
                    // returns after another one restarts at "Practice 1" and replaces the earlier
                    // list if the name matches.
                    if (oldSubjectId == subjectid) {
                        practiceNumber += 1;
                        ChildItem item = new ChildItem();
                        item.setName("Practice " + practiceNumber);
                        item.setId(id);
                        item.setLevel(level);
                        item.setDone(isDone);
                        childItems.add(item);
                    } else {
                        oldSubjectId = subjectid;
                        subjectName = name;
                        // The counter resets per group, so numbering restarts at 1 for each new
                        // subject.
                        practiceNumber = 1;
                        childItems = new ArrayList();
                        ChildItem item = new ChildItem();
                        item.setName("Practice " + practiceNumber);
                        item.setId(id);
                        item.setLevel(level);
                        item.setDone(isDone);
                        childItems.add(item);
                        // Stored before later rows are appended; they reach the map through the
                        // same list reference.
                        map.put(subjectName, childItems);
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
