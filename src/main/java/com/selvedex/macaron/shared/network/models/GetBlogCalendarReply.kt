/*
 * Serializable reply carrying date strings under the JSON key date_list, which becomes an empty
 * list when that key is absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetBlogCalendarReply(
    @SerialName("date_list")
    val dateList: List<String> = listOf(),
)
