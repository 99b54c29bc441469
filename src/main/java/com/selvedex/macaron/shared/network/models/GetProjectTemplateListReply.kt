/*
 * Models a paged list reply, decoding its entries from the JSON key project_template_list, with
 * null when that key is absent and a total of zero when total is absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetProjectTemplateListReply(
    @SerialName("project_template_list")
    val projectTemplateList: List<GetProjectTemplateListReplyProjectTemplate>? = null,
    val total: Long = 0L,
)
