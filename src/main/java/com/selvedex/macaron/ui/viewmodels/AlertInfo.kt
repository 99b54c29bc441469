package com.selvedex.macaron.ui.viewmodels

// ✅ 警告信息数据类
data class AlertInfo(
    val title: String,
    val message: String,
    val isSuccess: Boolean
)
