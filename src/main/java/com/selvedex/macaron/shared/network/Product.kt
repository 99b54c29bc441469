/*
 * Serializable product with id, name and price; absent keys take the defaults.
 */
package com.selvedex.macaron.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class Product(
    val id: String = "",
    val name: String = "",
    val price: Double = 0.0,
)
