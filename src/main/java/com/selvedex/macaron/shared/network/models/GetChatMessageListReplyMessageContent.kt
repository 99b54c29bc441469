/*
 * Models one chat message's content in a JSON reply decoded with kotlinx.serialization, mapping
 * snake_case keys onto Kotlin properties; nested types carry the richer payloads.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so an object missing any key still decodes: absent strings become
 * empty, absent nested objects and the other lists become null, and display_command_list becomes
 * an empty list.
 */
@Serializable
data class GetChatMessageListReplyMessageContent(
    val type: String = "",
    val text: String = "",
    @SerialName("image_url") val imageUrl: String = "",
    @SerialName("project_info") val projectInfo: GetChatMessageListReplyProjectInfo? = null,
    @SerialName("passcode_project_template_info") val passcodeProjectTemplateInfo: GetChatMessageListReplyPasscodeProjectTemplateInfo? = null,
    @SerialName("gift_project_info_list") val giftProjectInfoList: List<GetChatMessageListReplyProjectInfo>? = null,
    @SerialName("notification_project") val notificationProject: GetChatMessageListReplyNotificationProject? = null,
    @SerialName("daily_spark") val dailySpark: GetChatMessageListReplyDailySpark? = null,
    @SerialName("user_image_list") val userImageList: List<GetChatMessageListReplyUserImage>? = null,
    @SerialName("assistant_image_data") val assistantImageData: GetChatMessageListReplyAssistantImageData? = null,
    @SerialName("display_command_list") val displayCommandList: List<String> = emptyList(),
    @SerialName("mini_card") val miniCard: GetChatMessageListReplyMiniCard? = null
)
