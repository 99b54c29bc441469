/*
 * Declares only two stages, so a failed check has no stage of its own.
 */
package com.selvedex.macaron.ui.viewmodels

/** 密码验证阶段：输入密码 / 验证成功 */
enum class VerificationState {
    INPUT,
    SUCCESS
}
