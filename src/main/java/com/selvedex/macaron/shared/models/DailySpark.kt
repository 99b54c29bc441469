package com.selvedex.macaron.shared.models

import kotlinx.serialization.Serializable

/**
 * Daily Spark 灵感
 */
@Serializable
data class DailySpark(
    val backgroundImageUrl: String = "",
    val articleTitleList: List<String> = emptyList(),
    val projectId: String = "",
    val icon: String = "",
    val name: String = "",
    val operationSource: String = ""
)
