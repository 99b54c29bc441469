package app.math.decimal

import kotlin.math.abs
import kotlin.math.max
import kotlin.text.StringsKt

/**
 * Decimal fraction with some predetermined scale (number of decimal digits).
 *
 * @param value unscaled value (multiply by `10 ** -scale` to get value as `Double`)
 * @param scale number of positive digits in fractional part
 */
class DecimalFraction(
    val value: Int,
    val scale: Int
) : Comparable<DecimalFraction> {
    /**
     * A negative scale is rejected because scale is used as an index into powersOfTen.
     */
    init {
        require(scale >= 0) { "Digits must be non-negative, but was $scale" }
    }

    /**
     * Example: value 125 at scale 2 gives 1250 at scale 3 and 12 at scale 1. Scaling down
     * truncates toward zero, and scaling up multiplies in Int, which wraps on overflow.
     */
    fun rescale(newScale: Int): Int = when {
        newScale == scale -> value
        newScale > scale -> value * powersOfTen[newScale - scale]
        else -> value / powersOfTen[scale - newScale]
    }

    /**
     * Both sides move to the larger scale, so no digits are dropped. For example, (15, 1) vs (125,
     * 2) compares 150 with 125.
     */
    override fun compareTo(other: DecimalFraction): Int {
        val maxScale = max(scale, other.scale)
        return rescale(maxScale).compareTo(other.rescale(maxScale))
    }

    /**
     * Equality is by value, so (15, 1) equals (150, 2).
     */
    override fun equals(other: Any?): Boolean {
        if (other !is DecimalFraction) {
            return false
        }
        val maxScale = max(scale, other.scale)
        return rescale(maxScale).compareTo(other.rescale(maxScale)) == 0
    }

    /**
     * Always throws, so instances cannot be keys in hash-based maps or sets.
     */
    override fun hashCode(): Int =
        throw UnsupportedOperationException("DecimalFraction is not supposed to be used as a hash key")

    override fun toString(): String {
        val factor = powersOfTen[scale]
        val absValue = abs(value.toLong())
        val sign = if (value < 0) "-" else ""
        // Example: value 125 at scale 2 gives integer part 1, and 25 + 100 = "125" is passed to M.
        // For value 5 the string is "105", which keeps the zero digit.
        return "$sign${absValue / factor}." + StringsKt.M((absValue % factor + factor).toString(), "1")
    }
}
