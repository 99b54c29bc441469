/*
 * Holds one project entry from a shared-project list reply, read and written by
 * kotlinx.serialization, with snake_case JSON keys mapped onto camelCase properties through
 * SerialName; icon has no SerialName, so its key stays "icon".
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a JSON object missing a key still decodes: strings become
 * empty, counts and timestamps 0, flags false, and iconRgb null.
 */
@Serializable
data class GetSharedProjectListSelfReplyProjectInfo(
    // 项目ID
    @SerialName("project_id")
    val projectId: String = "",
    // 项目名称
    @SerialName("project_name")
    val projectName: String = "",
    // app图标
    val icon: String = "",
    // 项目状态
    @SerialName("display_status")
    val displayStatus: String = "",
    @SerialName("expected_finished_timestamp_at")
    val expectedFinishedTimestampAt: Long = 0L,
    @SerialName("creating_timestamp_at")
    val creatingTimestampAt: Long = 0,
    @SerialName("icon_rgb")
    val iconRgb: GetSharedProjectListSelfReplyIconRgb? = null,
    // 应用地址
    @SerialName("app_url")
    val appUrl: String = "",
    // 分享访问次数
    @SerialName("share_access_count")
    val shareAccessCount: Int = 0,
    // 是否被分享
    @SerialName("is_share")
    val isShare: Boolean = false,
    // 是否已经删除
    @SerialName("is_project_deleted")
    val isProjectDeleted: Boolean = false,
    // 是否置顶
    @SerialName("is_pinned")
    val isPinned: Boolean = false,
    // 来源
    @SerialName("operation_source")
    val operationSource: String = "",
)
