// Stand-in for Google Mobile Ads' ad request (minified C0.g_2) and its builder a_2:
// b(Class, Bundle) adds an adapter's extras, g() builds.
package C0;

import android.os.Bundle;

public class g_2 {
    public static class a_2 {
        public a_2 b(Class<?> adapter, Bundle extras) {
            return this;
        }

        public g_2 g() {
            return new g_2();
        }
    }
}
