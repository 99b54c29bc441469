/*
 * Serializable request naming one project under the project_id JSON key, empty when absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OpenProjectTemplateReq(
    @SerialName("project_id") val projectId: String = "", // 项目id
)
