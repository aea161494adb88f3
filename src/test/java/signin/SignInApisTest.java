/*
 * Checks the two client builders of SignInApis with the same arguments. The public one builds a
 * SignInClientImpl from default ClientSettings and default SignInOptions. The internal one throws
 * NullPointerException.
 */
package signin;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInApisTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void theApiBuilderMakesTheSignInClientAndTheInternalOneThrows() {
    ClientSettings settings = ClientSettings.createDefault(context);
    // No-op callbacks; buildClient only needs them as arguments.
    GoogleApiClient.ConnectionCallbacks callbacks = new GoogleApiClient.ConnectionCallbacks() {
      @Override public void onConnected(Bundle connectionHint) {}
      @Override public void onConnectionSuspended(int cause) {}
    };
    GoogleApiClient.OnConnectionFailedListener failedListener = result -> {};
    // The client is built on the main looper.
    assertTrue(SignInApis.clientBuilder.buildClient(context, Looper.getMainLooper(), settings,
        SignInOptions.defaultOptions, callbacks, failedListener) instanceof SignInClientImpl);
    // Only the exception type is asserted, not its message or cause.
    assertThrows(NullPointerException.class, () -> SignInApis.internalClientBuilder.buildClient(context,
        Looper.getMainLooper(), settings, SignInOptions.defaultOptions, callbacks, failedListener));
  }
}
