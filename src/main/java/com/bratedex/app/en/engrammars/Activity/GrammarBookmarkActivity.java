/*
 * Shows the grammar entries whose isbookmark column is 1 as a list that loads twelve rows per page
 * from the database returned by DatabaseManager. onCreate builds the list with a loading footer
 * and posts the first-page task with a 200 ms delay. onResume, which follows onCreate, drops that
 * post and schedules the same task again, so each return to the screen rebuilds the list from the
 * table. The scroll listener posts the next-page task when the end of the list is visible, and the
 * loading and hasMore flags stop it while a load is pending or after the last page.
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

import java.util.ArrayList;

import app.ui.adapter.GrammarListAdapter;

import model.GrammarItem;

import grammar.DatabaseManager;

public class GrammarBookmarkActivity extends Activity implements View.OnClickListener {
    ImageButton backButton;
    ImageButton clearButton;
    ListView listView;
    /**
     * Raw list passed to the adapter, so the load tasks change it in place and then call
     * notifyDataSetChanged; loadMoreTask reads the id of its last element to choose the next page.
     */
    ArrayList bookmarkItems;
    GrammarListAdapter adapter;
    Context context;
    /**
     * Set while a load is queued or running so the scroll listener posts nothing more; each load
     * task clears it after reading its page.
     */
    boolean loading = false;
    /**
     * Cleared once a page returns fewer than twelve rows or none, at the same time as the footer
     * is removed.
     */
    boolean hasMore = true;
    /**
     * Subtracted from totalItemCount in the scroll check; at 0 the next page is requested only
     * once the last position, the footer included, is on screen.
     */
    int scrollOffset = 0;
    /**
     * Created on the main thread, so both load tasks run on the UI thread and touch the list view
     * directly.
     */
    private Handler handler;
    private View footerView;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backbutton:
                finish();
                break;
            case R.id.clearbutton:
                new AlertDialog.Builder(this)
                        .setTitle("Delete Recent Words")
                        .setMessage("Are you sure you want to delete ALL recently words?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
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
        // "2" picks the white theme and layout, any other value or a missing key (default "1") the
        // black ones; setTheme precedes setContentView so the inflated views use it.
        if (sharedPrefs.getString("theme_preference_updated", "1").equals("2")) {
            setTheme(R.style.ThemeActivityWhite);
            setContentView(R.layout.activity_recent_full_white);
        } else {
            setTheme(R.style.ThemeActivityBlack);
            setContentView(R.layout.activity_recent_full);
        }
        context = this;
        ImageButton buttonHome = findViewById(R.id.home_button);
        ImageButton buttonBack = findViewById(R.id.back_button);
        clearButton = findViewById(R.id.clearbutton);
        backButton = findViewById(R.id.backbutton);
        backButton.setOnClickListener(this);
        buttonBack.setVisibility(View.GONE);
        buttonHome.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);

        TextView titleText = findViewById(R.id.toptitle);
        titleText.setText("Your grammars bookmark");

        handler = new Handler();

        listView = findViewById(R.id.recentlistview);
        LayoutInflater inflater = LayoutInflater.from(this);
        footerView = inflater.inflate(R.layout.listfooterview, null);

        bookmarkItems = new ArrayList();
        adapter = new GrammarListAdapter(this, R.layout.grammar_list_item, bookmarkItems);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        View emptyView = findViewById(R.id.empty_layout);
        listView.setEmptyView(emptyView);
        // Marked busy up front so scroll callbacks fired by the first layout cannot post a next
        // page before the first page has been read.
        loading = true;

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the data size belong to the footer; with five items the
                // footer sits at position 5 and a tap there is ignored.
                if (position >= bookmarkItems.size()) {
                    return;
                }
                GrammarItem item = (GrammarItem) bookmarkItems.get(position);
                int grammarId = item.getId();
                Intent it = new Intent(context, ShowGrammarViewpagerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("TENSE_ID", grammarId);
                it.putExtras(bundle);
                startActivity(it);
            }
        });

        // loading more rows lazy loading
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Example: twelve rows plus the footer give totalItemCount 13; with
                // firstVisibleItem 4 and 9 rows visible, 13 <= 13 holds and a next-page load is
                // posted.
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

    /**
     * Rebuilds the list from scratch: empties it, reads at most twelve bookmarked rows and uses
     * the row count to decide whether another page may exist.
     */
    private Runnable loadFirstPageTask = new Runnable() {
        @Override
        public void run() {
            try {
                bookmarkItems.clear();
                adapter.notifyDataSetChanged();
                int pageSize = 12;
                SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
                // first page of bookmarked grammar entries
                String sql = "SELECT * FROM grammar  WHERE isbookmark = 1" +
                        " LIMIT " + " " + pageSize;
                Cursor cs = db.rawQuery(sql, null);
                cs.moveToFirst();
                // get data from database
                if (cs.getCount() > 0) {
                    do {
                        GrammarItem grammarItem = new GrammarItem();
                        grammarItem.setId(cs.getInt(cs.getColumnIndex("_id")));
                        grammarItem.setName(cs.getString(cs.getColumnIndex("name")));
                        bookmarkItems.add(grammarItem);
                    } while (cs.moveToNext());
                    // A page of exactly twelve rows keeps hasMore set even when nothing follows;
                    // the next loadMoreTask then gets an empty cursor and removes the footer.
                    if (cs.getCount() != pageSize) {
                        listView.removeFooterView(footerView);
                        hasMore = false;
                    }
                } else {
                    listView.removeFooterView(footerView);
                    hasMore = false;
                }
                cs.close();
                // Cleared only after a page has been read, which lets scrolling request the next
                // one.
                loading = false;
                adapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
                // On failure the footer is removed but loading stays true, so scrolling posts no
                // further page until onResume resets the flags.
                listView.removeFooterView(footerView);
            }
        }
    };

    /**
     * Pages by key rather than offset: asks for bookmarked rows whose _id is above the id of the
     * last loaded item. Example: if that id is 57, the query selects rows with _id > 57, at most
     * 12.
     */
    private Runnable loadMoreTask = new Runnable() {
        @Override
        public void run() {
            try {
                SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
                // next page after the last loaded id
                if (bookmarkItems.size() > 0) {
                    int pageSize = 12;
                    String sql = "SELECT  * FROM grammar where isbookmark = 1 and " + " _id " +
                            " > " + ((GrammarItem) bookmarkItems.get(bookmarkItems.size() - 1
                    )).getId() + "    LIMIT " + " " + pageSize;
                    Cursor cs = db.rawQuery(sql, null);
                    cs.moveToFirst();
                    if (cs.getCount() > 0) {
                        do {
                            GrammarItem grammarItem = new GrammarItem();
                            grammarItem.setId(cs.getInt(cs.getColumnIndex("_id")));
                            grammarItem.setName(cs.getString(cs.getColumnIndex("name")));
                            bookmarkItems.add(grammarItem);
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
                listView.removeFooterView(footerView);
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Pending loads are cancelled so none runs while paused; onResume schedules a fresh first
        // page.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags are reset before reloading: loading blocks scroll-triggered pages until the
        // first page is read, and hasMore lets paging start again.
        loading = true;
        hasMore = true;
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(loadFirstPageTask, 200);
    }
}
