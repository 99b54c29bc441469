/*
 * Serializable set of project status values covering normal, connection, processing, create or
 * modify failure and pause.
 */
package com.selvedex.macaron.shared.models

import kotlinx.serialization.Serializable

@Suppress("EnumEntryName")
@Serializable
enum class ProjectStatus {

    NORMAL, //正常状态
    DISCONNECT,  //断开
    CONNECTING,
    PROCESSING,
    CREATE_FAILED, // 项目创建失败
    MODIFY_FAILED, // 项目修改失败
    PAUSED; // 项目暂停

}
