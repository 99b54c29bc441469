/*
 * Maps the url_list JSON key to a list of strings, empty if the key is missing.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetSitemapIndexReply(
    @SerialName("url_list")
    val urlList: List<String> = emptyList()
)
