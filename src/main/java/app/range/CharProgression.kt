package app.range

import app.internal.getProgressionLastElement

/**
 * A progression of values which belong to the integral range of Char.
 */
abstract class CharProgression(start: Char, endInclusive: Char) : Iterable<Char> {
    /** The first [Char] of the progression. */
    val first: Char = start
    /** The last [Char] of the progression. */
    val last: Char = getProgressionLastElement(start.code, endInclusive.code, 1).toChar()
    /** The step of the progression. */
    val step: Int = 1

    /**
     * Creates a character iterator over the [first], [last], and [step] values of the progression.
     */
    final override fun iterator(): CharIterator = CharProgressionIterator(first, last, step)

    /**
     * Declared without members so that code can still refer to or extend
     * CharProgression.Companion.
     */
    companion object
}
