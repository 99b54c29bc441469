/*
 * Orders Comparables ascending by their own compareTo, and reversed() returns
 * ReverseOrderComparator.
 */
package app.comparators

object NaturalOrderComparator : Comparator<Comparable<Any?>> {
  override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = a.compareTo(b)
  override fun reversed(): Comparator<Comparable<Any?>> = ReverseOrderComparator
}
