// Stand-in for Play Services' sign-in callbacks (minified w1.f_2).
package w1;

public interface f_2 {
}
