package com.selvedex.macaron.ui.components

import com.selvedex.macaron.shared.network.models.GetProjectShareStatusReplyIconRgb

/**
 * 发布设置状态数据
 */
data class PublishData(
    val isPublishEnabled: Boolean = false,
    val currentPasscode: String = "",
    val isPasscodeOpen: Boolean = false,
    val showUpdateNotice: Boolean = false,
    val isProcessing: Boolean = false,
    val logoUrl: String = "",
    val logoRgb: GetProjectShareStatusReplyIconRgb? = null
)
