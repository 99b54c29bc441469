/*
 * One entry of the preload list; a missing url decodes as empty.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetPreloadProjectListReplyPreloadProject(
    @SerialName("url")
    val url: String = "",
)
