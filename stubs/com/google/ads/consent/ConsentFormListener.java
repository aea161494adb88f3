// Stand-in for the consent SDK's ConsentFormListener (com.google.ads.consent): c() loaded,
// d() opened, then closed or error.
package com.google.ads.consent;

public abstract class ConsentFormListener {
    public void c() {
    }

    public void d() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    public void onConsentFormError(String errorDescription) {
    }
}
