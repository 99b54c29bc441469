package app.core

/**
 * 获取状态
 */
data class AcquisitionStatus(
    val state: PlaybookAcquisitionManager.AcquisitionState,
    val projectId: String? = null,
    val errorMessage: String? = null,
    val createdTimestampAt: Long = 0,
    val expectedFinishTime: Long = 0  // 预期完成时间
)
