// Stand-in for a minified Play Services helper (android.support.v4.media.session.b_2) that
// UnsupportedClientBuilder calls with its options before it throws; here it does nothing.
package android.support.v4.media.session;

public final class b_2 {
    public static void a(Object o) {
    }
}
