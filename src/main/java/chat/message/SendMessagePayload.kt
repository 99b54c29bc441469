package chat.message

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class SendMessagePayload(
    val groupChatId: String,
    val imGroupId: String,
    val imUserId: String,
    val groupChatMemberId: String,
    val localeLanguage: String,
    val timeZone: String,
    val clientRegion: String,
    val messageData: SendMessageData,
    val displayUserNickname: String,
    val displayText: String
) {
    companion object {
        /**
         * Shared Json that skips unknown keys instead of failing decoding; JvmField exposes it as
         * a plain static field.
         */
        @JvmField
        val json = Json { ignoreUnknownKeys = true }
    }
}
