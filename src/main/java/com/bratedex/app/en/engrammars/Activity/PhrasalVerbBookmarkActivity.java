/*
 * Lists the bookmarked phrasal verbs, meaning rows of phrasalverbs with flag = 1, twelve rows per
 * page, each with its decoded meaning. onCreate builds the list and posts initialLoader on a
 * Handler created on the main thread. The scroll listener posts moreLoader when the last row comes
 * into view. Both loaders append to the shared items list behind the adapter and set the loading
 * and hasMore flags, so only one page is queued at a time and loading stops after a short page.
 * onResume drops rows that are no longer bookmarked, and the delete button clears every flag once
 * the user confirms.
 */
package com.bratedex.app.en.engrammars.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import app.ui.adapter.PhraseListAdapter;

import model.BookmarkItem;

import grammar.DesDecryptor;
import grammar.DatabaseManager;

public class PhrasalVerbBookmarkActivity extends Activity implements View.OnClickListener {
    /**
     * Page size for both queries; a page with fewer rows than this means no more bookmarks remain.
     */
    private static final int LIMIT_SIZE = 12;

    ImageButton backButton, deleteButton;

    Context context;
    ListView listView;
    PhraseListAdapter adapter;
    private Handler handler;

    /**
     * Raw list shared with the adapter and holding BookmarkItem objects; the loaders, onResume and
     * the delete dialog all change it in place and then notify the adapter.
     */
    ArrayList items;
    private View footerView;
    /**
     * True while a page is queued or being read; the scroll listener checks it so it never queues
     * a second load.
     */
    boolean loading = false;
    /**
     * Cleared once a page comes back short or empty, which also removes the loading footer.
     */
    boolean hasMore = true;
    /**
     * With 0 a load starts only when the last row, which is the footer, is visible.
     */
    int loadThreshold = 0;
    String filter = "";

    String themePreference;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_delete:
                // On confirmation, resetPhrasalFlags clears the flags in the database and the list
                // is emptied; hasMore is left unchanged, so the next moreLoader run finds no
                // items, takes its else branch and removes the footer.
                new AlertDialog.Builder(PhrasalVerbBookmarkActivity.this).setTitle("Delete Recent Words").setMessage("Are you sure you want to delete ALL bookmark?").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            DatabaseManager.getInstance().resetPhrasalFlags();
                            items.clear();
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    // Does nothing; the dialog just closes.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setIcon(android.R.drawable.ic_dialog_alert).show();
                break;

        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored value "2" selects the transparent theme and dark layout, and any other value,
        // including the default "1", selects the standard ones; setTheme runs before
        // setContentView so the inflated views get that theme.
        themePreference = PreferenceManager.getDefaultSharedPreferences(this).getString("theme_preference_updated", "1");
        if (themePreference.equals("2")) {
            setTheme(R.style.AppThemeTransparent);
            setContentView(R.layout.phrasal_verb_bookmark_list_screen_dark);
        } else {
            setTheme(R.style.AppTheme);
            setContentView(R.layout.phrasal_verb_bookmark_list_screen);
        }
        context = this;
        ImageButton btnSearch = findViewById(R.id.btn_search);
        ImageButton btnFlipcard = findViewById(R.id.btn_flipcard);
        deleteButton = findViewById(R.id.btn_delete);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        btnSearch.setVisibility(View.GONE);
        btnFlipcard.setVisibility(View.GONE);
        deleteButton.setVisibility(View.VISIBLE);
        TextView titleTextView = findViewById(R.id.title);
        titleTextView.setText("Bookmark");
        handler = new Handler();
        listView = findViewById(R.id.list);

        // Added before setAdapter so the ListView shows the footer below the rows until a short
        // page removes it.
        footerView = LayoutInflater.from(this).inflate(R.layout.loading_layout, null);
        items = new ArrayList();
        adapter = new PhraseListAdapter(this, R.layout.phrase_verb_list_item, items);
        listView.addFooterView(footerView);

