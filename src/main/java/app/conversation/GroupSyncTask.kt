/*
 * Syncs one group's data, either through a repository instance or through GroupInfoRepository's
 * companion refresh.
 */
package app.conversation

/**
 * 同步任务类，调用 Repository 方法
 */
class GroupSyncTask(
    private val repository: GroupInfoRepository,
    private val groupId: String
) {
    suspend fun sync() {
        repository.syncGroupData(groupId)
    }

    suspend fun syncFromCompanion() {
        GroupInfoRepository.refreshGroupData(groupId)
    }
}
