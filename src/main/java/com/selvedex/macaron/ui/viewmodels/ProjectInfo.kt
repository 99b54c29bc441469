/*
 * Holds the fields of one project as flat values, using raw strings for status and share type and
 * epoch-style Long values for the two timestamps.
 */
package com.selvedex.macaron.ui.viewmodels

data class ProjectInfo(
    val projectId: String,
    val projectName: String,
    val icon: String,
    val displayStatus: String,
    val appUrl: String,
    val expectedFinishedTimestampAt: Long,
    val creatingTimestampAt: Long,
    val isSelf: Boolean,
    val isShare: Boolean,
    val shareType: String,
    val shareUrl: String,
    val password: String,
    val shareAccessCount: Int,
    val needPassword: Boolean,
    // GetProjectReply carries no blocked flag, so nothing sets this yet
    val isBlocked: Boolean = false
)
