/*
 * Builds the JSON payload of a custom IM message: group and member ids, the sender's locale, time
 * zone and region, a MessageData content list, and a display nickname and text. Each property maps
 * to a snake_case key through SerialName. The secondary constructor sets both display fields to
 * "1", so callers only pass the ids, locale data and content.
 */
package chat.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Custom Message 的 payload 结构
 */
@Serializable
data class CustomMessagePayload(
    // GroupChat 相关字段
    @SerialName("group_chat_id") val groupChatId: String,             // 后端 GroupChat ID
    @SerialName("im_group_id") val imGroupId: String,               // IM Group ID
    @SerialName("im_user_id") val imUserId: String,                // IMUserID
    @SerialName("group_chat_member_id") val groupChatMemberId: String,       // 群聊中的成员 ID

    // 本地化信息
    @SerialName("locale_language") val localeLanguage: String,          // 语言偏好
    @SerialName("time_zone") val timeZone: String,                // 时区
    @SerialName("client_region") val clientRegion: String,            // 客户端区域

    // 消息数据 - 核心内容
    @SerialName("message_data") val messageData: MessageData,        // 消息数据容器

    // 显示用户昵称
    @SerialName("display_user_nickname") val displayUserNickname: String,

    // 显示文本
    @SerialName("display_text") val displayText: String,
) {
    // 显示用户昵称与显示文本固定为 "1"
    constructor(
        groupChatId: String,
        imGroupId: String,
        imUserId: String,
        groupChatMemberId: String,
        localeLanguage: String,
        timeZone: String,
        clientRegion: String,
        messageData: MessageData,
    ) : this(
        groupChatId,
        imGroupId,
        imUserId,
        groupChatMemberId,
        localeLanguage,
        timeZone,
        clientRegion,
        messageData,
        "1",
        "1",
    )

    /**
     * The Json instance is built on first access and then shared. ignoreUnknownKeys lets payloads
     * with extra keys decode, and isLenient accepts relaxed JSON input.
     */
    companion object {
        // 延迟初始化的 Json 实例
        val json by lazy { Json { ignoreUnknownKeys = true; isLenient = true } }
    }
}
