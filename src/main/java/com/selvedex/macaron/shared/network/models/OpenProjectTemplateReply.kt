/*
 * Serializable reply with a passcode and an is_passcode_exist flag; missing fields decode as empty
 * and false.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OpenProjectTemplateReply(
    val passcode: String = "", // 访问密码
    @SerialName("is_passcode_exist") val isPasscodeExist: Boolean = false, // 是否设置了密码
)
