/*
 * Holds a card's HTML content for kotlinx.serialization: a source URL plus static and dynamic JSON
 * strings, each empty when its key is missing.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetCardReplyCardHtmlContent(
    @SerialName("html_source_oss_url")
    val htmlSourceOssUrl: String = "",

    @SerialName("static_json_data")
    val staticJsonData: String = "",

    @SerialName("dynamic_json_data")
    val dynamicJsonData: String = "",
)
