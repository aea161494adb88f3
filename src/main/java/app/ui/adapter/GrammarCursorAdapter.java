/*
 * Lists grammar topic names from the grammar table and highlights the typed search text in each
 * row. When the adapter's filter runs, the FilterQueryProvider stores the constraint in query and
 * returns a new cursor. bindView then reads that same query field to mark every case-insensitive
 * occurrence in the name. newView picks a light or dark row layout from a theme preference read
 * once in the constructor, so a later theme change only shows in a new adapter.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FilterQueryProvider;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.bratedex.app.en.engrammars.R;

import androidx.cursoradapter.widget.CursorAdapter;
import grammar.DatabaseManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GrammarCursorAdapter extends CursorAdapter {
    String query = "";
    Cursor cursor;
    LayoutInflater inflater;
    /**
     * A null constraint returns null without touching the database or query. Any other text
     * replaces query, even when the database call then fails and null is returned.
     */
    FilterQueryProvider queryProvider = new FilterQueryProvider() {
        public Cursor runQuery(CharSequence constraint) {
            if (constraint == null) {
                return null;
            }
            query = constraint.toString();
            Cursor valuesCursor = null;
            try {
                String inputText = constraint.toString();
                // The parameter has % on both sides, so a match can sit anywhere in the name, for
                // example "per" finds "Present perfect". Only rows with isvalid = 1 are returned,
                // and _id is selected because CursorAdapter needs that column.
                valuesCursor = DatabaseManager.getInstance().getDatabase(mContext).rawQuery("SELECT _id, name  FROM  grammar where name like ? and isvalid = 1 ", new String[]{"%" + inputText + "%"});
            } catch (Exception e) {
                e.printStackTrace();
            }
            return valuesCursor;
        }
    };
    String themePreference;

    public GrammarCursorAdapter(Context context, Cursor c) {
        super(context, c, false);
        cursor = c;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        themePreference = preferences.getString("theme_preference_updated", "1");
        inflater = LayoutInflater.from(context);
        setFilterQueryProvider(queryProvider);
    }

    @Override
    public void bindView(View v, Context context, Cursor cursor) {
        TextView keyword = null;
        String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        keyword = v.findViewById(R.id.keyword);
        keyword.setText(name);
        SpannableString spankw = null;
        if (query != null && !query.isEmpty()) {
            spankw = new SpannableString(name);
            // Pattern.quote makes characters such as "." or "(" in the search text match
            // literally. With query "pre" and name "Present perfect", the loop finds "Pre" at 0–3
            // and adds one highlight span.
            Matcher matcher = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE).matcher(name);
            spankw.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, spankw.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            while (matcher.find()) {
                spankw.setSpan(new BackgroundColorSpan(Color.parseColor("#0288D1")), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (spankw != null) {
            keyword.setText(spankw);
        } else {
            keyword.setText(name);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v;
        // Only the stored value "2" selects the dark layout; the default "1" and any other value
        // use the light one.
        if (themePreference.equals("2")) {
            v = LayoutInflater.from(context).inflate(R.layout.view_result_section_dark, parent, false);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.view_result_section, parent, false);
        }
        return v;
    }
}
