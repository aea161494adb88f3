/*
 * Shows the bookmarked rows of the Irrverbs table as a paged list, reading them on the UI thread
 * through a Handler created in onCreate. onCreate builds the views and queues loadFirstPageTask,
 * and scroll events near the end of the list queue loadNextPageTask, which continues after the id
 * of the last loaded verb. Both tasks share the verbs list, the adapter, the footer view and the
 * loading and hasMorePages flags, which together keep at most one load pending. onResume prunes
 * the list against the database, and the delete button clears all bookmarks after a confirmation
 * dialog.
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

import app.ui.adapter.IrregularVerbListAdapter;

import model.IrregularVerb;

import grammar.DesDecryptor;
import grammar.DatabaseManager;

/**
 * Lists bookmarked irregular verbs 12 at a time. A footer view marks that more pages may exist.
 * On return, every verb that is no longer bookmarked is dropped.
 */
public class IrregularVerbBookmarkActivity
        extends Activity
        implements View.OnClickListener
{
ImageButton closeButton;
ImageButton deleteButton;
    /**
     * Set while a page load is queued or running; onScroll starts no new load until a task clears
     * it, and onCreate sets it before the first page is queued.
     */
    boolean loading = false;
    String pendingText = "";
    /**
     * Cleared once a query returns fewer than 12 rows, and from then on onScroll never queues
     * another page.
     */
    boolean hasMorePages = true;

    ListView listView;
    IrregularVerbListAdapter adapter;
    /**
     * Raw list shared by the adapter and both load tasks; items are cast to IrregularVerb when
     * read, so only IrregularVerb objects may be added.
     */
    ArrayList verbs;
    Context context;

    private Handler handler;
    private View footerView;
    String themePreference;

    /**
     * Never reassigned in this class, so it stays 0 and the onScroll test compares totalItemCount
     * directly with the end of the visible range.
     */
    int lastTotalCount = 0;

    /**
     * Clears the list and loads the first page of up to 12 bookmarked verbs in ascending _id
     * order, so loadNextPageTask can continue from the last id.
     */
    private Runnable loadFirstPageTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Clearing first keeps a rerun of this task from appending a second copy of the
                // first page.
                verbs.clear();
                adapter.notifyDataSetChanged();
                SQLiteDatabase mydatabase = DatabaseManager.getInstance().getDatabase(context);
                Cursor cursor = mydatabase.rawQuery("SELECT * FROM Irrverbs  WHERE isbookmark = 1 ORDER BY _id ASC LIMIT  12", null);
                cursor.moveToFirst();
                if (cursor.getCount()> 0){
                    do {
                        IrregularVerb verb = new IrregularVerb();
                        verb.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                        verb.setV1(cursor.getString(cursor.getColumnIndex("V1")));
                        verb.setV2(cursor.getString(cursor.getColumnIndex("V2")));
                        verb.setV3(cursor.getString(cursor.getColumnIndex("V3")));
                        // Encoded columns are decoded natively, then decrypted
                        verb.setDefinition(DesDecryptor.getInstance().decrypt(MyJNIService.getInstance().run(cursor.getBlob(cursor.getColumnIndex("def")))));
                        verb.setGerund(DesDecryptor.getInstance().decrypt(MyJNIService.getInstance().run(cursor.getBlob(cursor.getColumnIndex("Gerund")))));
                        verb.setP3nd(DesDecryptor.getInstance().decrypt(MyJNIService.getInstance().run(cursor.getBlob(cursor.getColumnIndex("P3nd")))));
                        if (cursor.getInt(cursor.getColumnIndex("isbookmark")) == 1){
                            verb.setBookmark(true);
                        } else {
                            verb.setBookmark(false);
                        }
                        verb.setRemembered(cursor.getInt(cursor.getColumnIndex("isremmembered")) == 1);
                        verbs.add(verb);
                    }
                    while (cursor.moveToNext());
                    // A full page of exactly 12 keeps the footer, because more rows may follow;
                    // with exactly 12 bookmarks the next load returns 0 rows and removes it then.
                    if (cursor.getCount() != 12){
                        listView.removeFooterView(footerView);
                        hasMorePages = false;
                    }
                }else{
                    listView.removeFooterView(footerView);
                    hasMorePages = false;
                }
                cursor.close();
                // Clearing the flag only after the rows are added lets onScroll start paging once
                // the first page is in place.
                loading = false;
                adapter.notifyDataSetChanged();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Keyset paging: fetches the next 12 bookmarked rows whose _id is greater than the last loaded
     * one, which holds because the list is kept in ascending _id order.
     */
    private Runnable loadNextPageTask = new Runnable() {
        @Override
        public void run() {
            try{
                SQLiteDatabase mydatabase = DatabaseManager.getInstance().getDatabase(context);
                // With no verbs loaded there is no id to continue from, so paging simply stops.
                if (verbs.size()>0){
                    // Continue after the last loaded id
                    IrregularVerb lastVerb = (IrregularVerb) verbs.get(verbs.size()-1);
                    int lastId = lastVerb.getId();
                    // Example: if the last loaded verb has _id 40, this selects bookmarked rows
                    // with _id 41 and up. Rows no longer bookmarked are excluded, so a verb
                    // dropped in onResume is not fetched again.
                    Cursor cursor = mydatabase.rawQuery("SELECT  * FROM Irrverbs where isbookmark = 1 and  _id  > " + lastId + "  ORDER by _id ASC  LIMIT  12", null);
                    cursor.moveToFirst();
                    if (cursor.getCount() > 0){
                        do {
                            IrregularVerb verb = new IrregularVerb();
                            verb.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                            verb.setV1(cursor.getString(cursor.getColumnIndex("V1")));
                            verb.setV2(cursor.getString(cursor.getColumnIndex("V2")));
                            verb.setV3(cursor.getString(cursor.getColumnIndex("V3")));
                            verb.setDefinition(DesDecryptor.getInstance().decrypt(MyJNIService.getInstance().run(cursor.getBlob(cursor.getColumnIndex("def")))));
                            verb.setGerund(DesDecryptor.getInstance().decrypt(MyJNIService.getInstance().run(cursor.getBlob(cursor.getColumnIndex("Gerund")))));
                            verb.setP3nd(DesDecryptor.getInstance().decrypt(MyJNIService.getInstance().run(cursor.getBlob(cursor.getColumnIndex("P3nd")))));
                            if (cursor.getInt(cursor.getColumnIndex("isbookmark")) == 1){
                                verb.setBookmark(true);
                            } else {
                                verb.setBookmark(false);
                            }
                            verb.setRemembered(cursor.getInt(cursor.getColumnIndex("isremmembered")) == 1);
                            verbs.add(verb);
                        }while (cursor.moveToNext());
                        if (cursor.getCount() != 12){
                            listView.removeFooterView(footerView);
                            hasMorePages = false;
                        }
                    }else{
                        listView.removeFooterView(footerView);
                        hasMorePages = false;
                    }
                    cursor.close();
                    adapter.notifyDataSetChanged();
                }else{
                    listView.removeFooterView(footerView);
                    hasMorePages = false;
                }

                // Cleared on every path that completes without an exception, so the next scroll
                // can trigger another page.
                loading = false;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onClick(View view)
    {
      switch(view.getId())
      {
        default:
          break;
        // Closes the screen and returns to the previous activity.
        case  R.id.closeButton :
            finish();
            return;
        case  R.id.deleteButton :
            // Asks for confirmation; only the positive button changes data.
            new AlertDialog.Builder(this)
                    .setTitle("Delete Recent Words")
                    .setMessage("Are you sure you want to delete ALL bookmark?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            try{
                                // Clears the bookmarks in the database before emptying the list,
                                // so a later onResume or reload finds nothing to show.
                                DatabaseManager.getInstance().resetIrregularBookmarks();
                                verbs.clear();
                                adapter.notifyDataSetChanged();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which) {}
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
            return;
      }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);
      // Only the value "2" selects the light theme; the default "1" and any other value fall
      // through to the dark theme.
      themePreference = PreferenceManager.getDefaultSharedPreferences(this).getString("theme_preference_updated", "1");
      if(themePreference.equals("2")){
          // The theme is set before setContentView so the inflated layout picks up its attributes.
          setTheme(R.style.LightTheme);
          setContentView(R.layout.search_activity_light);
      }else{
          setTheme(R.style.DarkTheme);
          setContentView(R.layout.search_activity);
      }
      context = this;
      View btnActionBarLeft = findViewById(R.id.btnActionBarLeft);
      View btnActionBarRight = findViewById(R.id.btnActionBarRight);
      deleteButton = findViewById(R.id.deleteButton);
      closeButton = findViewById(R.id.closeButton);
      closeButton.setOnClickListener(this);
      deleteButton.setOnClickListener(this);
      btnActionBarLeft.setVisibility(View.GONE);
      btnActionBarRight.setVisibility(View.GONE);
      deleteButton.setVisibility(View.VISIBLE);
      ((TextView)findViewById(R.id.btnActionBarMIDDLE)).setText("Bookmark");

      handler = new Handler();
      listView = findViewById(R.id.results_list);
      footerView = LayoutInflater.from(this).inflate(R.layout.list_footer, null);
      verbs = new ArrayList();
      adapter = new IrregularVerbListAdapter(this, R.layout.detail_verb_viewpager_list_item, verbs);
      // The footer is added before setAdapter so the ListView wraps the adapter with it; the load
      // tasks remove it once no more pages remain.
      listView.addFooterView(footerView);
      listView.setAdapter(adapter);
      View nullIndicator = findViewById(R.id.null_indicator);
      listView.setEmptyView(nullIndicator);
      this.loading = true;

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                try {
                    // Positions index the verbs list directly because the footer comes after all
                    // verb rows.
                    IrregularVerb verb = (IrregularVerb) verbs.get(position);
                    int verbId = verb.getId();
                    Intent intent = new Intent(context, ShowIrregularVerbViewpagerActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("VERB_ID", verbId);
                    // The verb id, the source flag and the row position are passed as extras to
                    // the detail screen.
                    mBundle.putInt("REQUEST_FROM", 1);
                    mBundle.putInt("LISTPOSITION", position);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Skips the check while a load is pending or after the last page, which keeps
                // scroll events from queuing duplicate loads.
                if(!loading && hasMorePages){
                    // Load the next page once the end of the list is visible
                    int lastInScreen = firstVisibleItem + visibleItemCount;
                    // Example: with 12 verbs plus the footer, totalItemCount is 13; if
                    // firstVisibleItem is 5 and visibleItemCount is 8, lastInScreen is 13 and the
                    // next page is queued.
                    if(totalItemCount - lastTotalCount <= lastInScreen){
                        loading = true;
                        // Dropping pending messages first leaves exactly one queued load, and the
                        // 200 ms delay lets the current scroll pass settle.
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(loadNextPageTask, 200);
                    }
                }
            }
        });



      handler.removeCallbacksAndMessages(null);
      // The first page is read after a 200 ms delay instead of inside onCreate, so the layout is
      // shown first.
      handler.postDelayed(loadFirstPageTask, 200);
    }

    protected void onPause()
    {
      super.onPause();
    }

    @Override
    protected void onResume()
    {
      super.onResume();
        // Drops every verb that is no longer bookmarked, here or in the detail screen.
        for (int i = verbs.size() - 1; i >= 0; i--) {
            // Each loaded verb costs one database lookup, so a long list makes resuming slower.
            if (!DatabaseManager.getInstance().isSet("Irrverbs", "isbookmark", ((IrregularVerb) verbs.get(i)).getId())) {
                verbs.remove(i);
            }
        }
        // One notify after the loop refreshes the list once, however many verbs were removed.
        adapter.notifyDataSetChanged();
    }
}
