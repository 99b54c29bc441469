package com.selvedex.macaron.ui.viewmodels

/**
 * 專案已暫停狀態數據類
 *
 * 當專案被標記為已暫停時使用的狀態
 *
 * @param projectInfo 專案信息
 */
data class PausedState(val projectInfo: ProjectInfo) : ProjectState() {
    /**
     * 獲取標籤
     * @return String? 專案 ID
     */
    override fun getLabel(): String? = projectInfo.projectId

    /**
     * 獲取操作對象
     * @return ProjectInfo 專案信息
     */
    override fun getAction(): ProjectInfo = projectInfo

    /**
     * Overrides the data class default so the text reads Paused(projectInfo=...) rather than
     * PausedState(...).
     */
    override fun toString(): String = "Paused(projectInfo=$projectInfo)"
}
