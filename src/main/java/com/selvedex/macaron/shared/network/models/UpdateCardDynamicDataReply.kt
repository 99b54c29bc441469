/*
 * Reply body with one placeholder string field, which may be absent when decoding.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class UpdateCardDynamicDataReply(val placeholder: String = "")
