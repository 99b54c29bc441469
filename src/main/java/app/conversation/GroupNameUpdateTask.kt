/*
 * Passes a group ID and name to the repository's background member sync.
 */
package app.conversation

class GroupNameUpdateTask(
    private val repository: GroupMemberRepository,
    private val groupId: String,
    private val name: String
) {
    suspend fun run() {
        repository.syncMembersInBackground(groupId, name)
    }
}
