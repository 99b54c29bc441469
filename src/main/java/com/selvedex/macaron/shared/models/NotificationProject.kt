package com.selvedex.macaron.shared.models

import kotlinx.serialization.Serializable

/**
 * 通知项目信息
 */
@Serializable
data class NotificationProject(
    val projectId: String,
    val projectName: String,
    val icon: String,
    val iconRgb: IconRgb? = null
)
