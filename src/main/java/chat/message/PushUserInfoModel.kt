package chat.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The ext JSON of an IM push. Every key is optional, and a missing one stays null.
 */
@Serializable
data class PushUserInfoModel(
    val imGroupId: String? = null,
    @SerialName("notice_type") val noticeType: String? = null,
    @SerialName("project_id") val projectId: String? = null
)
