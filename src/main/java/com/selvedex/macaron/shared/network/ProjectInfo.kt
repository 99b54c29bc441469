/*
 * Serializable project with id, name and description, each defaulting when absent.
 */
package com.selvedex.macaron.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class ProjectInfo(
    val id: String = "",
    val name: String = "",
    val description: String = "",
)
