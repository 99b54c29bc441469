package app.display

import android.content.Context
import androidx.compose.ui.unit.Density

object Densities {
    /** The density and font scale of the context's resources. */
    fun fromContext(context: Context): Density = Density(context)
}
