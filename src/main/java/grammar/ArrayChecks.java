/*
 * Tells whether an int array contains only zeros.
 */
package grammar;

public abstract class ArrayChecks {
    public static boolean isAllZero(int[] list) {
        // An empty array counts as not all-zero, so {} returns false.
        if (list.length < 1) return false;

        for (int i : list)
            if (i != 0)
                return false;

        return true;
    }
}
