/*
 * Shows idiom search results, each row pairing a keyword with a meaning read from a blob column.
 * The filter provider built in the constructor runs a prefix search on the idioms table and
 * records the constraint in query, and bindView reuses that text to highlight matches in the
 * keyword. newView inflates the row and stores its two TextViews in a ResultViewHolder tag, and
 * bindView takes them back from that tag, so rows must come from this newView. The meaning blob
 * goes through MyJNIService.run and then DesDecryptor.decrypt before it is shown as HTML.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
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

public class IdiomCursorAdapter extends CursorAdapter {

    String query = "";
    FilterQueryProvider queryProvider;
    Cursor cursor;
    LayoutInflater inflater;
    String themePreference;
    Context context;

    public IdiomCursorAdapter(Context context, Cursor c) {
        super(context, c, false);

        // A null constraint returns null without querying. Otherwise the text is saved in query so
        // that bindView can highlight it.
        queryProvider = new FilterQueryProvider() {
                public Cursor runQuery(CharSequence constraint) {

                    if (constraint == null) {
                        return null;
                    }

                    query = constraint.toString();
                    Cursor valuesCursor = null;
                    try {
                        String inputText = constraint.toString();
                        // Only a trailing % is added, so the keyword must start with the typed
                        // text: "break" finds "break the ice" but not "lucky break". The anonymous
                        // class uses the constructor's context parameter rather than mContext.
                        valuesCursor = DatabaseManager.getInstance().getDatabase(context).rawQuery("SELECT *   FROM  idioms where keyword like ? ",
                                new String[] { inputText + "%"});

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return valuesCursor;
                }
            };

        cursor = c;
        // This call comes only after the provider is assigned above; the field has no initializer,
        // so registering it earlier would pass null.
        setFilterQueryProvider(queryProvider);

        this.context = context;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // When the preference is unset it defaults to "1". Only "2" selects the dark layout in
        // newView.
        themePreference = preferences.getString("theme_preference_updated", "1");

        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindView(View v, Context context, Cursor cursor) {
        try {
            ResultViewHolder holder = (ResultViewHolder) v.getTag();

            SpannableString keyword = null;

            String keywordText = cursor.getString(cursor.getColumnIndex("keyword"));
            DesDecryptor decryptor = DesDecryptor.getInstance();
            // init is called on every bind, just before run converts the blob, and the bytes that
            // run returns are what decrypt receives.
            MyJNIService.init();

            byte[] rawMeaning = MyJNIService.run(cursor.getBlob(cursor.getColumnIndex("meaning")));
            String meaningText = decryptor.decrypt(rawMeaning);
            if(query != null && !query.isEmpty()) {

                keyword = new SpannableString(keywordText);

                // Quoting keeps regex symbols in the query literal, and CASE_INSENSITIVE lets
                // "BREAK" highlight "break". Each find() adds its own span, so "on" in "on and on"
                // gets two spans.
                Pattern pattern = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(keywordText);

                // clear any earlier highlight, then mark every match
                BackgroundColorSpan bg = new BackgroundColorSpan(Color.TRANSPARENT);
                keyword.setSpan(bg, 0, keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                while (matcher.find()) {
                    keyword.setSpan(new BackgroundColorSpan(Color.parseColor("#0288D1"))
                            , matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }
            if( keyword != null){

                holder.keyword.setText( keyword);
            }
            else {
                holder.keyword.setText( keywordText);
            }

            // Html.fromHtml with a flags argument exists from API 24 (N). Older devices use the
            // one-argument form, which behaves like the legacy mode flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.meaning.setText(Html.fromHtml(meaningText, Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.meaning.setText(Html.fromHtml(meaningText));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        boolean isDarkMode = false;
        isDarkMode = themePreference.equals("2");
        View v;
        if(isDarkMode)
            v = LayoutInflater.from(context).inflate(R.layout.view_result_idiom_dark, parent, false);
        else
            v = LayoutInflater.from(context).inflate(R.layout.view_result_idiom, parent, false);

        // The holder is built once for each inflated row, so a recycled view needs no findViewById
        // in bindView.
        ResultViewHolder holder = new ResultViewHolder();


        holder.keyword = v.findViewById(R.id.keyword);
        holder.meaning  = v.findViewById(R.id.meaning);
        v.setTag(holder);
        return v;
    }
}
