// Stand-in for Play Services' sign-in client (minified w1.a_2), the client SignInClientBuilder
// creates. Nothing signs in here.
package w1;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

public class a_2 implements e1.a_2.f_2 {
    public static int M;

    public a_2(Context context, Looper looper, boolean requireSignIn, g1.d_2 clientSettings, Bundle options, e1.e_2.a_2 connectionCallbacks, e1.e_2.b_2 connectionFailedListener) {
    }

    // The sign-in options bundle made from the client settings; these hold none.
    public static Bundle l0(g1.d_2 clientSettings) {
        return new Bundle();
    }
}
