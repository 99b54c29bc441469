/*
 * Kotlinx-serializable reply model whose only field is a defaulted placeholder string.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class CloseProjectTaskReply(
    val placeholder: String = ""
)
