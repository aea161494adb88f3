package signin;

import com.google.android.gms.common.api.Scope;

public abstract class SignInApis {
    public static final e1.a_2.g_2 apiClientKey = new e1.a_2.g_2();
    public static final e1.a_2.g_2 internalClientKey = new e1.a_2.g_2();
    public static final e1.a_2.a_3 clientBuilder = new SignInClientBuilder();
    static final e1.a_2.a_3 internalClientBuilder = new UnsupportedClientBuilder();
    public static final Scope profileScope = new Scope("profile");
    public static final Scope emailScope = new Scope("email");
    public static final e1.a_2 signInApi = new e1.a_2("SignIn.API", clientBuilder, apiClientKey);
    public static final e1.a_2 signInInternalApi = new e1.a_2("SignIn.INTERNAL_API", internalClientBuilder, internalClientKey);
}
