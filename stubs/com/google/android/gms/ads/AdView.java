// Stand-in for Google Mobile Ads' banner view (com.google.android.gms.ads.AdView): no ad is served
// here, so it is an empty frame that shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is served here: the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
