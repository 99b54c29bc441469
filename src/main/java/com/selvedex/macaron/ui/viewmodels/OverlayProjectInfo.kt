package com.selvedex.macaron.ui.viewmodels

/**
 * 覆盖层工程信息
 */
data class OverlayProjectInfo(
    val projectName: String,
    val icon: String?,
    val expectedFinishedTimestampAt: Long,
    val creatingTimestampAt: Long,
    val connectingStartTimestamp: Long?,
)
