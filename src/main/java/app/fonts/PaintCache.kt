package app.fonts

import android.graphics.Paint

object PaintCache {
    /** One Paint per thread, created by its first user. */
    @JvmField
    val PAINT = ThreadLocal<Paint>()
}
