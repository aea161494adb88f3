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

    /**
     * Builds a map of subject name -> practice items, one item per subject row. HashMap keeps no
     * order of subjects. On an exception the stack trace is printed and the partial map is
     * returned.
     */
    public static HashMap loadSubjects(Context context) {
        HashMap map = new HashMap();

        try {
            SQLiteDatabase mDataBase = DatabaseManager.getInstance().getDatabase(context);

            String sql = "SELECT *  FROM  subject ";
            Cursor crsCatList = mDataBase.rawQuery(sql, null);

            int oldLevel = 0;
            List<ChildItem> childItems = null;
            String levelName = null;
            boolean isDone = false;
            int level = 0;
            String name = null;
            int id = 0, subjectid = 0;
            int pNo = 0;
            if (crsCatList != null) {
                crsCatList.moveToFirst();
                for (int i = 0; i < crsCatList.getCount(); i++) {
                    name = crsCatList.getString(crsCatList.getColumnIndex("subjectName"));
                    isDone = crsCatList.getInt(crsCatList.getColumnIndex("isDone")) == 1 ? true : false;
                    subjectid = crsCatList.getInt(crsCatList.getColumnIndex("subjectid"));
                    id = crsCatList.getInt(crsCatList.getColumnIndex("_id"));
                    level = crsCatList.getInt(crsCatList.getColumnIndex("level"));

                    // Groups are formed from consecutive rows with the same subjectid, and the
                    // first row's subjectName names the group.
                    if (oldLevel == subjectid) {
                        pNo += 1;
                        ChildItem item = new ChildItem();
                        // Items are named by position within their group: a subject's three rows
                        // become "Practice 1", "Practice 2" and "Practice 3".
                        item.setName("Practice " + pNo);
                        item.setId(id);
                        item.setLevel(level);
                        item.setDone(isDone);
                        childItems.add(item);
                    } else {
                        oldLevel = subjectid;
                        levelName = name;
                        pNo = 1;
                        childItems = new ArrayList();
                        ChildItem item = new ChildItem();
                        item.setName("Practice " + pNo);
                        item.setId(id);
                        item.setLevel(level);
                        item.setDone(isDone);
                        childItems.add(item);
                        map.put(levelName, childItems);
                    }
                    crsCatList.moveToNext();
                }
                crsCatList.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return map;
    }

}
