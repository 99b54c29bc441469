/*
 * Holds a decoded bitmap drawable and a flag for whether it was sampled, with value equality: two
 * results are equal only when both the drawable and the flag are equal.
 */
package app.imagefetch

import android.graphics.drawable.BitmapDrawable

/**
 * Decoded drawable of a fetch and whether it was sampled.
 */
class FetchResult(
    val drawable: BitmapDrawable,
    val isSampled: Boolean,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FetchResult) return false

        if (drawable != other.drawable) return false
        if (isSampled != other.isSampled) return false

        return true
    }

    override fun hashCode(): Int {
        var result = drawable.hashCode()
        result = 31 * result + isSampled.hashCode()
        return result
    }
}
