package com.selvedex.macaron.ui.viewmodels

/**
 * 專案已刪除狀態數據類
 *
 * 當專案被標記為已刪除時使用的狀態
 *
 * @param projectInfo 專案信息
 */
data class ProjectDeletedState(val projectInfo: ProjectInfo) : ProjectState() {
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
     * Overrides the data class default so the text reads ProjectDeleted(projectInfo=...) instead
     * of the class name.
     */
    override fun toString(): String = "ProjectDeleted(projectInfo=$projectInfo)"
}
