package app.model

/**
 * One version (project instance) in a project's update history, as VersionHistoryUi draws it: [id] is the project
 * instance id, [title] the update time shown, [description] the change log, [isCurrent] the project's first
 * version (its creation, which has no change log and cannot be reverted to), [isLatest] the version in use
 * (marked "Current"), [updateTime] the update time in milliseconds.
 */
data class VersionItem(
    val id: String,
    val title: String,
    val description: String,
    val isCurrent: Boolean,
    val isLatest: Boolean,
    val updateTime: Long
)
