package signin;

public interface SignInClient extends e1.a_2.f_2 {

    void setCallbacks(w1.f_2 callbacks);

    void disconnect();
}
