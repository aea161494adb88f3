package signin;

import android.content.Context;
import android.os.Looper;

final class SignInClientBuilder extends e1.a_2.a_3 {
    @Override
    public final e1.a_2.f_2 a(Context context, Looper looper, g1.d_2 clientSettings, Object obj, e1.e_2.a_2 connectionCallbacks, e1.e_2.b_2 connectionFailedListener) {
        SignInOptions options = (SignInOptions) obj;
        return new w1.a_2(context, looper, true, clientSettings, w1.a_2.l0(clientSettings), connectionCallbacks, connectionFailedListener);
    }
}
