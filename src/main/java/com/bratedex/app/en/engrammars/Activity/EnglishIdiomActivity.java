/*
 * Shows a letter-filtered, alphabetically sorted list of idioms read from a local SQLite database,
 * with a horizontal letter bar and a search box with suggestions. onCreate picks the theme and
 * layout, builds the bar from "*" plus the letters array and registers a local broadcast receiver
 * for "BROADCAST_IDIOM_ACTIVITY". It then calls setupListView, which queries only when the
 * extraction pref is set and the database file exists. Letter taps reach the receiver, which calls
 * filterIdioms with a new letter; the filter menu items and onResume call filterIdioms("xxx") to
 * re-query with the current letter. The shared state is groupLetter, cursorAdapter and the
 * "pref_display_type_idiom" pref.
 */
package com.bratedex.app.en.engrammars.Activity;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.bratedex.app.en.engrammars.R;

import java.io.File;
import java.util.ArrayList;

import app.ui.adapter.CardListAdapter;
import app.ui.adapter.IdiomCursorAdapter;
import app.ui.adapter.MeaningCursorAdapter;

import grammar.AppHelper;
import grammar.DatabaseManager;
import grammar.TensePrefs;

import base.BaseActivity2;

public class EnglishIdiomActivity extends BaseActivity2 {
	/**
	 * Made visible in onCreate and set to GONE at the end of setupListView after the query
	 * attempt.
	 */
	private ProgressBar progressBar;

	private RecyclerView recyclerView;
	private RecyclerView.LayoutManager layoutManager;
	private RecyclerView.Adapter letterAdapter;
	
	Context context;
	ListView listView;
	TextView emptyText;
	MeaningCursorAdapter cursorAdapter;
	SearchView searchView;
	IdiomCursorAdapter suggestionsAdapter;

	/**
	 * The "_slangid" extra carries the tapped letter; it is lowercased and passed on, so it
	 * becomes the new group letter. "*" passes through unchanged and selects all idioms.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String letter = intent.getStringExtra("_slangid");
			filterIdioms(letter.toLowerCase());
		}
	};

	/**
	 * Starts empty until setupListView stores "*". If filterIdioms("xxx") ran while it is still
	 * empty, the else branch would bind "%", which matches every keyword.
	 */
	private String groupLetter = "";
	
	/**
	 * Set true by hideAdView and false by showAdView. onBackPressed and the home button read it to
	 * decide between hiding the keyboard and leaving.
	 */
	boolean adHidden = false;
	
	@Override
	protected void hideAdView()
	{
		super.hideAdView();
		
    	// The banner may be absent from the layout, so it is null-checked before being hidden.
    	final AdView ad = findViewById(R.id.adView);
		if(ad != null)
     		ad.setVisibility(View.GONE);		
		adHidden = true;
	}
	
	@Override
	protected void showAdView(final int menuIdLayout)
	{
		super.showAdView(menuIdLayout);
		
    	final AdView ad = findViewById(R.id.adView);
		if(ad != null)
     		ad.setVisibility(View.VISIBLE);	   
		adHidden = false;
	}
	
	public String getGroupLetter() {
		return groupLetter;
	}

	/**
	 * Written by setupListView ("*") and by filterIdioms for any letter other than "xxx".
	 * filterIdioms then reads it back to build the LIKE pattern.
	 */
	public synchronized void setGroupLetter(String letter) {
		groupLetter = letter;
	}
	
