/*
 * Orders two Comparables so that null sorts before any non-null value and identical references
 * compare equal.
 */
package app.comparators;

public class NullSafeComparator {
    public NullSafeComparator() {}

    public static int compareNullable(Comparable a, Comparable b) {
        return (a == b) ? 0 : ((a == null) ? -1 : ((b == null) ? 1 : a.compareTo(b)));
    }

    public NullSafeComparator(int i) {}
}
