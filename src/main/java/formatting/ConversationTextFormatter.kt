package formatting

import com.selvedex.macaron.im.model.ConversationType
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * 会话列表中最后一条消息的显示文本
 */
object ConversationTextFormatter {

    /**
     * A group's raw last message may be the JSON payload of an IM custom message: it shows as
     * "display_user_nickname: display_text", or, for a system notice in message_data, as the notice
     * text in [locale] (else the first one). Anything else (Macaron's text, the API's latest message)
     * shows as it is.
     */
    fun format(rawLastMessage: String, type: ConversationType, locale: String): String {
        if (type == ConversationType.MACARON || !rawLastMessage.trimStart().startsWith("{")) return rawLastMessage
        val payload = try {
            Json.parseToJsonElement(rawLastMessage) as? JsonObject
        } catch (e: Exception) {
            null
        } ?: return rawLastMessage

        val notices = ((payload["message_data"] as? JsonObject)?.get("message_content_list") as? JsonArray)
            ?.mapNotNull { it as? JsonObject }
            ?.filter { it.string("type") == "system_notice" }
            ?.flatMap { (it["system_notice_list"] as? JsonArray)?.mapNotNull { n -> n as? JsonObject } ?: emptyList() }
            .orEmpty()
        if (notices.isNotEmpty()) {
            val notice = notices.firstOrNull { locale.startsWith(it.string("lang")) && it.string("lang").isNotEmpty() } ?: notices.first()
            return notice.string("content")
        }

        val text = payload.string("display_text")
        val nickname = payload.string("display_user_nickname")
        return when {
            text.isEmpty() -> rawLastMessage
            nickname.isEmpty() -> text
            else -> "$nickname: $text"
        }
    }

    private fun JsonObject.string(key: String): String = (this[key] as? JsonPrimitive)?.contentOrNull ?: ""
}
