package com.selvedex.macaron.ui.screens.invitation

/**
 * 邀请码状态
 */
enum class InvitationCodeStatus { UNUSED, USED, UNKNOWN }
