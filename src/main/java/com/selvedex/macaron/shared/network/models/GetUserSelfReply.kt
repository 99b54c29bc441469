/*
 * Decodes a user profile reply from JSON via kotlinx.serialization, mapping snake_case keys onto
 * Kotlin properties.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetUserSelfReply(
    val id: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val email: String = "",
    @SerialName("created_timestamp_at") val createdTimestampAt: Long = 0,
    @SerialName("has_password_existed") val hasPasswordExisted: Boolean = false,
    @SerialName("invitation_verified") val invitationVerified: Boolean = false,
    @SerialName("survey_report_filled") val surveyReportFilled: Boolean = false,
    @SerialName("macaron_color") val macaronColor: String = "",
    @SerialName("theme_color") val themeColor: String = "",
    @SerialName("refresh_token") val refreshToken: String = "",
    @SerialName("referral_code") val referralCode: String = "",
    val phone: String = "",
    @SerialName("phone_region") val phoneRegion: String = ""
)