        listView.setAdapter(adapter);
        View emptyView = findViewById(R.id.empty);
        listView.setEmptyView(emptyView);
        // Set before any load so scroll callbacks fired during the first layout cannot queue
        // moreLoader ahead of initialLoader.
        loading = true;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> list, View view, int position, long id) {

                try {
                    // position indexes items directly; tapping the footer gives position
                    // items.size(), get throws, and the catch swallows it, so nothing opens.
                    int verbId = ((BookmarkItem) items.get(position)).getId();
                    Intent intent = new Intent(context, ShowPhraseVerbViewpagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("VERB_ID", verbId);
                    bundle.putInt("REQUEST_FROM", 1);
                    bundle.putInt("LISTPOSITION", position);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the footer. Example: 12 items plus the footer gives
                // 13; with first 5 and visible 8, 13 <= 13 starts a load.
                if (!loading && hasMore && totalItemCount - loadThreshold <= firstVisibleItem + visibleItemCount) {
                    loading = true;
                    // Drops any pending loader so only the newly posted one runs.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(moreLoader, 200);
                }
            }
        });

        // Clears pending callbacks before the first page is queued 200 ms later.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(initialLoader, 200);
    }

    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every row that is no longer bookmarked, here or in the viewer, is dropped.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (!DatabaseManager.getInstance().isSet("phrasalverbs", "flag", ((BookmarkItem) items.get(i)).getId())) {
                items.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the first page in _id order after emptying the list; the meaning blob passes through
     * MyJNIService.run and then DesDecryptor.decrypt, and flag is set to 1 because the query only
     * selects flagged rows.
     */
    private Runnable initialLoader = new Runnable() {
        public void run() {
            try {
                items.clear();
                adapter.notifyDataSetChanged();
                SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
                Cursor cursor = db.rawQuery("SELECT * FROM phrasalverbs WHERE flag = 1 ORDER BY _id ASC LIMIT  " + LIMIT_SIZE, null);
                // The count is checked before the do-while because its body always runs once and
                // would read an empty cursor.
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    do {
                        BookmarkItem item = new BookmarkItem();
                        item.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                        item.setRemember(cursor.getInt(cursor.getColumnIndex("isremember")));
                        item.setFlag(1);
                        item.setPhrasalVerb(cursor.getString(cursor.getColumnIndexOrThrow("phverbs")));
                        DesDecryptor decryptor = DesDecryptor.getInstance();
                        MyJNIService.getInstance();
                        item.setMeaning(decryptor.decrypt(MyJNIService.run(cursor.getBlob(cursor.getColumnIndex("meaning")))));
                       items.add(item);
                    } while (cursor.moveToNext());
                    // A full page keeps the footer and hasMore; for example 7 rows removes both at
                    // once, while exactly 12 bookmarks keeps the footer until moreLoader returns 0
                    // rows.
                    if (cursor.getCount() != LIMIT_SIZE) {
                        listView.removeFooterView(footerView);
                        hasMore = false;
                    }
                }else{
                    listView.removeFooterView(footerView);
                    hasMore = false;
                }
                cursor.close();
                // Cleared only after the rows are added, so the scroll listener can then request
                // the next page.
                loading = false;
                adapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Fetches the next page by keyset: rows with _id greater than the last loaded item's id, so
     * items removed in onResume do not shift the page boundaries.
     */
    private Runnable moreLoader = new Runnable() {
        public void run() {
            try {
                SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
                // An empty list (for example after onResume removed every row) has no last id to
                // continue from, so loading ends instead.
                if (items.size() > 0) {
                    BookmarkItem lastItem = (BookmarkItem) items.get(items.size() - 1);
                    Cursor toAdd = db.rawQuery("SELECT  * FROM phrasalverbs where flag = 1 and  _id  > "
                            + lastItem.getId() + "  ORDER by _id ASC  LIMIT  " + LIMIT_SIZE, null);
                    toAdd.moveToFirst();
                    if (toAdd.getCount() > 0) {
                        do {
                            BookmarkItem item = new BookmarkItem();
                            item.setId(toAdd.getInt(toAdd.getColumnIndex("_id")));
                            item.setRemember(toAdd.getInt(toAdd.getColumnIndex("isremember")));
                            item.setFlag(1);
                            item.setPhrasalVerb(toAdd.getString(toAdd.getColumnIndexOrThrow("phverbs")));
                            DesDecryptor decryptor = DesDecryptor.getInstance();
                            MyJNIService.getInstance();
                            item.setMeaning(decryptor.decrypt(MyJNIService.run(toAdd.getBlob(toAdd.getColumnIndex("meaning")))));
                           items.add(item);
                        } while (toAdd.moveToNext());

                        if (toAdd.getCount() != LIMIT_SIZE) {
                            listView.removeFooterView(footerView);
                            hasMore = false;
                        }
                    }else{
                        listView.removeFooterView(footerView);
                        hasMore = false;
                    }
                    toAdd.close();
                    adapter.notifyDataSetChanged();
                } else {
                    listView.removeFooterView(footerView);
                    hasMore = false;

                }
                // Reset on every successful path so later scrolls can load again.
                loading = false;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

}
