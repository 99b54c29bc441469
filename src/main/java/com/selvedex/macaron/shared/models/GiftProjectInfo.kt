/*
 * Holds project details for kotlinx serialization. iconRgb and isProjectDeleted default to null,
 * so input may leave them out, while the other four fields are required.
 */
package com.selvedex.macaron.shared.models

import kotlinx.serialization.Serializable

@Serializable
data class GiftProjectInfo(
    /** 项目图标 */
    val projectIcon: String,

    /** RGB颜色（可选） */
    val iconRgb: IconRgb? = null,

    /** 制作项目id */
    val projectId: String,

    /** 制作项目名称 */
    val projectName: String,

    /** 项目已删除 */
    val isProjectDeleted: Boolean? = null,

    /** 项目标语 */
    val slogan: String
)
