/*
 * Serializable notice text tagged by language, read from keys lang and content.
 */
package chat.message

import kotlinx.serialization.Serializable

@Serializable
data class SystemNotice(val lang: String, val content: String)
