/*
 * Lists idioms whose flag column is 1, twelve rows per page in _id order, and can clear every such
 * flag at once. onCreate wires the buttons, list, footer and listeners and posts the first-page
 * task; the scroll listener posts the next-page task, which asks for ids above the last loaded
 * one. Each row's meaning blob is passed to MyJNIService.run and the result to DesDecryptor's
 * decrypt before being stored on the WordEntry. onResume posts no load; it works only on the rows
 * already held.
 */
package com.bratedex.app.en.engrammars.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.Utils.MyJNIService;

import java.util.ArrayList;

import app.ui.adapter.WordListAdapter;

import model.WordEntry;

import grammar.DesDecryptor;
import grammar.DatabaseManager;

public class IdiomsBookmarkActivity extends Activity implements View.OnClickListener {
    ImageButton backButton;
    ImageButton clearButton;
    ListView listView;
    /**
     * Raw list handed to the adapter and changed in place by the load tasks, the clear dialog and
     * onResume; loadMoreTask pages from the id of its last element.
     */
    ArrayList bookmarkItems;
    WordListAdapter adapter;
    Context context;
    /**
     * True while a load is queued or running; the scroll listener posts nothing until a load task
     * clears it.
     */
    boolean loading = false;
    /**
     * Cleared when a page has fewer than twelve rows or none, along with removing the footer.
     */
    boolean hasMore = true;
    int scrollOffset = 0;
    private Handler handler;
    private View footerView;
    String text = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backbutton:
                finish();
                break;
            case R.id.clearbutton:
                new AlertDialog.Builder(this)
                        .setTitle("Delete Recent Words")
                        .setMessage("Are you sure you want to delete ALL bookmark?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            // resetIdiomFlags runs first; the list is emptied only if it returns
                            // without throwing, so on failure the rows stay on screen.
                            public void onClick(DialogInterface dialog, int which) {
                                // clear all idiom bookmarks
                                try {
                                    DatabaseManager.getInstance().resetIdiomFlags();
                                    bookmarkItems.clear();
                                    adapter.notifyDataSetChanged();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }


                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // "2" selects the white theme and layout, anything else or a missing key (default "1") the
        // black ones.
        if (sharedPrefs.getString("theme_preference_updated", "1").equals("2")) {
            setTheme(R.style.ThemeActivityWhite);
            setContentView(R.layout.activity_word_full_white);
        } else {
            setTheme(R.style.ThemeActivityBlack);
            setContentView(R.layout.activity_word_full);
        }
        context = this;
        ImageButton buttonHome = findViewById(R.id.home_button);
        ImageButton buttonBack = findViewById(R.id.back_button);
        clearButton = findViewById(R.id.clearbutton);
        backButton = findViewById(R.id.backbutton);
        backButton.setOnClickListener(this);
        // Unlike the grammar screen, the clear button is wired and shown here.
        clearButton.setOnClickListener(this);
        buttonBack.setVisibility(View.GONE);
        buttonHome.setVisibility(View.GONE);
        clearButton.setVisibility(View.VISIBLE);

        TextView titleText = findViewById(R.id.toptitle);
        titleText.setText("Bookmark");
        handler = new Handler();

        listView = findViewById(R.id.recentlistview);
        LayoutInflater inflater = LayoutInflater.from(this);
        footerView = inflater.inflate(R.layout.listfooterview, null);

        bookmarkItems = new ArrayList();
        adapter = new WordListAdapter(this, R.layout.grammar_list_item, bookmarkItems);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        View emptyView = findViewById(R.id.empty_layout);
        listView.setEmptyView(emptyView);
        // Set before the first page is posted so the initial layout's scroll callbacks cannot
        // start a next page.
        loading = true;

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the footer gives a position equal to the list size, so get throws
                // IndexOutOfBoundsException and the catch ignores the tap.
                try {
                    WordEntry item = (WordEntry) bookmarkItems.get(position);
                    int idiomId = item.getId();
                    Intent intent = new Intent(context, ShowIdiomsViewpagerActivity.class);
                    Bundle bundle = new Bundle();
                    // The viewer gets the idiom's _id under VERB_ID, REQUEST_FROM set to 1 and the
                    // tapped position under LISTPOSITION.
                    bundle.putInt("VERB_ID", idiomId);
                    bundle.putInt("REQUEST_FROM", 1);
                    bundle.putInt("LISTPOSITION", position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    intent.putExtras(bundle);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // loading more rows lazy loading
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Example: with 24 rows and the footer, totalItemCount is 25, so the next page is
                // posted once firstVisibleItem plus visibleItemCount reaches 25.
                if (!loading && hasMore && (totalItemCount - scrollOffset) <= (firstVisibleItem + visibleItemCount)) {
                    loading = true;
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(loadMoreTask, 200);
                }
            }
        });
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(loadFirstPageTask, 200);
    }

