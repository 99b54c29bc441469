/*
 * Holds one project's id, name, optional icon URL, creation timestamp and expected finish
 * timestamp.
 */
package com.selvedex.macaron.shared.models

data class ProjectGenerationInfo(
    val projectId: String,
    val projectName: String,
    val createdTimestampAt: Long,
    val expectedFinishTime: Long, // 预计完成时间戳
    val iconUrl: String?
)
