/*
 * Serializable reply model with one string field; its default makes the field optional when
 * decoding.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class PinSharedProjectReply(val placeholder: String = "")
