// Stand-in for Play Services' Objects helper (minified g1.m_2): a(Object, Object) equality,
// b(Object...) hash.
package g1;

import java.util.Arrays;
import java.util.Objects;

public final class m_2 {
    public static boolean a(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int b(Object... objects) {
        return Arrays.hashCode(objects);
    }
}
