/*
 * Serializable reply wrapping a nullable list of project templates under the project_template_list
 * key; an absent key decodes as null.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetWebHomepageTemplateListReply(
    @SerialName("project_template_list")
    val projectTemplateList: List<GetWebHomepageTemplateListReplyProjectTemplate>? = null,
)
