// Stand-in for Play Services' client settings (minified g1.d_2).
package g1;

public class d_2 {
}
