/*
 * Serializable reply holding a project's name, icon and optional share and template details, read
 * from snake_case keys.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode as empty strings or null.
 */
@Serializable
data class GetProjectShareStatusReply(
    @SerialName("project_id")
    val projectId: String = "",
    @SerialName("project_name")
    val projectName: String = "",
    val icon: String = "",
    @SerialName("icon_rgb")
    val iconRgb: GetProjectShareStatusReplyIconRgb? = null,
    @SerialName("share_data")
    val shareData: GetProjectShareStatusReplyShareData? = null,
    @SerialName("template_data")
    val templateData: GetProjectShareStatusReplyTemplateData? = null,
)
