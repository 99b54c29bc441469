package com.selvedex.macaron.ui.utils

/**
 * Toast type enum
 */
enum class ToastType { NORMAL, SUCCESS, ERROR }
