package chat.message

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails if any is absent.
 */
@Serializable
data class ShareProjectInfo(
    val projectId: String,
    val projectName: String,
    val projectIcon: String,
    val projectIconBackground: String,
    val iconRGB: ProjectIconColor,
    val sharePassword: String
)