	/**
	 * Runs once from onCreate. When the guard fails, no adapter is created and cursorAdapter stays
	 * null, so later filterIdioms calls query but never swap a cursor into the list.
	 */
	private void setupListView() {
		try {
			File dir = new File(AppHelper.getStorageDir(context).toString());
			// The database is expected at "<storage dir>/engrammar".
			File dbfile = new File(dir.toString() + "/engrammar");
			
			boolean PREF_EXTRACT_DB_FINISH_NEWDATABASE_UPDATED = TensePrefs.getPrefBoolean(
					EnglishIdiomActivity.this,
					"PREF_EXTRACT_DB_FINISH_NEWDATABASE_UPDATED", false);
			if (!PREF_EXTRACT_DB_FINISH_NEWDATABASE_UPDATED || !dbfile.exists())
				return;
            
			listView = findViewById(R.id.phrasal_listview);

			View emptyView = findViewById(R.id.phrasal_listview_empty);
			listView.setEmptyView(emptyView);
			// emptyText is the same view as the list's empty view, so the message set in
			// filterIdioms shows whenever the cursor has no rows.
			emptyText = findViewById(R.id.phrasal_listview_empty);

			// This first query ignores the saved remembered filter. onResume runs after onCreate
			// and re-queries through filterIdioms("xxx"), so the saved filter is applied straight
			// away.
			cursor = DatabaseManager.getInstance()
					.getDatabase(context)
					.rawQuery("SELECT *  FROM  idioms ORDER BY keyword COLLATE NOCASE ", null);

			if (cursor != null) {
				// Moves to the first row only when there is one, which leaves an empty cursor
				// untouched.
				if (cursor.getCount() > 0) cursor.moveToFirst();

				// The adapter gets the same action string the receiver listens for.
				cursorAdapter = new MeaningCursorAdapter(EnglishIdiomActivity.this, cursor, "BROADCAST_IDIOM_ACTIVITY");
				listView.setAdapter(cursorAdapter);

				// "*" must be stored before any filterIdioms("xxx") call so that call takes the
				// all-letters branch.
				setGroupLetter("*");
				cursorAdapter.setGroupLetter(getGroupLetter());

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						try {
							// For a cursor-backed list, the item at a position is the adapter's
							// cursor moved to that row, so "_id" is read from it directly.
							Cursor rowCursor = (Cursor) parent.getItemAtPosition(position);
							int idiomId = rowCursor.getInt(rowCursor.getColumnIndex("_id"));

							Intent viewpagerIntent = new Intent(context, ShowIdiomsViewpagerActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("VERB_ID", idiomId);
							// The list sends REQUEST_FROM 3 along with its group letter; the
							// suggestion click sends 2 and no letter.
							bundle.putInt("REQUEST_FROM", 3);
							bundle.putInt("LISTPOSITION", position);
							bundle.putString("GROUP_LETTER", getGroupLetter());
							
							viewpagerIntent.putExtras(bundle);
							startActivity(viewpagerIntent);

						} catch (Exception ee) {
						}
					}
				});
				// Touching the list hides the soft keyboard. Returning false leaves the event to
				// the list, so scrolling and clicks still work.
				listView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						return false;
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// While the ad is hidden (keyboard up), the first back press hides the keyboard instead of
		// leaving the activity.
		if(adHidden) {
			AppHelper.hideKeyboard(this);
			adHidden = false;
		}
		else 
			super.onBackPressed();
	}

	Cursor cursor = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only the value "2" selects the dark theme and layout; the default "1" and any other
		// value use the light ones. setTheme runs before setContentView so the layout inflates
		// with that theme.
		String theme_pref = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("theme_preference_updated", "1");
		if (theme_pref.equals("2")) {
			setTheme(R.style.ENCatchphrasesActivityTheme_Dark);
			setContentView(R.layout.activity_landing_page_dark);
		}
		else {
			setTheme(R.style.ENCatchphrasesActivityTheme_Light);
			setContentView(R.layout.activity_landing_page);
		}

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		context = this;
		setupKeyboardListener();
		progressBar = findViewById(R.id.async_progress_bar_loading);
		progressBar.setVisibility(View.VISIBLE);

