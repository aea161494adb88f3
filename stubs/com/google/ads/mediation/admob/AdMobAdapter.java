// Stand-in for Google Mobile Ads' AdMobAdapter, the class an ad request's extras bundle is keyed by.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
