/*
 * Information screen whose rows open the app's store page, a feedback email and a share message,
 * all through one click handler that switches on the view id. Every launch goes through
 * startActivitySafely, so a device with no app for an intent leaves the screen as it is instead of
 * failing.
 */
package com.bratedex.app.en.engrammars.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bratedex.app.en.engrammars.R;

public class InfoActivity extends AppCompatActivity
        implements View.OnClickListener {
    ImageButton backButton;
    LinearLayout rateLayout, shareLayout, feedbackLayout;
    TextView versionText;

    /**
     * Returns false only when no installed app accepts the intent; the rate branch uses that to
     * fall back, the other branches ignore it.
     */
    private boolean startActivitySafely(Intent intent) {
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        Intent goToIntent;
        switch (v.getId()) {
            case R.id.backbutton:
                finish();
                return;
            case R.id.rate:
                // The market: link is tried first; if nothing handles it, the same intent gets the
                // web store address for the same package, and a second failure is ignored.
                goToIntent = new Intent(Intent.ACTION_VIEW);
                goToIntent.setData(Uri
                        .parse("market://details?id="
                                + getString(R.string.app_package)));
                if (!startActivitySafely(goToIntent)) {
                    // no store app installed, open the web store instead
                    goToIntent
                            .setData(Uri
                                    .parse("https://play.google.com/store/apps/details?id="
                                            + getString(R.string.app_package)));
                    startActivitySafely(goToIntent);
                }
                return;
            case R.id.feedback:
                goToIntent = new Intent(Intent.ACTION_SEND);
                // The recipient comes from the gmail_feedback string resource; the chooser lets
                // the user pick which app sends it.
                goToIntent.setType("text/email");
                goToIntent.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{getString(R.string.gmail_feedback)});
                goToIntent.putExtra(Intent.EXTRA_SUBJECT,
                        "[EnglishGrammar]Feedback");
                goToIntent.putExtra(Intent.EXTRA_TEXT,
                        "Dear Example Team, Below are my feedback: \n");
                goToIntent = Intent.createChooser(goToIntent, "Feedback:");
                startActivitySafely(goToIntent);
                return;
            case R.id.share:
                // The shared text embeds a web store link built from the app_package string.
                goToIntent = new Intent(Intent.ACTION_SEND);
                goToIntent.setType("text/plain");
                goToIntent.putExtra(Intent.EXTRA_SUBJECT,
                        "Good application about English Grammar");
                goToIntent
                        .putExtra(
                                Intent.EXTRA_TEXT,
                                "\nLet me recommend you this application to study English\n\nhttps://play.google.com/store/apps/details?id="
                                        + getString(R.string.app_package) + "\n\n");
                goToIntent = Intent.createChooser(goToIntent, "choose one");
                startActivitySafely(goToIntent);
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        versionText = findViewById(R.id.version);
        versionText.setText("Version 1.3.07");
        // The rate, share and feedback rows are LinearLayouts that become clickable through the
        // listeners set below.
        rateLayout = findViewById(R.id.rate);
        shareLayout = findViewById(R.id.share);
        feedbackLayout = findViewById(R.id.feedback);

        TextView titleText = findViewById(R.id.toptitle);
        titleText.setText("Information");

        // One listener serves the back button and the three rows; onClick tells them apart by view
        // id and returns after each branch.
        backButton = findViewById(R.id.backbutton);
        backButton.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
    }
}
