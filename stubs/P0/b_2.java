// Stand-in for Google Mobile Ads' interstitial load callback (minified P0.b_2):
// b(Object) loaded, a(C0.l_2) failed.
package P0;

public abstract class b_2 {
    public void b(Object ad) {
    }

    public void a(C0.l_2 loadAdError) {
    }
}
