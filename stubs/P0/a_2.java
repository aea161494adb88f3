// Stand-in for Google Mobile Ads' interstitial ad (minified P0.a_2): no ad is served here, so a load
// answers its callback with a failure and no interstitial is ever made.
package P0;

import android.app.Activity;
import android.content.Context;

public abstract class a_2 {
    public static void b(Context context, String adUnitId, C0.g_2 request, b_2 callback) {
        callback.a(new C0.l_2("no ad is served here"));
    }

    public abstract void c(C0.k_2 callback);

    public abstract void e(Activity activity);
}
