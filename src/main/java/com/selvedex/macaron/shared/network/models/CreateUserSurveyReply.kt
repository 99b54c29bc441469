package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Reply carrying two color strings from survey creation; each decodes as empty when its JSON key
 * is absent.
 */
@Serializable
data class CreateUserSurveyReply(
    @SerialName("macaron_color")
    val macaronColor: String = "",
    // 主题色
    @SerialName("theme_color")
    val themeColor: String = "",
)
