package app.events

import chat.message.GroupInfo
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * A group change seen by the IM layer: [delta] holds the new info of changed groups by IM group id,
 * [dissolvedGroupIds] the groups that no longer exist.
 */
data class GroupEvent(
    val delta: Map<String, GroupInfo?>,
    val dissolvedGroupIds: List<String>
)

/** A member of a group named in a [MemberEvent]. */
data class EventMember(val imUserId: String)

/** Membership changes of a group seen by the IM layer. */
sealed class MemberEvent {
    abstract val groupId: String

    /** The signed-in user was removed from [groupId]. */
    data class SelfKicked(override val groupId: String, val reason: String?) : MemberEvent()

    /** [members] left [groupId]. */
    data class MembersLeave(override val groupId: String, val members: List<EventMember>) : MemberEvent()

    /** [members] joined [groupId]. */
    data class MembersJoin(override val groupId: String, val members: List<EventMember>) : MemberEvent()
}

/**
 * Process-wide event buses between the IM listeners and the group repositories
 * (GroupInfoRepository reads [groupEvents], GroupMemberRepository reads [memberEvents]).
 */
class AppContext private constructor() {
    val groupEvents = MutableSharedFlow<GroupEvent>(extraBufferCapacity = 64)
    val memberEvents = MutableSharedFlow<MemberEvent>(extraBufferCapacity = 64)

    companion object {
        private val shared: AppContext by lazy { AppContext() }

        fun getInstance(): AppContext = shared
    }
}
