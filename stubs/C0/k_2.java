// Stand-in for Google Mobile Ads' full-screen content callback (minified C0.k_2):
// b() dismissed, c(b_2) failed to show, e() shown.
package C0;

public abstract class k_2 {
    public void b() {
    }

    public void c(b_2 adError) {
    }

    public void e() {
    }
}
