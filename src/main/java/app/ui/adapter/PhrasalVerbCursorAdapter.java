/*
 * Lists phrasal verbs whose text starts with the search input, with the matching part highlighted
 * and a meaning shown beneath it. Filtering stores the constraint in query and returns a cursor of
 * _id, phverbs and meaning, and bindView uses the same query to mark matches. The meaning column
 * is a blob passed through MyJNIService.run and DesDecryptor.decrypt, then shown as plain text.
 * newView picks the light or dark layout from a theme preference read once at construction. It
 * also attaches the ResultViewHolder that bindView depends on.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FilterQueryProvider;

import androidx.preference.PreferenceManager;

import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.Utils.MyJNIService;

import androidx.cursoradapter.widget.CursorAdapter;
import grammar.DatabaseManager;
import grammar.DesDecryptor;
import holder.ResultViewHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhrasalVerbCursorAdapter extends CursorAdapter {
    String query = "";
    Cursor cursor;
    LayoutInflater inflater;
    /**
     * Created at field initialisation, so it already exists when the constructor hands it to
     * setFilterQueryProvider.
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
                // Only a trailing % is added, so "give" matches "give up" and "give in" but not
                // "forgive". _id is selected because CursorAdapter needs that column.
                valuesCursor = DatabaseManager.getInstance().getDatabase(mContext).rawQuery("SELECT _id, phverbs, meaning   FROM  phrasalverbs where phverbs like ? ", new String[]{inputText + "%"});
            } catch (Exception e) {
                e.printStackTrace();
            }
            return valuesCursor;
        }
    };
    String themePreference;

    public PhrasalVerbCursorAdapter(Context context, Cursor c) {
        super(context, c, false);
        cursor = c;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        themePreference = preferences.getString("theme_preference_updated", "1");
        inflater = LayoutInflater.from(context);
        setFilterQueryProvider(queryProvider);
    }

    @Override
    public void bindView(View v, Context context, Cursor cursor) {
        SpannableString keyword;
        try {
            ResultViewHolder holder = (ResultViewHolder) v.getTag();
            String keywordText = cursor.getString(cursor.getColumnIndex("phverbs"));
            DesDecryptor decryptor = DesDecryptor.getInstance();
            MyJNIService.init();
            // The meaning is converted before the keyword is handled. Because the catch below
            // wraps both steps, a failure here skips the whole row update.
            String meaningText = decryptor.decrypt(MyJNIService.run(cursor.getBlob(cursor.getColumnIndex("meaning"))));

            keyword = null;

            if (query != null && !query.isEmpty()) {
                keyword = new SpannableString(keywordText);
                // With query "up" and keyword "pick up", find() returns one match at 5–7, and that
                // range receives the highlight span.
                Matcher matcher = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE).matcher(keywordText);
                keyword.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                while (matcher.find()) {
                    keyword.setSpan(new BackgroundColorSpan(Color.parseColor("#0288D1")), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            if (keyword != null) {
                holder.keyword.setText(keyword);
            } else {
                holder.keyword.setText(keywordText);
            }

            // Unlike the idiom adapter, the meaning is set as a plain string, so any HTML tags in
            // it appear literally.
            holder.meaning.setText(meaningText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v;
        if (themePreference.equals("2")) {
            // The inflater field, built from the constructor's context, is used here rather than
            // the context passed in.
            v = inflater.inflate(R.layout.view_result_pver_dark, parent, false);
        } else {
            v = inflater.inflate(R.layout.view_result_phv, parent, false);
        }
        ResultViewHolder holder = new ResultViewHolder();
        holder.keyword = v.findViewById(R.id.keyword);
        holder.meaning = v.findViewById(R.id.meaning);
        v.setTag(holder);
        return v;
    }
}
