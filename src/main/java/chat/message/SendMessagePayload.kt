/*
 * Request body for sending a message: conversation and sender ids, locale, time zone, region, the
 * message content list and display strings, each mapped to a snake_case JSON key.
 */
package chat.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class SendMessagePayload(
    @SerialName("group_chat_id") val groupChatId: String,
    @SerialName("im_group_id") val imGroupId: String,
    @SerialName("im_user_id") val imUserId: String,
    @SerialName("group_chat_member_id") val groupChatMemberId: String,
    @SerialName("locale_language") val localeLanguage: String,
    @SerialName("time_zone") val timeZone: String,
    @SerialName("client_region") val clientRegion: String,
    @SerialName("message_data") val messageData: SendMessageData,
    @SerialName("display_user_nickname") val displayUserNickname: String,
    @SerialName("display_text") val displayText: String
) {
    companion object {
        /**
         * Static field for Java callers; ignoreUnknownKeys lets decoding skip keys this class
         * lacks.
         */
        @JvmField
        val json = Json { ignoreUnknownKeys = true }
    }
}
