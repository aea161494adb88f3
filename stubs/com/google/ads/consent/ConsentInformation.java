// Stand-in for the consent SDK's ConsentInformation (com.google.ads.consent), with no server: the
// status is held in memory and starts UNKNOWN, and the request location is unknown.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static ConsentInformation instance;
    ConsentStatus status = ConsentStatus.UNKNOWN;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(status);
    }

    // The request location is always unknown here.
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    // The status is UNKNOWN again.
    public void reset() {
        status = ConsentStatus.UNKNOWN;
    }
}
