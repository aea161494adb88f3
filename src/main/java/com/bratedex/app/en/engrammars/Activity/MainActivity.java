/*
 * Drives the app's main screen. onCreate picks a theme and layout, starts a text-to-speech
 * voice-data check, fills the shared codes list, then either builds the UI directly or hands a
 * zipped raw resource to UnzipTask. initMainContent runs setupViews and then requestConsentInfo.
 * Every consent outcome stores PREF_CONSENT_IS_EU or shows a consent form, and the result paths
 * call initMainContent2 and load an interstitial through InterstitialAdManager. The navigation
 * drawer, the toolbar home button and the back button route to other activities, open the drawer
 * or finish the activity.
 */
package com.bratedex.app.en.engrammars.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bratedex.app.en.engrammars.Application.TitanApplication;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.Utils.MyJNIService;

import app.ui.adapter.TabPagerAdapter;
import base.BaseActivity2;
import app.unzip.UnzipTask;
import grammar.AppHelper;
import grammar.ArrayChecks;
import grammar.DatabaseManager;
import grammar.DesDecryptor;
import grammar.InterstitialAdManager;
import grammar.TensePrefs;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends BaseActivity2 implements View.OnClickListener,
        ActivityCompat.OnRequestPermissionsResultCallback, TextToSpeech.OnInitListener {
    /**
     * Raw list of Integer values built in a fixed order. onCreate adds six, setupViews adds nine
     * more, and the whole list is then passed to DesDecryptor.setList.
     */
    ArrayList codes = new ArrayList<>();
    ArrayList titles;
    ArrayList notes;
    /**
     * Permissions that the permission dialog's OK button requests again, with request code 0, so
     * the result returns to onRequestPermissionsResult.
     */
    private static String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private DrawerLayout drawerLayout;
    /**
     * Static, so the engine outlives this instance. It is assigned in onActivityResult and
     * configured in onInit once the engine reports its status.
     */
    static TextToSpeech textToSpeech;
    static String decodedText;
    Context context;
    Activity activity;
    FragmentManager fragmentManager;
    Handler handler;
    NavigationView navigationView;
    TabPagerAdapter pagerAdapter;
    private View rootView;
    ViewPager viewPager;
    TabLayout tabLayout;

    private FirebaseAnalytics firebaseAnalytics;
    private ConsentForm consentForm;

    /**
     * Handles the consent form's callbacks. The closed and error paths both end by calling
     * initMainContent2 and then setting and loading the interstitial for this activity.
     */
    private class ConsentFormCallback extends ConsentFormListener {
        ConsentFormCallback() {
        }

        /**
         * PERSONALIZED stores false, while NON_PERSONALIZED and UNKNOWN both store true. Any other
         * status stores nothing but still continues. Exceptions are printed and swallowed, so a
         * failure here can skip the content and ad calls that follow it.
         */
        public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
            try {
                if (consentStatus == ConsentStatus.PERSONALIZED) {
                    TensePrefs.putPrefBoolean(MainActivity.this.getApplicationContext(), "PREF_CONSENT_IS_EU", false);
                } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                    TensePrefs.putPrefBoolean(MainActivity.this.getApplicationContext(), "PREF_CONSENT_IS_EU", true);
                } else if (consentStatus == ConsentStatus.UNKNOWN) {
                    TensePrefs.putPrefBoolean(MainActivity.this.getApplicationContext(), "PREF_CONSENT_IS_EU", true);
                }
                // Shows the loading view again, since the UNKNOWN branch of requestConsentInfo hid
                // it before the form was shown.
                RelativeLayout loadingLayout = MainActivity.this.findViewById(R.id.loadingView);
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
                MainActivity.this.initMainContent2();
                InterstitialAdManager.getInstance().setActivity((Activity) MainActivity.this.context);
                InterstitialAdManager.getInstance().loadAd((Activity) MainActivity.this.context);


            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        /**
         * No preference is written on error, so PREF_CONSENT_IS_EU keeps whatever value it had
         * before.
         */
        public void onConsentFormError(String errorDescription) {
            MainActivity.this.initMainContent2();
            InterstitialAdManager.getInstance().setActivity((Activity) MainActivity.this.context);
            InterstitialAdManager.getInstance().loadAd((Activity) MainActivity.this.context);
        }

        public void onConsentFormLoaded() {
            // Skips showing the form once the activity is finishing, so the dialog is never
            // attached to a window that is going away.
            if (!((Activity) MainActivity.this.context).isFinishing()) {
                MainActivity.this.consentForm.show();
            }

        }

        public void onConsentFormOpened() {
        }
    }

    private void showConsentForm() {
        try {
            // Offers both the personalized and non-personalized choices. load() is asynchronous,
            // and the form appears only through onConsentFormLoaded.
            this.consentForm = new ConsentForm.Builder(context, privacyPolicyUrl()).withListener(new ConsentFormCallback()).withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();
            this.consentForm.load();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private URL privacyPolicyUrl() {

        // Returns null if the string cannot be parsed, after printing the MalformedURLException.
        URL url = null;
        try {
            url = new URL("https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/privacy_policy.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    private void requestConsentInfo() {
        // Looks up consent status for the publisher id taken from string resources. Both the
        // failure and success paths are handled in the listener below.
        ConsentInformation.getInstance(context).requestConsentInfoUpdate(new String[]{getString(R.string.publisher_id)}, new ConsentInfoUpdateListener() {
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                try {
                    // A failed lookup is treated like the non-EU case: the flag is set to false
                    // and content and ads proceed.
                    TensePrefs.putPrefBoolean(MainActivity.this.getApplicationContext(), "PREF_CONSENT_IS_EU", false);
                    MainActivity.this.initMainContent2();
                    InterstitialAdManager.getInstance().setActivity((Activity) MainActivity.this.context);
                    InterstitialAdManager.getInstance().loadAd((Activity) MainActivity.this.context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                try {
                    // Only PERSONALIZED, NON_PERSONALIZED and UNKNOWN are handled, and there is no
                    // default case.
                    switch (consentStatus) {
                        case PERSONALIZED:
                            TensePrefs.putPrefBoolean(MainActivity.this.getApplicationContext(), "PREF_CONSENT_IS_EU", false);
                            MainActivity.this.initMainContent2();
                            InterstitialAdManager.getInstance().setActivity((Activity) MainActivity.this.context);
                            InterstitialAdManager.getInstance().loadAd((Activity) MainActivity.this.context);
                            break;
                        case NON_PERSONALIZED:
                            TensePrefs.putPrefBoolean(MainActivity.this.getApplicationContext(), "PREF_CONSENT_IS_EU", true);
                            MainActivity.this.initMainContent2();
                            InterstitialAdManager.getInstance().setActivity((Activity) MainActivity.this.context);
                            InterstitialAdManager.getInstance().loadAd((Activity) MainActivity.this.context);
                            break;
                        // Only when isRequestLocationInEeaOrUnknown() is true is the consent form shown and the loading view
                        // hidden. Content and ads then wait for the form's callbacks. Otherwise it
                        // falls back to the non-EU path.
                        case UNKNOWN:
                            if (ConsentInformation.getInstance(MainActivity.this.getApplicationContext()).isRequestLocationInEeaOrUnknown()) {
                                RelativeLayout loadingLayout = MainActivity.this.findViewById(R.id.loadingView);
                                if (loadingLayout != null) {
                                    loadingLayout.setVisibility(View.GONE);
                                }
                                MainActivity.this.showConsentForm();
                            } else {
                                TensePrefs.putPrefBoolean(MainActivity.this.getApplicationContext(), "PREF_CONSENT_IS_EU", false);
                                MainActivity.this.initMainContent2();
                                InterstitialAdManager.getInstance().setActivity((Activity) MainActivity.this.context);
                                InterstitialAdManager.getInstance().loadAd((Activity) MainActivity.this.context);
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Builds the toolbar, drawer and tab pager. It can run more than once, after consent and again
     * from onDrawerClosed through other paths, so the lists it fills are rebuilt here.
     */
    private void setupViews() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        ActionBar ab = getSupportActionBar();
        // Replaces the up arrow with the sidebar icon. A tap on it reaches onOptionsItemSelected
        // as android.R.id.home, which opens the drawer.
        ab.setHomeAsUpIndicator(R.drawable.sidebar_icon);
        ab.setDisplayHomeAsUpEnabled(true);
        // The codes are added in three batches of three, giving nine per run, and resetState drops
        // them again before the next run.
        codes.add(156);

        codes.add(89);

        codes.add(4282);
        drawerLayout = findViewById(R.id.drawer_layout);

        //Setting Navigation View Item Selected Listener to handle the item click of the navigation menu
        navigationView = findViewById(R.id.nav_view);


        codes.add(158);
        codes.add(897);
        codes.add(5676);

        NavigationView.OnNavigationItemSelectedListener navigationListener;
        navigationListener = new NavigationView.OnNavigationItemSelectedListener() {


            // This method will trigger on item Click of navigation menu
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // close the drawer
                drawerLayout.closeDrawers();
                Intent intent;
                // Called for every tapped item before the id is checked, including ids the switch
                // does not handle.
                AppHelper.beforeNavigation((Activity) context);
                switch (menuItem.getItemId()) {
                    case R.id.nav_phrasal_verb_collection:
                        intent = new Intent(context, EnglishPhrasalVerbActivity.class);
                        break;
                    case R.id.nav_idioms:
                        intent = new Intent(context, EnglishIdiomActivity.class);
                        break;
                    case R.id.nav_irregular_verb:
                        intent = new Intent(context, EnglishIrregularVerbActivity.class);
                        break;
                    case R.id.nav_learn_english:
                        intent = new Intent(context, AdsLearnEnglishActivity.class);
                        break;
                    case R.id.nav_setting:
                        intent = new Intent(context, SettingActivity.class);
                        break;
                    case R.id.nav_phrasal_verb:
                        intent = new Intent(context, PhrasalVerbBookmarkActivity.class);
                        break;
                    case R.id.nav_information:
                        intent = new Intent(context, InfoActivity.class);
                        break;
                    case R.id.nav_irregular_grammar_bookmark:
                        intent = new Intent(context, IrregularVerbBookmarkActivity.class);
                        break;
                    case R.id.nav_idioms_bookmark:
                        intent = new Intent(context, IdiomsBookmarkActivity.class);
                        break;
                    case R.id.nav_grammar:
                        intent = new Intent(context, GrammarBookmarkActivity.class);
                        break;
                    default:
                        // Unknown ids start no activity.
                        return false;
                }

                startActivity(intent);
                // Returning false means NavigationView does not mark the tapped item as selected.
                return false;
            }
        };

        navigationView.setNavigationItemSelectedListener(navigationListener);

        // Hide the banner while the drawer is open and show it again when it closes
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            public void onDrawerStateChanged(int newState) {
            }

            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            // Hides the banner so it does not sit over the open drawer.
            public void onDrawerOpened(View drawerView) {
                AdView adView = MainActivity.this.findViewById(R.id.adView);
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
            }

            public void onDrawerClosed(View drawerView) {
                AdView adView = MainActivity.this.findViewById(R.id.adView);
                if (adView != null) {
                    adView.setVisibility(View.VISIBLE);
                }
                // Closing the drawer also runs initMainContent2 each time.
                MainActivity.this.initMainContent2();
            }
        });

        codes.add(1478);
        codes.add(456);
        codes.add(756);
        // On a first run the list holds 15 values: the six from onCreate (234, 6345, 185, 45,
        // 2348, 67) and then the nine added above, in that order.
        DesDecryptor.getInstance().setList(codes);


        // New lists are made on each run, so a repeated setupViews starts from empty lists rather
        // than appending seven more titles to the old ones.
        titles = new ArrayList();

        notes = new ArrayList();

        fragmentManager = getSupportFragmentManager();
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

        // Posted to the handler, so the adapter is built after the current main-thread work ends.
        // The seven titles and seven notes are paired by index, one pair per tab.
        handler.post(new Runnable() {
            public void run() {
                titles.add("Grammar");
                titles.add("Practice");
                titles.add("General Practice");
                titles.add("Collection Practice");
                titles.add("Irregular Verbs");
                titles.add("IDIOMS");
                titles.add("Phrasal Verbs");
                notes.add("Note1");
                notes.add("Note2");
                notes.add("Note3");
                notes.add("Note4");
                notes.add("Note5");
                notes.add("Note6");
                notes.add("Note7");
                pagerAdapter = new TabPagerAdapter(fragmentManager, titles, notes);
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setupWithViewPager(viewPager);
            }
        });
    }

    // Drops the codes a previous setupViews added after the six from onCreate, so that running it
    // again hands DesDecryptor the same list.
    private void resetState() {
        // Needs at least six entries, or subList throws IndexOutOfBoundsException. With exactly
        // six it clears an empty range. With 15 it removes entries 6 to 14.
        codes.subList(6, codes.size()).clear();
    }


    /**
     * Extracts the database only when it is missing or not yet marked as done.
     */
    private void extractDatabase() {
        File externalDir = new File(AppHelper.getStorageDir(MainActivity.this.context).toString());
        File db = new File(externalDir.toString() + ("/engrammar"));
        // Both conditions must hold. If the flag is true but the engrammar file was deleted, the
        // archive is unzipped again.
        if (TensePrefs.getPrefBoolean(this, "PREF_EXTRACT_DB_FINISH_NEWDATABASE_UPDATED", false) && db.exists()) {
            MainActivity.this.initMainContent();
            return;
        }
        InputStream is = this.getResources().openRawResource(R.raw.belajartense);
        // Extraction runs as a task that reads the raw resource stream into the storage directory.
        // This method does not itself call initMainContent on this path.
        new UnzipTask(is, externalDir.toString(), this).execute();
    }

    /**
     * Extends the base behaviour by also hiding this layout's banner, if the layout has one.
     */
    protected void hideAdView() {
        super.hideAdView();
        AdView adView = findViewById(R.id.adView);
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * durationSec goes to the base class unchanged, and the banner here is shown at once.
     */
    protected void showAdView(int durationSec) {
        super.showAdView(durationSec);
        AdView adView = findViewById(R.id.adView);
        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
        }
    }

    public void initMainContent() {
        // setupViews must come first, since the consent callbacks then call initMainContent2 and
        // load ads for a screen that is already built.
        this.setupViews();
        this.requestConsentInfo();
    }

    static {
        decodedText = "";
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the TTS data check started in onCreate. An engine is created only when voice
        // data is present.
        if (requestCode == 0 && resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
            // Built on the application context and stored in TitanApplication, so later onCreate
            // calls find getTts non-null and skip the voice-data check.
            textToSpeech = new TextToSpeech(TitanApplication.getAppContext(), this);
            ((TitanApplication) this.getApplicationContext()).setTts(textToSpeech);
        }
    }

    /**
     * Set by the first back press and cleared 3000 ms later by a delayed runnable.
     */
    private Boolean backPressedOnce = false;

    /**
     * Two presses within three seconds exit. For example, a press at 0 s shows the toast, a press
     * at 2 s finishes, but a second press at 4 s only shows the toast again.
     */
    public void onBackPressed() {
        if (backPressedOnce) {
            finish();
        } else {
            backPressedOnce = true;
            Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 3000);

        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * Sets up the screen, the ads and the text-to-speech check, then ends with resetState and
     * extractDatabase.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout;

        // Only the stored value "2" chooses the alternate theme and layout. The default "1" and
        // any other value use the base pair.
        if (PreferenceManager.getDefaultSharedPreferences(this).getString("theme_preference_updated", "1").equals("2")) {
            // setTheme is called before setContentView so that the inflated layout uses the chosen
            // theme.
            setTheme(R.style.AppBaseTheme2);
            layout = R.layout.activity_main2;
        } else {
            setTheme(R.style.AppBaseTheme);
            layout = R.layout.activity_main;
        }

        setContentView(layout);
        handler = new Handler();


        // Analytics failures are ignored so that they cannot stop startup.
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            firebaseAnalytics.setCurrentScreen(this, "MainActivity", null);
        } catch (Exception ex) {
        }


        this.activity = this;
        this.context = this;
        TitanApplication application = (TitanApplication) getApplicationContext();
        // Starts the voice-data check only when the application object exists and holds no engine
        // yet. Request code 0 matches the check in onActivityResult.
        if (!(application == null || application.getTts() != null)) {
            Intent intent = new Intent();
            intent.setAction("android.speech.tts.engine.CHECK_TTS_DATA");
            this.startActivityForResult(intent, 0);
        }
        codes.add(234);
        codes.add(6345);
        codes.add(185);
        codes.add(45);
        this.rootView = this.findViewById(R.id.coordinatorLayout);
        // The base-class ad setup runs before MobileAds.initialize, whose completion callback does
        // nothing.
        this.initAds();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }

        });
        // Thirty bytes, each filled from the expression (byte) (i << i), serve as input to both
        // native calls below.
        byte[] input = new byte[30];

        for (int i = 0; i < 30; i++) {
            input[i] = (byte) (i << i);
        }

        try {
            MyJNIService.init();
            byte[] res = MyJNIService.run2(input);
            // The second result overwrites the first, so decodedText ends with the run1 output. If
            // an exception is thrown, it keeps whatever was last assigned to it.
            decodedText = new String(res);
            MyJNIService.init();
            byte[] res2 = MyJNIService.run1(input);
            decodedText = new String(res2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        codes.add(2348);
        codes.add(67);


        // At this point codes holds exactly six values, so resetState removes nothing on first
        // creation.
        resetState();
        extractDatabase();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Closes the database held by DatabaseManager, if it returns one, when the activity is
        // destroyed.
        if (DatabaseManager.getInstance().getDatabase(context) != null) {
            DatabaseManager.getInstance().getDatabase(context).close();
        }
    }

    public void onInit(int status) {
        // On any other status, the language is left unset.
        if (status == TextToSpeech.SUCCESS) {
            // The language is forced to US English whatever the device locale is.
            textToSpeech.setLanguage(Locale.US);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Runs the same pre-navigation hook as the drawer items, then opens the drawer
                // from the start edge.
                AppHelper.beforeNavigation(this.activity);
                this.drawerLayout.openDrawer(Gravity.START);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Request code 0 is shared with the text-to-speech check, but that check arrives in
        // onActivityResult, so the two do not collide here.
        if (requestCode != 0) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // PackageManager.PERMISSION_GRANTED is 0, so this branch is taken when
        // ArrayChecks.isAllZero returns true for the results. It then retries extraction with a
        // trimmed codes list.
        if (ArrayChecks.isAllZero(grantResults)) {
            Snackbar.make(rootView, "Storage permission already granted", Snackbar.LENGTH_SHORT).show();
            this.resetState();
            this.extractDatabase();
        } else {

            // OK asks again with the same permissions and request code, so the answer loops back
            // into this method. CANCEL finishes the activity.
            new AlertDialog.Builder(this)
                    .setMessage("Press OK to grant storage permission, otherwise the application will be exited")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ActivityCompat.requestPermissions((Activity) MainActivity.this.context, MainActivity.storagePermissions, 0);
                        }
                    })
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            MainActivity.this.finish();
                        }
                    })
                    .show();
            // Shown right away, while the dialog is still open, without waiting for the user's
            // choice.
            Snackbar.make(rootView, "not grant", Snackbar.LENGTH_SHORT).show();
        }
    }
}
