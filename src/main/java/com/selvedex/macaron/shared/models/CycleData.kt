/*
 * Pairs a price kept as text with an integer quantity.
 */
package com.selvedex.macaron.shared.models

data class CycleData(
    val price: String,
    val quantity: Int
)
