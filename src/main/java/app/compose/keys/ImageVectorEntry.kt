/*
 * Data class comparing ImageVector and configFlags together, usable as a map key.
 */
package app.compose.keys

import androidx.compose.ui.graphics.vector.ImageVector

data class ImageVectorEntry(
    val imageVector: ImageVector,
    val configFlags: Int
)
