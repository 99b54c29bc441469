/*
 * Data model decoded from JSON by kotlinx.serialization, mapping snake_case keys to properties;
 * every property has a default, so missing keys decode to empty strings, false or null.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Slogan has no SerialName, so its JSON key is the property name itself.
 */
@Serializable
data class GetChatMessageListReplyProjectInfo(
    @SerialName("project_id")
    val projectId: String = "",
    @SerialName("project_name")
    val projectName: String = "",
    @SerialName("project_icon")
    val projectIcon: String = "",
    @SerialName("project_icon_background")
    val projectIconBackground: String = "",
    @SerialName("is_project_deleted")
    val isProjectDeleted: Boolean = false,
    @SerialName("icon_rgb")
    val iconRgb: GetChatMessageListReplyIconRgb? = null,
    val slogan: String = "",
    @SerialName("project_template_id")
    val projectTemplateId: String = "",
)
