package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 更新卡片反馈请求
 *
 * @property cardId 卡片 ID
 * @property feedbackType 反馈类型
 */
@Serializable
data class UpdateCardFeedbackReq(
    /** 卡片 ID */
    @SerialName("card_id")
    val cardId: String = "",

    /** 反馈类型 */
    @SerialName("feedback_type")
    val feedbackType: String = ""
)
