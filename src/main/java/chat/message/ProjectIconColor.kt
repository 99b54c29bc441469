package chat.message

import kotlinx.serialization.Serializable

/**
 * The RGB colour of a shared project's icon, each channel 0–255.
 */
@Serializable
data class ProjectIconColor(val r: Int, val g: Int, val b: Int)
