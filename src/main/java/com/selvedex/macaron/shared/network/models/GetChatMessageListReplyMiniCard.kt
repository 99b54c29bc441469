/*
 * Holds one mini card record decoded by kotlinx.serialization, with each snake_case JSON key
 * mapped to a camelCase property through SerialName.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON missing any of these keys still decodes, leaving empty
 * strings and a false supportReaction.
 */
@Serializable
data class GetChatMessageListReplyMiniCard (

    @SerialName("card_id") val  cardId              : String = "",
    @SerialName("card_type") val  cardType          : String ="" ,
    @SerialName("html_source_oss_url") val htmlSourceOssUrl   : String = "",
    @SerialName("image_url") val imageUrl            : String = "",
    @SerialName("generate_status") val  generateStatus     : String = "",
    @SerialName("support_reaction") val  supportReaction    : Boolean = false,
    @SerialName("reaction_type") val  reactionType        : String = "",
    @SerialName("feedback_type") val  feedbackType        : String = ""

) {

}
