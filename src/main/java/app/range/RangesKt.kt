package app.range

import kotlin.ranges.IntProgression
import kotlin.ranges.IntRange

/**
 * Ensures that this value lies in the specified range [minimumValue]..[maximumValue].
 *
 * @return this value if it's in the range, or [minimumValue] if this value is less than [minimumValue], or [maximumValue] if this value is greater than [maximumValue].
 */
public fun kotlin.Double.coerceIn(minimumValue: kotlin.Double, maximumValue: kotlin.Double): kotlin.Double {
    // Reversed bounds throw instead of picking a bound; equal bounds are allowed and return that
    // bound. A NaN receiver fails both comparisons and comes back unchanged.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum ${maximumValue} is less than minimum ${minimumValue}.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

public fun kotlin.Float.coerceIn(minimumValue: kotlin.Float, maximumValue: kotlin.Float): kotlin.Float {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum ${maximumValue} is less than minimum ${minimumValue}.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

public fun kotlin.Int.coerceIn(minimumValue: kotlin.Int, maximumValue: kotlin.Int): kotlin.Int {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum ${maximumValue} is less than minimum ${minimumValue}.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

public fun kotlin.Long.coerceIn(minimumValue: kotlin.Long, maximumValue: kotlin.Long): kotlin.Long {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum ${maximumValue} is less than minimum ${minimumValue}.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

/**
 * Returns a progression that goes over the same range with the given step.
 */
public infix fun IntRange.step(step: Int): IntProgression {
    // Only a positive step is accepted; last is trimmed to the last reachable value, e.g. (1..10)
    // step 4 gives 1, 5, 9.
    if (step <= 0) throw IllegalArgumentException("Step must be positive, was: $step.")
    return IntProgression.fromClosedRange(first, last, if (this.step > 0) step else -step)
}

/**
 * Creates a range from this value (inclusive) to the specified [to] value (exclusive).
 *
 * The [to] value must be greater than this value to create a non-empty range.
 */
public infix fun Int.until(to: Int): IntRange {
    // Guards to - 1 from overflow: with Int.MIN_VALUE it would wrap to Int.MAX_VALUE and produce a
    // huge range. E.g. 3 until 3 gives 3..2, which is empty.
    if (to <= Int.MIN_VALUE) return IntRange.EMPTY
    return this..(to - 1)
}
