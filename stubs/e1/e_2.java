// Stand-in for Play Services' API client (minified e1.e_2) with its connection callbacks a_2 and
// connection-failed listener b_2.
package e1;

public abstract class e_2 {
    public interface a_2 {
    }

    public interface b_2 {
    }
}
