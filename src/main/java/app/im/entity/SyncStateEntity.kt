package app.im.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row per group of the local cache's sync progress: when that group was last synced.
 */
@Entity(tableName = "sync_state")
data class SyncStateEntity(
    @PrimaryKey @ColumnInfo(name = "im_group_id") val imGroupId: String,
    @ColumnInfo(name = "last_sync_time") val lastSyncTime: Long
)
