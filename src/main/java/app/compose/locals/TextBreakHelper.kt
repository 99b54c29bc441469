/*
 * Finds character or word ranges in a text with a `java.text.BreakIterator`: mode 0 steps over
 * iterator boundaries, and any other mode only accepts ranges that start and end on letter or
 * digit runs. `setText` must be called before any query, because it sets both the stored text and
 * the `lateinit` iterator's text; until then `getText` throws. Ranges are returned in the shared
 * two-slot buffer from `toRange`, so each result is overwritten by the next query. The companion
 * holds one slot per mode for shared instances.
 */
package app.compose.locals

import android.content.IntentFilter
import java.text.BreakIterator

class TextBreakHelper(
    val mode: Int
) : ParameterizedText() {
    /**
     * Must be assigned, with a character or word iterator to suit the mode, before `setText` or
     * any range query.
     */
    lateinit var iterator: BreakIterator

    override fun followingRange(offset: Int): IntArray? {
        when (mode) {
            0 -> {
                var currentOffset = offset
                val textLength = getText().length
                // Offsets at or past the end, or an empty text, give no following range; negative
                // offsets are clamped to 0 below.
                if (textLength <= 0 || currentOffset >= textLength) {
                    return null
                }
                if (currentOffset < 0) {
                    currentOffset = 0
                }
                // Moves forward to the first boundary at or after the offset; running off the end
                // gives null.
                while (!iterator.isBoundary(currentOffset)) {
                    currentOffset = iterator.following(currentOffset)
                    if (currentOffset == -1) {
                        return null
                    }
                }
                val nextOffset = iterator.following(currentOffset)
                if (nextOffset == -1) {
                    return null
                }
                // For example, for `abc` with a character iterator and offset 1, 1 is a boundary
                // and the next is 2, giving [1, 2].
                return toRange(currentOffset, nextOffset)
            }
            else -> {
                var currentOffset = offset
                val textLength = getText().length
                if (textLength <= 0 || currentOffset >= getText().length) {
                    return null
                }
                if (currentOffset < 0) {
                    currentOffset = 0
                }
                // Because the first test already needs a non-letter, the loop runs exactly while
                // the current offset is not on a letter or digit, jumping ahead one boundary at a
                // time.
                while (!isWordChar(currentOffset) && (!isWordChar(currentOffset) || (currentOffset != 0 && isWordChar(currentOffset - 1)))) {
                    currentOffset = iterator.following(currentOffset)
                    if (currentOffset == -1) {
                        return null
                    }
                }
                val nextOffset = iterator.following(currentOffset)
                // The next boundary must end a word; for `hi there` from offset 2 this gives start
                // 3 and end 8, so [3, 8].
                if (nextOffset != -1 && isWordEnd(nextOffset)) {
                    return toRange(currentOffset, nextOffset)
                }
                return null
            }
        }
    }

    override fun precedingRange(offset: Int): IntArray? {
        when (mode) {
            0 -> {
                var currentOffset = offset
                val textLength = getText().length
                // Offsets at or before 0, or an empty text, give no preceding range; offsets past
                // the end are clamped to the length.
                if (textLength <= 0 || currentOffset <= 0) {
                    return null
                }
                if (currentOffset > textLength) {
                    currentOffset = textLength
                }
                // Moves back to the first boundary at or before the offset.
                while (!iterator.isBoundary(currentOffset)) {
                    currentOffset = iterator.preceding(currentOffset)
                    if (currentOffset == -1) {
                        return null
                    }
                }
                val prevOffset = iterator.preceding(currentOffset)
                if (prevOffset == -1) {
                    return null
                }
                // The range runs from the previous boundary up to the current one.
                return toRange(prevOffset, currentOffset)
            }
            else -> {
                var currentOffset = offset
                val textLength = getText().length
                if (textLength <= 0 || currentOffset <= 0) {
                    return null
                }
                if (currentOffset > textLength) {
                    currentOffset = textLength
                }
                while (true) {
                    // Steps back while the character before the position is not a letter or digit
                    // and the position is not a word end.
                    if (currentOffset > 0 && !isWordChar(currentOffset - 1) && !isWordEnd(currentOffset)) {
                        currentOffset = iterator.preceding(currentOffset)
                        if (currentOffset == -1) {
                            return null
                        }
                    } else {
                        val prevOffset = iterator.preceding(currentOffset)
                        // The previous boundary must start a word: for `hi there` at offset 8 it
                        // is 3, preceded by a space, giving [3, 8].
                        if (prevOffset != -1 && isWordChar(prevOffset) && (prevOffset == 0 || !isWordChar(prevOffset - 1))) {
                            return toRange(prevOffset, currentOffset)
                        }
                        return null
                    }
                }
            }
        }
    }

    // Text iterators provide no intent filter, kind value or reset action.
    override fun createFilter(): IntentFilter = throw AbstractMethodError()

    override fun getKind(): Int = throw AbstractMethodError()

    override fun reset(): Unit = throw AbstractMethodError()

    /**
     * Both modes store the text and then reset the iterator on it, so the two stay in step.
     */
    fun setText(b: String) {
        when (mode) {
            0 -> {
                content = b
                iterator.setText(b)
                return
            }
            else -> {
                content = b
                iterator.setText(b)
                return
            }
        }
    }

    fun isWordEnd(i: Int): Boolean {
        val textLength = i
        // True when the character before `i` is a letter or digit and `i` is the text end or sits
        // on a non-letter; for `hi there`, 2 and 8 qualify.
        return textLength > 0 && isWordChar(textLength - 1) && (textLength == getText().length || !isWordChar(textLength))
    }

    fun isWordChar(i: Int): Boolean {
        val index = i
        val textLength = getText().length
        // Out-of-range indexes count as non-word characters, so the callers need no bounds checks.
        if (index < 0 || index >= textLength) {
            return false
        } else if (Character.isLetterOrDigit(getText().codePointAt(index))) {
            return true
        } else {
            return false
        }
    }

    companion object {
        @JvmField
        var charInstance: TextBreakHelper? = null

        @JvmField
        var wordInstance: TextBreakHelper? = null
    }
}
