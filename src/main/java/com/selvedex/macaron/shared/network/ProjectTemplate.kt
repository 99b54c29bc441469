package com.selvedex.macaron.shared.network

import kotlinx.serialization.Serializable

// ── 项目模板相关模型 ──

/** 项目模板简要信息 */
@Serializable
data class ProjectTemplate(
    val id: String = "",
    val name: String = "",
    val category: String = "",
)
