/*
 * Hosts the settings screens. onCreate adds a SettingsFragment under a fixed tag on first creation
 * only, and onPreferenceStartScreen opens each nested screen as a new fragment on the back stack.
 * The fragment loads the preference XML in onActivityCreated, shows the current theme entry and
 * the ad-consent mode as summaries, and listens for preference changes. Changing the theme
 * restarts the app, so activities that read the theme in onCreate pick up the new value. The
 * consent item opens a dialog whose OK button resets the stored consent information.
 */
package com.bratedex.app.en.engrammars.Activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.google.ads.consent.ConsentInformation;
import com.bratedex.app.en.engrammars.R;

import grammar.TensePrefs;

public class SettingActivity extends AppCompatActivity implements PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

    Context appContext;
    ImageButton backButton;

    @Override
    public boolean onPreferenceStartScreen(PreferenceFragmentCompat caller, PreferenceScreen pref) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putString(PreferenceFragmentCompat.ARG_PREFERENCE_ROOT, pref.getKey());
        fragment.setArguments(args);
        transaction.replace(R.id.settings, fragment, pref.getKey());
        transaction.addToBackStack(pref.getKey());
        transaction.commit();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        appContext = this;

        TextView title = findViewById(R.id.title);
        title.setText("Setting");

        backButton = findViewById(R.id.btnback);
        ImageButton testButton = findViewById(R.id.btntest);
        testButton.setVisibility(View.GONE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only on first creation: after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("my_preference_fragment");
            if (fragment == null) {
                fragment = new SettingsFragment();
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.settings, fragment, "my_preference_fragment");
            transaction.commit();
        }
    }

    /**
     * Theme and ad-consent settings. Preferences are set up in onActivityCreated, because
     * onCreatePreferences is empty.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat {

        ListPreference themePreference;
        String themeValue = "1";
        SharedPreferences sharedPrefs;
        static SharedPreferences appPrefs;
        int maxItems = 7;
        int minItems = 0;
        private Button cancelButton;
        private Button okButton;
        private Preference consentPreference;
        private AlertDialog consentDialog;

        private Activity activity;


        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {


        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
            // The preference file the XML items write to; the theme listener is registered on it.
            sharedPrefs = getPreferenceManager().getSharedPreferences();
            activity = getActivity();
            // A separate preferences file, held in a static field shared by all instances.
            appPrefs = activity.getSharedPreferences("pref_englishgrammar", Context.MODE_PRIVATE);
            themePreference = (ListPreference) findPreference("theme_preference_updated");

            String themeLevel = sharedPrefs.getString("theme_preference_updated", "1");

            String[] themeLevels = getResources().getStringArray(R.array.theme_update_values);

            // Finds the stored theme value's position in theme_update_values. If it is absent the
            // loop ends at length and the next step uses the last entry; e.g. values {"1","2"}
            // with stored "3" give 2, then 1.
            int themeIdx = 0;
            for (String level : themeLevels) {
                if (level.equals(themeLevel)) {
                    break;
                }
                themeIdx++;
            }

            if (themeIdx == themeLevels.length) {
                themeIdx--;
            }

            try {
                // Takes the summary from theme_preference_list at the same index, so the two
                // arrays must run in parallel; an out-of-range index is caught and printed.
                themePreference.setSummary(getResources().getStringArray(R.array.theme_preference_list)[themeIdx]);
            } catch (Exception e) {
                e.printStackTrace();
            }


            consentPreference = findPreference("consent_setting");

            consentPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    showConsentDialog();

                    // Returning false leaves the default click handling in place after the dialog
                    // opens.
                    return false;
                }
            });

            // A true PREF_CONSENT_IS_EU flag shows "Non-Personalized Ads", and false or unset
            // shows "Personalized Ads".
            setSummary("consent_setting", TensePrefs.getPrefBoolean(activity, "PREF_CONSENT_IS_EU", false) ? "Non-Personalized Ads" : "Personalized Ads");


            // SharedPreferences keeps listeners only weakly, so holding the listener in a field
            // keeps it alive while the fragment exists.
            sharedPrefs.registerOnSharedPreferenceChangeListener(themeChangeListener);


        }

        /**
         * Builds a new dialog from layout_consent on each click, overwriting the dialog and button
         * fields each time.
         */
        private void showConsentDialog() {

            LayoutInflater inflater = LayoutInflater.from(activity);

            View v = inflater.inflate(R.layout.layout_consent, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setView(v);


            dialogBuilder.setCancelable(true);


            okButton = v.findViewById(R.id.buttonOk);
            cancelButton = v.findViewById(R.id.buttonCancel);

            consentDialog = dialogBuilder.create();

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ConsentInformation consentInformation = ConsentInformation.getInstance(getActivity().getApplicationContext());
                    // Resets the Consent SDK's stored consent information, then closes the dialog;
                    // any failure while dismissing is ignored.
                    consentInformation.reset();

                    try {
                        if (consentDialog.isShowing()) {
                            consentDialog.dismiss();
                        }
                    } catch (Exception e) {

                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        if (consentDialog.isShowing()) {
                            consentDialog.dismiss();
                        }
                    } catch (Exception e) {

                    }
                }
            });

            consentDialog.show();

        }

        /**
         * Reacts only when the changed key belongs to a ListPreference and is the theme key: it
         * shows the new entry as the summary and restarts. Other keys are ignored.
         */
        SharedPreferences.OnSharedPreferenceChangeListener themeChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                Preference pref = findPreference(key);
                if (pref instanceof ListPreference) {
                    if (key.equals("theme_preference_updated")) {
                        ListPreference listPref = (ListPreference) pref;
                        sharedPrefs.edit().putString("theme_preference_updated", key);
                        sharedPrefs.edit().commit();
                        pref.setSummary(listPref.getEntry());

                        restartApp();

                    }
                }

            }
        };

        // Relaunches the app from its launch intent and ends the current process
        private void restartApp() {
            try {
                AlarmManager mgr = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                Intent launchIntent = getActivity().getBaseContext().getPackageManager().getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(launchIntent);

                // Ends the process right after the launch intent starts, so no running activity
                // keeps the old theme.
                System.exit(0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Keys not found in the current hierarchy are skipped, and nothing is set.
         */
        private void setSummary(String prefKey, String summary) {
            Preference pref = findPreference(prefKey);

            if (null != pref) {
                pref.setSummary(summary);
            }
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }
    }
}