		initAds();
		loadBannerAd(this);
		
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
				receiver, new IntentFilter("BROADCAST_IDIOM_ACTIVITY"));

		recyclerView = findViewById(R.id.landingpage_letter_menu_list);
		layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(layoutManager);

		ArrayList<String> alphaNumericList = new ArrayList<String>();
		// The "*" entry sits at position 0 of the letter bar, ahead of the letters from the array.
		alphaNumericList.add("*");// add for ALL button for idioms
		String[] lettersArray = getResources().getStringArray(R.array.grammarlettersAll);
		for (int i = 0; i < lettersArray.length; i++) {
			alphaNumericList.add(lettersArray[i]);
		}

		letterAdapter = new CardListAdapter(getApplicationContext(), alphaNumericList, "BROADCAST_IDIOM_ACTIVITY");
		recyclerView.setAdapter(letterAdapter);
		
		progressBar.setVisibility(View.VISIBLE);
		setupListView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.words, menu);

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

		MenuItem searchMenu = menu.findItem(R.id.search);
		searchView = (SearchView) searchMenu.getActionView();
		searchView.setVisibility(View.VISIBLE);
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

		// Ticks the menu item that matches the saved filter: 0 is remembered, 1 is not remembered,
		// and 2 (the default) is all.
		int filter_type = TensePrefs.getPrefInt(context,
				"pref_display_type_idiom", 2);
		switch (filter_type) {
		case 0://filter on remember
			menu.findItem(R.id.menu_remember).setChecked(true);
			break;
		case 1://filter on not remember
			menu.findItem(R.id.menu_not_remember).setChecked(true);
			break;
		case 2://filter ALL lecture
			menu.findItem(R.id.menu_both).setChecked(true);
			break;
		}

		// The SearchView's inner text field is looked up by resource name so its threshold can be
		// set to 1. Suggestions then start after a single typed character.
		int searchSrcTextId = getResources().getIdentifier("search_src_text", "id", getPackageName());
		AutoCompleteTextView searchSrcTextView = searchView.findViewById(searchSrcTextId);
		searchSrcTextView.setThreshold(1);

		// Starts with no cursor; the suggestions come from the cursor the adapter holds later.
		suggestionsAdapter = new IdiomCursorAdapter(this, null);
		searchView.setSuggestionsAdapter(suggestionsAdapter);

		searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
			@Override
			public boolean onSuggestionSelect(int position) {
				// Returning true consumes the selection, so SearchView does not rewrite the query
				// text when a suggestion is highlighted.
				return true;
			}

			@Override
			public boolean onSuggestionClick(int position) {
				try {
					// Reads the row at the clicked position from the suggestions adapter's current
					// cursor.
					Cursor rowCursor = searchView.getSuggestionsAdapter().getCursor();
					rowCursor.moveToPosition(position);
					int idiomId = rowCursor.getInt(rowCursor.getColumnIndex("_id"));

					Intent viewpagerIntent = new Intent(context, ShowIdiomsViewpagerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("VERB_ID", idiomId);
					bundle.putInt("REQUEST_FROM", 2);
					bundle.putInt("LISTPOSITION", position);
					viewpagerIntent.putExtras(bundle);
					startActivity(viewpagerIntent);
				} catch (Exception ee) {
				}

				return true;
			}
		});
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// changeCursor(null) closes the cursor the list shows now.
		if (cursorAdapter != null) cursorAdapter.changeCursor(null);
		// Unregister since the activity is about to be closed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			// Same rule as onBackPressed: the keyboard closes before the activity finishes.
			if(adHidden) {
				AppHelper.hideKeyboard(this);
				adHidden = false;
			}
			else
				finish();
			return true;

		// Each filter item toggles its check, saves its filter code and re-queries the current
		// letter through "xxx". The empty-list message then follows the new filter.
		case R.id.menu_remember:
			if (item.isChecked())
				item.setChecked(false);
			else 
				item.setChecked(true);
			
			TensePrefs.putPrefInt(context, "pref_display_type_idiom", 0);
			filterIdioms("xxx"); //script "xxx" here to show records with groupLetter selected
			Toast.makeText(context, "only show STUDIED ", Toast.LENGTH_SHORT).show();
			return true;
			
		case R.id.menu_not_remember:
			if (item.isChecked())
				item.setChecked(false);
			else
				item.setChecked(true);
			
			TensePrefs.putPrefInt(context, "pref_display_type_idiom", 1);
			filterIdioms("xxx"); //script "xxx" here to show records with groupLetter selected
			
			Toast.makeText(context, "only show NOT STUDIED ", Toast.LENGTH_SHORT).show();
			return true;
		
		case R.id.menu_both:
			if (item.isChecked())
				item.setChecked(false);
			else
				item.setChecked(true);

			TensePrefs.putPrefInt(context, "pref_display_type_idiom", 2);
			filterIdioms("xxx"); //script "xxx" here to show records with groupLetter selected
			
			Toast.makeText(context, "Show ALL", Toast.LENGTH_SHORT).show();
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Uses the same guard as setupListView. Each time the activity comes to the front, the
		// list is rebuilt from current database rows and the saved filter.
		File dir = new File(AppHelper.getStorageDir(context).toString());
		File dbfile = new File(dir.toString() + "/engrammar");
		
		boolean PREF_EXTRACT_DB_FINISH_NEWDATABASE_UPDATED = TensePrefs.getPrefBoolean(EnglishIdiomActivity.this,
				"PREF_EXTRACT_DB_FINISH_NEWDATABASE_UPDATED", false);
		
		if (PREF_EXTRACT_DB_FINISH_NEWDATABASE_UPDATED && dbfile.exists())
			filterIdioms("xxx");
	}

	/**
	 * The letter "xxx" re-runs the query for the letter already selected; any other value
	 * becomes the new group letter first. "*" means all letters. The filter pref (default 2) picks
	 * 0 = remembered only, 1 = not remembered only, 2 = all.
	 */
	private void filterIdioms(String letter) {
		// Any exception, including one from a query, is caught and printed, and the list keeps its
		// previous cursor.
		try {
			if (letter.equals("xxx")) {
				String querydata = "";
				Cursor cursor;

				// "*" queries need no LIKE argument, so rawQuery gets null selection args.
				if (getGroupLetter().equals("*")) {
					int filter_type = TensePrefs.getPrefInt(context,
							"pref_display_type_idiom", 2);

					switch (filter_type) {
					case 0:
						querydata = "SELECT * FROM  idioms  where  (isremember = 1) ORDER BY keyword COLLATE NOCASE";
						break;
					case 1:
						querydata = "SELECT * FROM  idioms  where  (isremember = 0) ORDER BY keyword COLLATE NOCASE";
						break;
					case 2:
						querydata = "SELECT * FROM  idioms ORDER BY keyword COLLATE NOCASE";
						break;
					}
					
					cursor = DatabaseManager.getInstance().getDatabase(context).rawQuery(querydata, null);
				} 
				else {
					int filter_type = TensePrefs.getPrefInt(context,
							"pref_display_type_idiom", 2);

					switch (filter_type) {
					case 0:
						querydata = "SELECT * FROM  idioms where (isremember = 1) and  keyword like ? ORDER BY keyword COLLATE NOCASE";
						break;
					case 1:
						querydata = "SELECT * FROM  idioms where (isremember = 0) and  keyword like ? ORDER BY keyword COLLATE NOCASE";
						break;
					case 2:
						querydata = "SELECT * FROM  idioms where keyword like ? ORDER BY keyword COLLATE NOCASE";
						break;
					}
					// The trailing % makes a prefix match: group letter "b" binds "b%", which
					// matches keywords starting with "b" or "B" because SQLite LIKE ignores ASCII
					// case by default.
					String qString = getGroupLetter() + "%";
					
					cursor = DatabaseManager.getInstance().getDatabase(context).rawQuery(querydata, new String[] { qString });
				}

				// Both the cursor and the adapter must exist. changeCursor replaces and closes the
				// previous cursor, so earlier query results are not left open.
				if (cursor != null && cursorAdapter != null) {
					cursorAdapter.changeCursor(cursor);
					cursorAdapter.setGroupLetter(getGroupLetter());
				}
			} else {
				// The new letter is stored before the query because the LIKE pattern is built from
				// getGroupLetter().
				setGroupLetter(letter);
				String querydata = "";
				Cursor cursor;
				if (letter.equals("*")) {
					int filter_type = TensePrefs.getPrefInt(context,
							"pref_display_type_idiom", 2);

					switch (filter_type) {
					case 0:
						querydata = "SELECT * FROM  idioms where  (isremember = 1) ORDER BY keyword COLLATE NOCASE";
						break;
					case 1:
						querydata = "SELECT * FROM  idioms where  (isremember = 0) ORDER BY keyword COLLATE NOCASE";
						break;
					case 2:
						querydata = "SELECT * FROM  idioms  ORDER BY keyword COLLATE NOCASE";
						break;
					}
					cursor = DatabaseManager.getInstance().getDatabase(context).rawQuery(querydata, null);
				} 
				else {
					int filter_type = TensePrefs.getPrefInt(context,
							"pref_display_type_idiom", 2);

					switch (filter_type) {
					case 0:
						querydata = "SELECT * FROM  idioms WHERE (isremember = 1)  and keyword like ?  ORDER BY keyword COLLATE NOCASE";
						break;
					case 1:
						querydata = "SELECT * FROM  idioms WHERE (isremember = 0)  and keyword like ?  ORDER BY keyword COLLATE NOCASE";
						break;
					case 2:
						querydata = "SELECT * FROM  idioms WHERE keyword like ?  ORDER BY keyword COLLATE NOCASE";
						break;
					}
					String qString = getGroupLetter() + "%";
					
					cursor = DatabaseManager.getInstance().getDatabase(context).rawQuery(querydata, new String[] { qString });
				}

				if (cursor != null && cursorAdapter != null) {
					cursorAdapter.changeCursor(cursor);
					cursorAdapter.setGroupLetter(getGroupLetter());
				}

				// Only a new letter scrolls the list back to the top; an "xxx" re-query keeps the
				// current scroll position.
				listView.setSelectionAfterHeaderView();
			}

			// The empty-list message always follows the saved filter, whichever branch ran above.
			int filter_type = TensePrefs.getPrefInt(context,
					"pref_display_type_idiom", 2);

			switch (filter_type) {
			case 0:
				emptyText.setText("No Idioms marked as REMEMBERED");
				break;
			case 1:
				emptyText.setText("No Idioms marked as NOT REMEMBERED");
				break;
			case 2:
				emptyText.setText("No Idioms exist");
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
