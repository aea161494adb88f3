// Stand-in for Google Mobile Ads' ad error (minified C0.b_2).
package C0;

public class b_2 {
}
