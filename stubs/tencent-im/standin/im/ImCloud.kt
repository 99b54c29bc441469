// Stand-in for the Tencent IM cloud service behind the IM SDK (com.tencent.imsdk.v2) and its push
// (com.tencent.qcloud.tim.push), which are not served here. It keeps, in this process, what the IM service keeps:
// groups and their members, each group's messages (with a per-group sequence number), each member's unread count
// and receive option per group. The backend stand-in (stubs/server, Groups.kt) registers group creation, joins,
// quits and dissolution here and gets every message sent to a group through [afterSend] (the IM service's
// after-send callback to the app's backend). The SDK stand-in of the signed-in user is an [Client]: it receives
// the messages of its groups, conversation changes, pushes and its groups' events (members entering and leaving,
// a changed profile, dismissal).
package standin.im

import java.util.UUID

object ImCloud {
    /** A message as the IM service stores it; [data] is a custom message's payload, [text] a text message's text. */
    class Message(
        val msgID: String,
        val groupID: String,
        val seq: Long,
        val sender: String,
        val timestamp: Long,
        val data: ByteArray?,
        val text: String?,
        val pushTitle: String?,
        val pushDesc: String?,
        val pushExt: String?
    )

    class Member(val userID: String, val role: Int, val joinTime: Long)

    class Group(val groupID: String, val owner: String, val createTime: Long) {
        var name = ""
        var faceUrl = ""
        var introduction = ""
        val members = LinkedHashMap<String, Member>()
        val messages = ArrayList<Message>()
        val attributes = LinkedHashMap<String, String>()
    }

    /** The SDK side of one signed-in user. Calls come on the thread of whoever sent the message. */
    interface Client {
        val userID: String?
        fun onNewMessage(message: Message)
        fun onConversationChanged(groupID: String)
        fun onPush(message: Message)
        fun onMemberEnter(groupID: String, userIDs: List<String>)
        fun onMemberLeave(groupID: String, userID: String)
        fun onGroupDismissed(groupID: String, owner: String)
        /** The new values of the changed fields of the group's profile; null for a field left as it was. */
        fun onGroupInfoChanged(groupID: String, name: String?, faceUrl: String?, introduction: String?)
    }

    const val ROLE_MEMBER = 200
    const val ROLE_OWNER = 400
    const val RECV_OPT_NOT_RECEIVE = 1

    private val lock = Any()
    private val groups = LinkedHashMap<String, Group>()
    /** userID -> groupID -> messages not yet read */
    private val unread = HashMap<String, HashMap<String, Int>>()
    /** userID -> groupID -> receive option (0 receive and notify, 1 do not receive, 2 receive without notifying) */
    private val recvOpts = HashMap<String, HashMap<String, Int>>()
    private val clients = java.util.concurrent.CopyOnWriteArrayList<Client>()

    /** Called with every member's message sent to a group, after it is stored (the service's after-send callback). */
    val afterSend = java.util.concurrent.CopyOnWriteArrayList<(Message) -> Unit>()

    fun addClient(client: Client) { if (client !in clients) clients += client }
    fun removeClient(client: Client) { clients -= client }

    // ---- groups (called by the backend) ----

    fun createGroup(groupID: String, owner: String, name: String) {
        synchronized(lock) {
            val g = Group(groupID, owner, System.currentTimeMillis() / 1000).also { it.name = name }
            g.members[owner] = Member(owner, ROLE_OWNER, g.createTime)
            groups[groupID] = g
        }
        notifyConversation(groupID, listOf(owner))
    }

    fun joinGroup(groupID: String, userID: String) {
        val members = synchronized(lock) {
            val g = groups[groupID] ?: return
            if (userID in g.members) return
            g.members[userID] = Member(userID, ROLE_MEMBER, System.currentTimeMillis() / 1000)
            g.members.keys.toList()
        }
        notifyConversation(groupID, listOf(userID))
        notifyMembers(members) { it.onMemberEnter(groupID, listOf(userID)) }
    }

    fun quitGroup(groupID: String, userID: String) {
        val members = synchronized(lock) {
            val g = groups[groupID] ?: return
            g.members.remove(userID) ?: return
            unread[userID]?.remove(groupID)
            g.members.keys.toList()
        }
        notifyMembers(members) { it.onMemberLeave(groupID, userID) }
    }

    fun dismissGroup(groupID: String) {
        val g = synchronized(lock) {
            unread.values.forEach { it.remove(groupID) }
            groups.remove(groupID) ?: return
        }
        notifyMembers(g.members.keys) { it.onGroupDismissed(groupID, g.owner) }
    }

    /** Sets the given fields of the group's profile; the online members hear of the fields that changed. */
    fun setGroupProfile(groupID: String, name: String?, faceUrl: String?, introduction: String?) {
        val members = synchronized(lock) {
            val g = groups[groupID] ?: return
            val changed = listOf(name.takeIf { it != g.name }, faceUrl.takeIf { it != g.faceUrl }, introduction.takeIf { it != g.introduction })
            name?.let { g.name = it }; faceUrl?.let { g.faceUrl = it }; introduction?.let { g.introduction = it }
            if (changed.all { it == null }) return
            g.members.keys.toList() to changed
        }
        val (n, f, i) = members.second
        notifyMembers(members.first) { it.onGroupInfoChanged(groupID, n, f, i) }
    }

