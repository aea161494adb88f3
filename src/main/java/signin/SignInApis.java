/*
 * Declares two sign-in Api descriptors, each paired with its own client key. The public one builds
 * clients through SignInClientBuilder; the internal one uses UnsupportedClientBuilder, which
 * throws. It also defines the "profile" and "email" scopes.
 */
package signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public abstract class SignInApis {
    public static final Api.ClientKey apiClientKey = new Api.ClientKey();
    public static final Api.ClientKey internalClientKey = new Api.ClientKey();
    public static final Api.AbstractClientBuilder clientBuilder = new SignInClientBuilder();
    static final Api.AbstractClientBuilder internalClientBuilder = new UnsupportedClientBuilder();
    public static final Scope profileScope = new Scope("profile");
    public static final Scope emailScope = new Scope("email");
    public static final Api signInApi = new Api("SignIn.API", clientBuilder, apiClientKey);
    public static final Api signInInternalApi = new Api("SignIn.INTERNAL_API", internalClientBuilder, internalClientKey);
}
