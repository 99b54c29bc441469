/*
 * Holds an asset's file path and folder, defaulting to an icon.
 */
package com.selvedex.macaron.ui.components

data class Asset(
    val path: String = "ic_macaron.png",
    val folder: String = "icons",
)
