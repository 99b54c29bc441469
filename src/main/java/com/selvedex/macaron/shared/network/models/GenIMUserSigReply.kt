/*
 * Serializable model mapping four snake_case keys to a signature string and three integer ids;
 * absent keys decode to an empty string or zero.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GenIMUserSigReply(
    @SerialName("user_sig") val userSig: String = "",
    @SerialName("im_app_id") val imAppId: Int = 0,
    @SerialName("im_prod_push_cer_id") val imProdPushCerId: Int = 0,
    @SerialName("im_dev_push_cer_id") val imDevPushCerId: Int = 0,
)