    private Runnable loadFirstPageTask = new Runnable() {
        @Override
        public void run() {
            try {
                bookmarkItems.clear();
                adapter.notifyDataSetChanged();
                int pageSize = 12;

                SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);

                // Ordering by _id makes each page continue from the previous one: the next-page
                // query asks only for ids above the last one loaded here.
                String sql = "SELECT * FROM idioms WHERE flag = 1 " + "ORDER BY" + " _id " +
                        " LIMIT " + " " + pageSize;

                Cursor cs = db.rawQuery(sql, null);
                cs.moveToFirst();
                // get data from database
                if (cs.getCount() > 0) {
                    do {
                        WordEntry idiomEntry = new WordEntry();
                        idiomEntry.setId(cs.getInt(cs.getColumnIndex("_id")));
                        idiomEntry.setRemembered(cs.getInt(cs.getColumnIndex("isremember")));
                        // Flag is set to 1 without reading it, since the query returns only rows
                        // with flag = 1.
                        idiomEntry.setFlag(1);
                        idiomEntry.setKeyword(
                                cs.getString(cs.getColumnIndexOrThrow("keyword")));
                        // getInstance is called before the static run call; its return value is
                        // not kept.
                        MyJNIService.getInstance();
                        // The meaning column is read as a blob, passed through MyJNIService.run,
                        // and the result given to decrypt; the returned value becomes the entry's
                        // meaning.
                        idiomEntry.setMeaning(
                                DesDecryptor.getInstance().decrypt(MyJNIService.run(
                                        cs.getBlob(cs.getColumnIndex("meaning")))));
                        bookmarkItems.add(idiomEntry);
                    } while (cs.moveToNext());
                    // Exactly twelve rows keep hasMore set even if none follow; the next load then
                    // reads an empty cursor and removes the footer.
                    if (cs.getCount() != pageSize) {
                        listView.removeFooterView(footerView);
                        hasMore = false;
                    }
                } else {
                    listView.removeFooterView(footerView);
                    hasMore = false;
                }
                cs.close();
                loading = false;
                adapter.notifyDataSetChanged();
            } catch (Exception ex) {
                // On failure loading stays true and the footer stays, so scrolling posts no
                // further load on this screen.
                ex.printStackTrace();
            }
        }
    };

    private Runnable loadMoreTask = new Runnable() {
        @Override
        public void run() {
            try {
                SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
                // next page after the last loaded id
                if (bookmarkItems.size() > 0) {
                    int pageSize = 12;
                    // Example: if the last loaded idiom has id 130, the query reads "_id > 130
                    // ORDER by _id LIMIT 12", the next twelve bookmarked ids.
                    String sql = "SELECT  * FROM idioms where flag = 1 and " + " _id " +
                            " > " + ((WordEntry) bookmarkItems.get(bookmarkItems.size() - 1
                    )).getId() + "  ORDER by _id LIMIT " + " " + pageSize;

                    Cursor cs = db.rawQuery(sql, null);
                    cs.moveToFirst();
                    if (cs.getCount() > 0) {
                        do {
                            WordEntry idiomEntry = new WordEntry();
                            idiomEntry.setId(cs.getInt(cs.getColumnIndex("_id")));
                            idiomEntry.setRemembered(cs.getInt(cs.getColumnIndex("isremember")));
                            idiomEntry.setFlag(1);
                            idiomEntry.setKeyword(cs.getString(cs.getColumnIndexOrThrow("keyword")));
                            MyJNIService.getInstance();
                            idiomEntry.setMeaning(
                                    DesDecryptor.getInstance().decrypt(MyJNIService.run(
                                            cs.getBlob(cs.getColumnIndex("meaning")))));
                            bookmarkItems.add(idiomEntry);
                        } while (cs.moveToNext());
                        if (cs.getCount() != pageSize) {
                            listView.removeFooterView(footerView);
                            hasMore = false;
                        }
                    } else {
                        listView.removeFooterView(footerView);
                        hasMore = false;
                    }
                    cs.close();
                    adapter.notifyDataSetChanged();
                } else {
                    listView.removeFooterView(footerView);
                    hasMore = false;
                }
                loading = false;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * No pending callbacks are removed here, so a load posted before pausing still runs while the
     * screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike the grammar list, resuming does not reload. Every idiom that is no longer
        // bookmarked, here or on the viewer screen, is removed from the list.
        for (int i = bookmarkItems.size() - 1; i >= 0; i--) {
            // Also runs right after onCreate, when the list is still empty because the first page
            // is posted with a delay. Walking backwards means remove(i) only shifts rows already
            // checked; with rows at 0, 1 and 2 and only the middle one unflagged, i=2 is kept, i=1
            // removed, i=0 kept.
            if (!DatabaseManager.getInstance().isSet("idioms", "flag", ((WordEntry) bookmarkItems.get(i)).getId())) {
                bookmarkItems.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
