package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 回复消息中的密码项目模板信息
 */
@Serializable
data class GetChatMessageListReplyPasscodeProjectTemplateInfo(
    @SerialName("project_template_id") val projectTemplateId: String = "",
    @SerialName("project_name") val projectName: String = "",
    val icon: String = "",
    @SerialName("icon_rgb") val iconRgb: GetChatMessageListReplyIconRgb? = null,
    @SerialName("user_has_this_project") val userHasThisProject: Boolean = false,
    @SerialName("is_project_template_deleted") val isProjectTemplateDeleted: Boolean = false,
    @SerialName("coin_product_amount") val coinProductAmount: Long = 0,
    @SerialName("can_install") val canInstall: Boolean = false,
    val passcode: String = "",
)
