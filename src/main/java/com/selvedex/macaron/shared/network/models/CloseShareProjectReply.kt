/*
 * Serializable reply with one placeholder field, whose default lets decoding succeed without it.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class CloseShareProjectReply(
    val placeholder: String = ""
)
