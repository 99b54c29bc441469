package com.selvedex.macaron.shared.models

/**
 * 自动发送状态查询。
 */
sealed class AutoSendStatusQuery {
    /** 首次对话 */
    object FIRST_CHAT : AutoSendStatusQuery()

    /** 继续对话（需要项目 ID） */
    data class CONTINUE_CHAT(val projectId: String) : AutoSendStatusQuery()

    /** 从 Playbook 返回 */
    object BACK_FROM_PLAYBOOK : AutoSendStatusQuery()

    /** 空闲状态 */
    object IDLE : AutoSendStatusQuery()
}
