/*
 * Carries the IM user id for a member lookup, serialized as im_user_id and empty when left unset.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetGroupChatMemberByImUserIdRequest(
    @SerialName("im_user_id")
    val imUserId: String = ""
) {
}
