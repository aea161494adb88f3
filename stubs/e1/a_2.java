// Stand-in for Play Services' API description (minified e1.a_2: name, client builder, client key)
// with its nested client key g_2, client builder a_3, client f_2 and options d_2. No sign-in happens.
package e1;

import android.content.Context;
import android.os.Looper;

public final class a_2 {
    private final String name;
    private final a_3 clientBuilder;
    private final g_2 clientKey;

    public a_2(String name, a_3 clientBuilder, g_2 clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }

    public static final class g_2 {
    }

    public abstract static class a_3 {
        public abstract f_2 a(Context context, Looper looper, g1.d_2 clientSettings, Object options, e_2.a_2 connectionCallbacks, e_2.b_2 connectionFailedListener);
    }

    public interface f_2 {
    }

    public interface d_2 {
    }
}
