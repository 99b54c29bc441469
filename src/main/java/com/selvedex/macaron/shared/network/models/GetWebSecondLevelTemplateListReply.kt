/*
 * Serializable reply that decodes a nullable project template list from the project_template_list
 * key, plus a total count; if either field is absent from the input, it decodes to its default of
 * null or zero.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetWebSecondLevelTemplateListReply(
    @SerialName("project_template_list")
    val projectTemplateList: List<GetWebSecondLevelTemplateListReplyProjectTemplate>? = null,
    val total: Long = 0L,
)
