// Stand-in for Firebase Analytics' FirebaseAnalytics: it hands what it is told to the in-memory
// measurement client stand-in (W0_2); nothing is sent anywhere.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.internal.measurement.W0_2;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final W0_2 client;

    private FirebaseAnalytics(W0_2 client) {
        this.client = client;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics(W0_2.s(context, null, null, null, null));
        }
        return instance;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        client.d(activity, screenName, screenClassOverride);
    }
}
