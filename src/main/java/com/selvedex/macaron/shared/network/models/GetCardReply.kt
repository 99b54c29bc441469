/*
 * Describes one card reply and maps its snake_case JSON keys onto Kotlin properties with
 * kotlinx.serialization.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so each key may be absent and then decodes to an empty string,
 * false or null; type and content keep their Kotlin names as keys.
 */
@Serializable
data class GetCardReply(
    @SerialName("card_id")
    val cardId: String = "",
    @SerialName("user_id")
    val userId: String = "",
    @SerialName("template_id")
    val templateId: String = "",
    val type: String = "",
    @SerialName("generate_status")
    val generateStatus: String = "",
    @SerialName("interaction_status")
    val interactionStatus: Boolean = false,
    val content: GetCardReplyCardHtmlContent? = null,
    val summary: GetCardReplyCardSummary? = null,
    @SerialName("support_reaction")
    val supportReaction: Boolean = false,
    @SerialName("reaction_type")
    val reactionType: String = "",
    @SerialName("feedback_type")
    val feedbackType: String = "",
)
