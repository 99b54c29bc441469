package com.selvedex.macaron.ui.components

import app.chat.segments.ShareActionCallback

/**
 * 按钮状态数据类
 */
data class PlaybookButtonState(
    val isAcquired: Boolean,
    val isProcessing: Boolean,
    val isPaused: Boolean,
    val projectId: String?,
    val obtainStatus: String?,
    val createdTimestampAt: Long,
    val expectedFinishTime: Long,
    val acquire: ConfirmClickAction,
    val open: () -> Unit,
    val showConfirmDialog: Boolean,
    val coinAmount: Long,
    val confirmAcquire: ShareActionCallback,
    val dismissDialog: () -> Unit
)
