package signin;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInApisTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void theApiBuilderMakesTheSignInClientAndTheInternalOneThrows() {
    assertTrue(SignInApis.clientBuilder.a(context, Looper.getMainLooper(), new g1.d_2(),
        SignInOptions.defaultOptions, null, null) instanceof w1.a_2);
    assertThrows(NullPointerException.class, () -> SignInApis.internalClientBuilder.a(context,
        Looper.getMainLooper(), new g1.d_2(), SignInOptions.defaultOptions, null, null));
  }
}
