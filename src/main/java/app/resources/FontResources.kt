package app.resources

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

object FontResources {
    /** Loads the font resource [resId]; throws if it is not found. */
    fun loadFont(resId: Int, context: Context): Typeface? = ResourcesCompat.getFont(context, resId)
}
