package app.comparators

import kotlinx.coroutines.debug.internal.a_2
import app.lambda.DispatchingLambda

/**
 * Comparator whose behaviour is chosen by [kind]; [delegate] holds the selectors or function it compares with.
 */
class ComparatorWrapper(
  @JvmField val kind: Int,
  @JvmField val delegate: Any?
) : Comparator<Any?> {

  /**
   * Every kind except KIND_SELECTORS expects the delegate to return a Number, and toInt()
   * truncates it, so 0.9 compares as equal. A non-Number result throws ClassCastException.
   */
  override fun compare(a: Any?, b: Any?): Int = when (kind) {
    KIND_SELECTORS -> {
      // First selector whose keys differ decides the order
      @Suppress("UNCHECKED_CAST")
      val sels = delegate as Array<(Any?) -> Comparable<Any?>?>
      // An empty selector array, or ties on every selector, makes the two elements equal.
      for (s in sels) {
        val r = NullSafeComparator.compareNullable(s(a), s(b))
        if (r != 0) return r
      }
      0
    }
    KIND_LAMBDA2 -> {
      @Suppress("UNCHECKED_CAST")
      val f = delegate as (Any?, Any?) -> Any?
      (f(a, b) as Number).toInt()
    }
    KIND_LAMBDA1 -> {
      val f = delegate as DispatchingLambda
      (f(a, b) as Number).toInt()
    }
    KIND_SELECTOR -> {
      val sel = delegate as a_2
      (sel(a, b) as Number).toInt()
    }
    else -> {
      val sel = delegate as a_2
      (sel(a, b) as Number).toInt()
    }
  }

  companion object {
    const val KIND_SELECTORS = 0
    const val KIND_LAMBDA2   = 1
    const val KIND_LAMBDA1   = 2
    const val KIND_SELECTOR  = 3
  }
}
