package signin;

/**
 * The type of SignInOptions' last constructor argument, which is always null and never read.
 */
final class SignInOptionsToken {
    private SignInOptionsToken() {
    }
}
