/*
 * Models a project's generation lifecycle as sealed states, each except Idle wrapping a
 * ProjectGenerationInfo. Derived properties read that info back (null for Idle), decide card
 * visibility (hidden for Idle, Connecting and Disconnect), flag Completed and Generating, and give
 * a 5000 ms poll interval only while Generating, otherwise 0.
 */
package com.selvedex.macaron.shared.models

/**
 * Being sealed, the when in currentStatus has to name every subclass without an else, so a new
 * state added here needs a branch there too.
 */
sealed class ProjectGenerationStatus {
    object Idle : ProjectGenerationStatus() // 空闲状态
    data class Connecting(val status: ProjectGenerationInfo) : ProjectGenerationStatus() // 连接中
    /**
     * Disconnect still carries its info, so projectId stays readable, yet shouldShowCard is false
     * for it.
     */
    data class Disconnect(val status: ProjectGenerationInfo) : ProjectGenerationStatus() // 连接断开
    data class Generating(val status: ProjectGenerationInfo) : ProjectGenerationStatus() // 生成中
    data class Completed(val status: ProjectGenerationInfo) : ProjectGenerationStatus() // 生成完成
    /**
     * Both paused states show a card but give a refreshIntervalMs of 0, so polling stops while
     * paused.
     */
    data class PausedCoinEnough(val status: ProjectGenerationInfo) : ProjectGenerationStatus() // 暂停状态，金币充足
    data class PausedCoinNotEnough(val status: ProjectGenerationInfo) :
        ProjectGenerationStatus() // 暂停状态，金币不足
    /**
     * Both failed states keep an isCreate flag beside the info; currentStatus returns only the
     * info, so the flag is read from the state itself.
     */
    data class FailedRetry( val status: ProjectGenerationInfo,val isCreate: Boolean) : ProjectGenerationStatus() // 生成失败可重试
    data class FailedNoRetry(val status: ProjectGenerationInfo,val isCreate: Boolean) : ProjectGenerationStatus() // 生成失败不可重试

    /**
     * 获取当前状态对应的 ProjectGenerationInfo，如果为空状态返回 null
     */
    val currentStatus: ProjectGenerationInfo?
        get() = when (this) {
            is Idle -> null
            is Generating -> status
            is Completed -> status
            is PausedCoinEnough -> status
            is PausedCoinNotEnough -> status
            is FailedRetry -> status
            is FailedNoRetry -> status
            is Disconnect -> status
            is Connecting ->  status
        }

    /**
     * 获取当前状态的项目ID
     */
    val projectId: String?
        get() = currentStatus?.projectId

    /**
     * 判断是否应该显示卡片
     */
    val shouldShowCard: Boolean
        get() = when (this) {
            is Idle -> false
            is Disconnect->false
            is Connecting->false
            else -> true
        }

    /**
     * 判断是否是完成状态
     */
    val isCompleted: Boolean
        get() = this is Completed

    /**
     * 判断是否是生成中状态
     */
    val isGenerating: Boolean
        get() = this is Generating

    /**
     * Wait before the next status poll: 5 s while generating, 0 (stop polling) in every other
     * state, as the active-project poll loops do.
     */
    val refreshIntervalMs: Long
        get() = if (this is Generating) 5000L else 0L
}
