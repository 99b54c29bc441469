/*
 * Models the upload reply JSON: a URL plus optional check details.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode to an empty url and a null checkInfo.
 */
@Serializable
data class PostUserUploadReply(
    val url: String = "",
    @SerialName("check_info")
    val checkInfo: PostUserUploadReplyCheckInfo? = null
)
