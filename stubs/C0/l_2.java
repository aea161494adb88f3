// Stand-in for Google Mobile Ads' load error (minified C0.l_2), an ad error whose c() is its message.
package C0;

public class l_2 extends b_2 {
    private final String message;

    public l_2(String message) {
        this.message = message;
    }

    public String c() {
        return message;
    }
}