    fun group(groupID: String): Group? = synchronized(lock) { groups[groupID] }

    fun isMember(groupID: String, userID: String): Boolean = synchronized(lock) { groups[groupID]?.members?.containsKey(userID) == true }

    fun groupsOf(userID: String): List<Group> = synchronized(lock) { groups.values.filter { userID in it.members } }

    fun members(groupID: String): List<Member> = synchronized(lock) { groups[groupID]?.members?.values?.toList().orEmpty() }

    // ---- messages ----

    /**
     * Stores a message from [sender] in [groupID] and delivers it: the after-send callback, each other member's
     * unread count, the online members' new-message and conversation callbacks, and a push to the other online
     * members who receive the group's messages when push text is given (whether it is shown is the app's call). Null when the sender is neither
     * a member of the group nor a member's Macaron ("macaron_<member>").
     */
    fun sendGroupMessage(sender: String, groupID: String, data: ByteArray?, text: String?,
                         pushTitle: String?, pushDesc: String?, pushExt: String?): Message? =
        send(sender, groupID, data, text, pushTitle, pushDesc, pushExt)

    /**
     * A message of the group's administrator (the app's backend, sender ""), e.g. a system notice: stored and
     * delivered to the online members like any message, but counted as read and not pushed.
     */
    fun sendSystemMessage(groupID: String, data: ByteArray): Message? = send("", groupID, data, null, null, null, null)

    private fun send(sender: String, groupID: String, data: ByteArray?, text: String?,
                     pushTitle: String?, pushDesc: String?, pushExt: String?): Message? {
        val message: Message
        val others: List<String>
        synchronized(lock) {
            val g = groups[groupID] ?: return null
            if (sender.isNotEmpty() && sender.removePrefix("macaron_") !in g.members) return null
            val last = g.messages.lastOrNull()
            val now = maxOf(System.currentTimeMillis() / 1000, last?.timestamp ?: 0)
            message = Message(UUID.randomUUID().toString(), groupID, (last?.seq ?: 0) + 1, sender, now, data, text,
                pushTitle, pushDesc, pushExt)
            g.messages += message
            others = g.members.keys.filter { it != sender }
            if (sender.isNotEmpty()) others.forEach { u ->
                if (recvOpt(u, groupID) != RECV_OPT_NOT_RECEIVE) unread.getOrPut(u) { HashMap() }.merge(groupID, 1, Int::plus)
            }
        }
        if (sender.isNotEmpty()) afterSend.forEach { runCatching { it(message) } }
        for (c in clients) {
            val u = c.userID ?: continue
            if (u == sender || u !in others) continue
            if (recvOpt(u, groupID) == 1) continue
            c.onNewMessage(message)
        }
        notifyConversation(groupID, others + sender)
        if (sender.isNotEmpty() && (pushTitle != null || pushDesc != null)) {
            for (c in clients) {
                val u = c.userID ?: continue
                if (u in others && recvOpt(u, groupID) != RECV_OPT_NOT_RECEIVE) c.onPush(message)
            }
        }
        return message
    }

    /** Up to [count] messages of [groupID] older than [beforeSeq] (0: the newest), newest first. */
    fun history(groupID: String, beforeSeq: Long, count: Int): List<Message> = synchronized(lock) {
        val all = groups[groupID]?.messages ?: return emptyList()
        all.filter { beforeSeq <= 0 || it.seq < beforeSeq }.takeLast(count.coerceAtLeast(0)).reversed()
    }

    fun lastMessage(groupID: String): Message? = synchronized(lock) { groups[groupID]?.messages?.lastOrNull() }

    // ---- per-user state ----

    fun unreadCount(userID: String, groupID: String): Int = synchronized(lock) { unread[userID]?.get(groupID) ?: 0 }

    fun totalUnread(userID: String): Long = synchronized(lock) {
        unread[userID]?.filterKeys { groups[it]?.members?.containsKey(userID) == true }?.values?.sumOf { it.toLong() } ?: 0L
    }

    fun markRead(userID: String, groupID: String) {
        synchronized(lock) { unread[userID]?.remove(groupID) }
        notifyConversation(groupID, listOf(userID))
    }

    fun recvOpt(userID: String, groupID: String): Int = synchronized(lock) { recvOpts[userID]?.get(groupID) ?: 0 }

    fun setRecvOpt(userID: String, groupID: String, opt: Int) {
        synchronized(lock) { recvOpts.getOrPut(userID) { HashMap() }[groupID] = opt }
    }

    /** Calls [event] on the clients of the online users among [users]. */
    private fun notifyMembers(users: Collection<String>, event: (Client) -> Unit) {
        for (c in clients) if (c.userID in users) event(c)
    }

    private fun notifyConversation(groupID: String, users: List<String>) {
        for (c in clients) {
            val u = c.userID ?: continue
            if (u in users) c.onConversationChanged(groupID)
        }
    }
}
