/*
 * Walks from first toward last by step and stops after yielding the final element. notFinished
 * starts false when first already lies past last in the direction of the step.
 */
package app.range

import java.util.NoSuchElementException

internal class CharProgressionIterator(first: Char, last: Char, private val step: Int) : CharIterator() {
    private val finalElement: Int = last.code
    private var notFinished = if (step > 0) first.compareTo(last) <= 0 else first.compareTo(last) >= 0
    private var next = if (notFinished) first.code else finalElement

    override fun hasNext(): Boolean = notFinished

    override fun nextChar(): Char {
        val value = next
        if (value == finalElement) {
            if (!notFinished) throw NoSuchElementException()
            notFinished = false
        }
        else {
            next += step
        }
        return value.toChar()
    }
}
