package app.im.entity

/**
 * One row per group of the local cache's sync progress: when that group was last synced.
 */
data class SyncStateEntity(
    val imGroupId: String,
    val lastSyncTime: Long
)
