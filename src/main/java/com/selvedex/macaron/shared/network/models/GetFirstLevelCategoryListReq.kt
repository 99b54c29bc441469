/*
 * Serializable request holding one string field, which is empty when not set.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetFirstLevelCategoryListReq(val placeholder: String = "") {
}
