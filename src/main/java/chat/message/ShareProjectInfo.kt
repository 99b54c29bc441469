/*
 * Serializable shared-project details, including icon color and share password.
 */
package chat.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field is nullable or defaulted, so decoding fails when any key is missing.
 */
@Serializable
data class ShareProjectInfo(
    @SerialName("project_id") val projectId: String,
    @SerialName("project_name") val projectName: String,
    @SerialName("project_icon") val projectIcon: String,
    @SerialName("project_icon_background") val projectIconBackground: String,
    @SerialName("icon_rgb") val iconRgb: ProjectIconColor,
    @SerialName("share_password") val sharePassword: String
)
