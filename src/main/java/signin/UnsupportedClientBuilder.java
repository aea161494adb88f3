package signin;

import android.content.Context;
import android.os.Looper;

final class UnsupportedClientBuilder extends e1.a_2.a_3 {
    // This builder never creates a client; it always throws.
    @Override
    public final e1.a_2.f_2 a(Context context, Looper looper, g1.d_2 clientSettings, Object obj, e1.e_2.a_2 connectionCallbacks, e1.e_2.b_2 connectionFailedListener) {
        android.support.v4.media.session.b_2.a(obj);
        int i = w1.a_2.M;
        throw null;
    }
}
