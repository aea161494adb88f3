/*
 * Shows one grammar topic, chosen by the TENSE_ID extra, as tabs: the decrypted content under the
 * topic's name, then a "Note" tab. onCreate sets the theme and layout, then posts a runnable to a
 * main-thread handler. The runnable reads the grammar row, fills the parallel titles and contents
 * lists, builds the pager adapter and hides the progress bar. The bookmark button toggles the
 * row's isbookmark column through the static setBookmark, which relies on the static appContext
 * set in onCreate. The ad-visibility overrides record adHidden, which changes what the back button
 * does.
 */
package com.bratedex.app.en.engrammars.Activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.Utils.MyJNIService;

import java.util.ArrayList;

import app.ui.adapter.ArgTabPagerAdapter;

import base.BaseActivity2;

import grammar.AppHelper;
import grammar.DatabaseManager;
import grammar.DesDecryptor;

public class ShowGrammarViewpagerActivity extends BaseActivity2 implements View.OnClickListener {
	ViewPager viewPager;
	TabLayout tabLayout;
	FragmentManager fragmentManager;
	private ProgressBar progressBar;	
	int tenseId;
	ImageButton noteButton;
	ImageButton bookmarkButton;
	int bookmarkFlag = 0;	
	ImageButton backButton;
	TextView titleView;	
	/**
	 * titles and contents run in parallel: index i of each makes up one tab.
	 */
	ArrayList titles;
	ArrayList contents;
	ArgTabPagerAdapter pagerAdapter;
	Handler handler;
	boolean adHidden = false;
	/**
	 * Set in onCreate so the static setBookmark can reach the database.
	 */
	static Context appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		String themeValue = sharedPrefs.getString("theme_preference_updated", "1");
		int layout;
		if (themeValue.equals("2")) {
			setTheme(R.style.AppDarkTheme);
			layout = R.layout.layout_viewpager_grammar_dark;
		} else {
			setTheme(R.style.AppLightTheme);
			layout = R.layout.layout_viewpager_grammar;
		}
		setContentView(layout);
		progressBar = findViewById(R.id.progressbar);
		progressBar.setVisibility(View.VISIBLE);
		handler = new Handler();
		appContext = this;

		
		initAds();
		loadBannerAd(this);
		

		titleView = findViewById(R.id.title);
		backButton = findViewById(R.id.btnback);
		noteButton = findViewById(R.id.btnnote);
		bookmarkButton = findViewById(R.id.btnbookmark2);
		bookmarkButton.setVisibility(View.VISIBLE);

		backButton.setOnClickListener(this);
		noteButton.setOnClickListener(this);
		bookmarkButton.setOnClickListener(this);

		Bundle bundle = getIntent().getExtras();
		tenseId = bundle.getInt("TENSE_ID");
		titles = new ArrayList();
		contents = new ArrayList();

		fragmentManager = getSupportFragmentManager();
		viewPager = findViewById(R.id.viewPager);
		tabLayout = findViewById(R.id.tabLayout);
		// Defers loading until after onCreate returns; the handler is bound to the main looper, so
		// the runnable may touch views directly.
		handler.post(new Runnable() {
			@Override
			public void run() {
				String note = "";
				Cursor cursor = null;
				try {
					SQLiteDatabase db = DatabaseManager.getInstance()
							.getDatabase(appContext);					
					cursor = db
							.rawQuery(
									"SELECT *  FROM  grammar where _ID = "
											+ tenseId, null);
					// Only a single matching row fills the content tab. Otherwise only the Note
					// tab is built, with empty text, and bookmarkFlag stays 0; a missing id yields
					// one "Note" tab.
					if (cursor != null && cursor.getCount() == 1) {
						cursor.moveToFirst();
						contents.add(DesDecryptor.getInstance().decrypt(MyJNIService.getInstance().run(cursor
								.getBlob(cursor.getColumnIndex("content")))));
						titles.add(cursor.getString(cursor
								.getColumnIndex("name")));
						titleView.setText(cursor.getString(cursor
								.getColumnIndex("name")));
						note = cursor.getString(cursor
								.getColumnIndex("note"));
						bookmarkFlag = cursor.getInt(cursor
								.getColumnIndex("isbookmark"));
					}
					// The Note tab comes after the content tab, and btnnote relies on it being the
					// last page.
					titles.add("Note");
					contents.add(note);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) cursor.close();
				}					
				
				int imageResource = (bookmarkFlag == 1) ? R.drawable.ic_bookmarked
						: R.drawable.ic_bookmark;
				bookmarkButton.setImageResource(imageResource);
				pagerAdapter = new ArgTabPagerAdapter(fragmentManager, titles, contents, tenseId);				
				viewPager.setAdapter(pagerAdapter);
				tabLayout.setupWithViewPager(viewPager);
				progressBar.setVisibility(View.GONE);
			}
		});						
	}	

	@Override
	protected void hideAdView() {
		super.hideAdView();

		AdView bannerAdView = findViewById(R.id.myadView);

		if (null != bannerAdView) {
			bannerAdView.setVisibility(View.GONE);
		}

		adHidden = true;
	}

	@Override
	protected void showAdView(int requestCode) {
		super.showAdView(requestCode);

		AdView bannerAdView = findViewById(R.id.myadView);

		if (null != bannerAdView) {
			bannerAdView.setVisibility(View.VISIBLE);
		}

		adHidden = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback:

			// While the keyboard is up (ad hidden), back only hides the keyboard once and the flag is
			// cleared. Otherwise the screen simply finishes.
			if (adHidden){
				AppHelper.hideKeyboard(this);
				adHidden = false;
			} else {
				ShowGrammarViewpagerActivity.this.finish();
			}

			
			break;
		case R.id.btnnote:
			// Jumps to the last page, which is the Note tab.
			viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
			break;
		case R.id.btnbookmark2:
			// Flips bookmarkFlag, stores the new value on the grammar row, then swaps the icon to
			// match.
			int imageResource;
			if (bookmarkFlag == 1) {
				bookmarkFlag = 0;
				imageResource = R.drawable.ic_bookmark;
				setBookmark(0, tenseId);
			} else {
				bookmarkFlag = 1;
				imageResource = R.drawable.ic_bookmarked;
				setBookmark(1, tenseId);
			}
			bookmarkButton.setImageResource(imageResource);
			break;
		}
	}

	/**
	 * Sets isbookmark on the grammar row whose _id equals Id; exceptions are printed, and a
	 * missing row updates nothing.
	 */
	public static void setBookmark(int isbookmark, int Id) {
		try {
			SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(
					appContext);
			ContentValues values = new ContentValues();
			values.put("isbookmark", isbookmark);
			db.update("grammar", values, "_id = ? ",
					new String[] { String.valueOf(Id) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
