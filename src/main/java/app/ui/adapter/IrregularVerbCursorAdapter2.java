/*
 * Searches the Irrverbs table for irregular verbs whose forms start with the typed text. Each verb
 * is shown as "V1 - V2 - V3" with the typed text highlighted. The filter provider saves the
 * constraint in query before querying, and bindView reads that field to place highlight spans on
 * the joined line. Row layouts are the shared section layouts, chosen by a theme preference read
 * once in the constructor.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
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

public class IrregularVerbCursorAdapter2 extends CursorAdapter {
    String query = "";
    Cursor cursor;
    LayoutInflater inflater;
    FilterQueryProvider queryProvider = new FilterQueryProvider() {
        public Cursor runQuery(CharSequence constraint) {
            if (constraint == null) {
                return null;
            }
            query = constraint.toString();
            Cursor valuesCursor = null;
            try {
                String inputText = constraint.toString();
                SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(mContext);
                // When the shared database is not open, no query runs and the filter receives a
                // null cursor.
                if(db.isOpen()) {
                    // match each form at its start or after a "/" alternative
                    valuesCursor = db.rawQuery("SELECT * FROM  Irrverbs where V1 like ? or V2 like ? or V3 like ? or V1 like ? or V2 like ? or V3 like ? ", new String[]{inputText + "%", inputText + "%", inputText + "%", "%/" + inputText + "%", "%/" + inputText + "%", "%/" + inputText + "%"});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return valuesCursor;
        }
    };
    String themePreference;

    public IrregularVerbCursorAdapter2(Context context, Cursor c) {
        super(context, c,false);
        cursor = c;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        themePreference = preferences.getString("theme_preference_updated", "1");
        inflater = LayoutInflater.from(context);
        setFilterQueryProvider(queryProvider);
    }

    @Override
    public void bindView(View v, Context context, Cursor cursor) {
        TextView keyword = v.findViewById(R.id.keyword);
        String verbForms = "";
            // The three columns are joined with " - ", so highlights are searched over the whole
            // joined line, not per column.
            verbForms = cursor.getString(cursor.getColumnIndexOrThrow("V1")) + " - "
                    + cursor.getString(cursor.getColumnIndexOrThrow("V2")) + " - "
                    + cursor.getString(cursor.getColumnIndexOrThrow("V3"));

        keyword.setText(verbForms);
        SpannableString highlighted = null;
        if (query != null && !query.isEmpty()) {
            highlighted = new SpannableString(verbForms);
            // For the row be, was/were, been and query "be", the line "be - was/were - been" gets
            // two spans: one at 0–2 and one at the start of "been". A row matched only through
            // "/were" is highlighted wherever "were" occurs in the line.
            Matcher matcher = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE).matcher(verbForms);
            // Colour 0 is fully transparent, so this base span covers the line with no visible
            // change before the match spans are layered on it.
            highlighted.setSpan(new BackgroundColorSpan(0), 0, highlighted.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            while (matcher.find()) {
                highlighted.setSpan(new BackgroundColorSpan(Color.parseColor("#0288D1")), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (highlighted != null) {
            keyword.setText(highlighted);
        } else {
            keyword.setText(verbForms);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v;
        // Only "2" selects the dark layout. No view holder is set, so bindView looks up the
        // TextView on every bind.
        if (themePreference.equals("2")) {
            v = LayoutInflater.from(context).inflate(R.layout.view_result_section_dark, parent, false);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.view_result_section, parent, false);
        }
        return v;
    }
}
