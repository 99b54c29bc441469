package imageload

import android.graphics.drawable.Drawable
import androidx.compose.ui.graphics.painter.Painter
import coil.compose.AsyncImagePainter

/** The image painter a load reports to: it takes the new load state and turns drawables into painters. */
interface ImagePainterHost {
    fun updateState(state: AsyncImagePainter.State)
    fun toPainter(drawable: Drawable): Painter
}
