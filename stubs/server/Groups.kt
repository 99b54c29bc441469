// Part of the backend stand-in (see StandInServer.kt): group chats. A group gets an IM group id and a 6-digit
// access code on create; members join, quit, and the creator dissolves it. Membership changes are kept as
// system-notice messages in the group's history. The IM user signature is an HMAC-SHA256 of the user id.
// Groups, members and notices are registered with the IM service stand-in (standin.im.ImCloud); the members'
// messages sent through IM come back through its after-send callback into the group's history; a member's
// "@Macaron make ..." there starts a project of that member in the group (Projects.create): that member's Macaron
// answers in the group, and shares the project there once it is built.
package standin

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import standin.im.ImCloud
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import kotlin.concurrent.thread
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object Groups : Api {
    const val IM_APP_ID = 1400000001
    private const val SIG_LIFETIME_S = 180L * 24 * 3600
    private val sigKey = ByteArray(32).also { SecureRandom().nextBytes(it) }
    private val random = SecureRandom()

    private class Member(val id: String, val macaronId: String, val userId: String, val joinedAt: Long)
    private class GroupMessage(val id: String, val seq: Long, val senderUserId: String, val memberId: String,
                               val contents: List<JsonObject>, val at: Long, val latestText: String)
    private class Group(val id: String, val imGroupId: String, val accessCode: String, var creator: String, val createdAt: Long) {
        var name = ""; var avatar = ""; var description = ""
        val members = mutableListOf<Member>()
        val messages = mutableListOf<GroupMessage>()
        fun member(userId: String) = members.firstOrNull { it.userId == userId }
    }

    private val lock = Any()
    private val groups = LinkedHashMap<String, Group>()

    private fun newId() = UUID.randomUUID().toString().replace("-", "").take(24)
    private fun str(o: JsonObject?, key: String): String = (o?.get(key) as? JsonPrimitive)?.contentOrNull ?: ""
    private fun nickname(userId: String) = str(Users.profile(userId), "nickname").ifEmpty { userId }

    /** The IM signature of [userId]: "<expiry>.<base64url HMAC-SHA256 of userId:expiry>". */
    fun userSig(userId: String, expiresAt: Long = System.currentTimeMillis() / 1000 + SIG_LIFETIME_S): String {
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(sigKey, "HmacSHA256")) }
        val sig = Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal("$userId:$expiresAt".toByteArray()))
        return "$expiresAt.$sig"
    }

    /** True when [sig] was made by [userSig] for [userId] and has not expired. */
    fun checkUserSig(userId: String, sig: String): Boolean {
        val expiry = sig.substringBefore('.').toLongOrNull() ?: return false
        return expiry > System.currentTimeMillis() / 1000 && userSig(userId, expiry) == sig
    }

    private fun group(call: Call): Group =
        synchronized(lock) { groups[call.param("id")] } ?: throw ApiException(404, "no such group chat")

    private fun notice(g: Group, userId: String, en: String, zh: String) {
        val seq = (g.messages.lastOrNull()?.seq ?: 0) + 1
        val at = maxOf(System.currentTimeMillis(), (g.messages.lastOrNull()?.at ?: 0) + 1)
        val content = buildJsonObject {
            put("type", "system_notice")
            putJsonArray("system_notice_list") {
                addJsonObject { put("lang", "en"); put("content", en) }
                addJsonObject { put("lang", "zh"); put("content", zh) }
            }
        }
        // The notice is sent to the group as the IM administrator's custom message, so the members' IM clients get
        // it too; the message keeps the IM sequence number.
        val payload = buildJsonObject {
            put("group_chat_id", g.id); put("im_group_id", g.imGroupId); put("im_user_id", ""); put("group_chat_member_id", "")
            put("locale_language", ""); put("time_zone", ""); put("client_region", "")
            put("message_data", buildJsonObject {
                putJsonArray("message_content_list") {
                    addJsonObject {
                        put("type", "system_notice")
                        putJsonArray("system_notice_data") {
                            addJsonObject { put("lang", "en"); put("content", en) }
                            addJsonObject { put("lang", "zh"); put("content", zh) }
                        }
                    }
                }
            })
            put("display_user_nickname", ""); put("display_text", en)
        }
        val imSeq = ImCloud.sendSystemMessage(g.imGroupId, payload.toString().toByteArray())?.seq ?: seq
        g.messages += GroupMessage(newId(), maxOf(seq, imSeq), "", g.member(userId)?.id ?: "", listOf(content), at, en)
    }

    /**
     * A member's message sent through IM (the IM service's after-send callback): kept in the group's history with
     * its IM sequence number and the content items of the app's custom message payload.
     */
    private fun onImMessage(m: ImCloud.Message) {
        val payload = m.data?.let { runCatching { Json.parseToJsonElement(String(it)) as? JsonObject }.getOrNull() }
        val items = ((payload?.get("message_data") as? JsonObject)?.get("message_content_list") as? JsonArray).orEmpty()
            .mapNotNull { it as? JsonObject }
        val contents = items.ifEmpty { m.text?.let { listOf(buildJsonObject { put("type", "text"); put("text", it) }) }.orEmpty() }
            .map { if (str(it, "type") == "mentioned_macaron_member") withMentionedMacaron(it) else it }
        val text = str(payload, "display_text").ifEmpty { contents.joinToString("") { str(it, "text") } }
        val groupChatId = synchronized(lock) {
            val g = groups.values.firstOrNull { it.imGroupId == m.groupID } ?: return
            val at = maxOf(System.currentTimeMillis(), (g.messages.lastOrNull()?.at ?: 0) + 1)
            val memberId = if (m.sender.startsWith("macaron_")) g.member(m.sender.removePrefix("macaron_"))?.macaronId else g.member(m.sender)?.id
            g.messages += GroupMessage(newId(), m.seq, m.sender, memberId ?: "", contents, at, text)
            g.id
        }
        // "@Macaron make ..." starts a project of the sender in this group (GET /projects/active/self-in-group),
        // built like one asked for in the agent chat.
        if (text.contains("@Macaron", ignoreCase = true) && Chats.buildVerb.containsMatchIn(text)) {
            val prompt = text.replace(Regex("@Macaron", RegexOption.IGNORE_CASE), "").trim()
            val name = Chats.projectName(prompt)
            val projectId = Projects.create(m.sender, name, prompt, groupChatId, Chats.CHAT_BUILD_COST)
            val reply = "On it: $name. It comes here once it is built."
            macaronSays(groupChatId, m.groupID, m.sender, buildJsonObject { put("type", "text"); put("text", reply) }, reply)
            thread(isDaemon = true) { shareWhenBuilt(groupChatId, m.groupID, m.sender, projectId) }
        }
    }

    /**
     * Once the project that [userId]'s "@Macaron make ..." started is built, that member's Macaron shares it in the
     * group: a share_project message (the project with its share password) sent through IM like a member's.
     */
    private fun shareWhenBuilt(groupChatId: String, imGroupId: String, userId: String, projectId: String) {
        while (true) {
            Thread.sleep(1000)
            val s = Projects.summary(projectId) ?: return
            if (str(s, "is_project_deleted") == "true") return
            when (str(s, "display_status")) {
                "processing", "paused" -> continue
                "create-failed" -> return
                else -> break
            }
        }
        val info = Projects.share(projectId) ?: return
        val content = buildJsonObject {
            put("type", "share_project")
            put("share_project_info", JsonObject(info.filterKeys {
                it in setOf("project_id", "project_name", "project_icon", "project_icon_background", "icon_rgb", "share_password")
            }))
        }
        macaronSays(groupChatId, imGroupId, userId, content, "[${str(info, "project_name")}]")
    }

    /**
     * A message of [userId]'s Macaron in the group (its one content item [content]), sent through IM like a member's,
     * with the push text a member's message carries (the group's name; the sender's name and the text).
     */
    private fun macaronSays(groupChatId: String, imGroupId: String, userId: String, content: JsonObject, text: String) {
        val macaron = "macaron_$userId"
        val groupName = synchronized(lock) { groups[groupChatId]?.name } ?: "Macaron"
        val payload = buildJsonObject {
            put("group_chat_id", groupChatId); put("im_group_id", imGroupId); put("im_user_id", macaron)
            put("group_chat_member_id", synchronized(lock) { groups[groupChatId]?.member(userId)?.macaronId } ?: "")
            put("locale_language", ""); put("time_zone", ""); put("client_region", "")
            put("message_data", buildJsonObject { putJsonArray("message_content_list") { add(content) } })
            put("display_user_nickname", "Macaron · ${nickname(userId)}"); put("display_text", text)
        }
        ImCloud.sendGroupMessage(macaron, imGroupId, payload.toString().toByteArray(), null, groupName,
            "Macaron · ${nickname(userId)}:$text", buildJsonObject { put("imGroupId", imGroupId) }.toString())
    }

    /** A mention of a member's Macaron (by its IM user id) as the message list gives it: with that Macaron's member entry. */
    private fun withMentionedMacaron(item: JsonObject): JsonObject {
        val imUserId = str(item, "mentioned_im_user_id")
        val userId = imUserId.removePrefix("macaron_")
        return JsonObject(item + ("mentioned_group_chat_member" to buildJsonObject {
            put("im_user_id", imUserId); put("member_type", "macaron"); put("user_id", userId)
            put("nickname", "Macaron · ${nickname(userId)}")
        }))
    }

    init {
        ImCloud.afterSend += { onImMessage(it) }
    }

    private fun join(g: Group, userId: String): Boolean {
        if (g.member(userId) != null) return false
        g.members += Member(newId(), newId(), userId, System.currentTimeMillis())
        ImCloud.joinGroup(g.imGroupId, userId)
        return true
    }

    private fun avatarInfo(userId: String) = Users.profile(userId).let { p ->
        buildJsonObject {
            put("type", "user"); put("user_avatar_url", str(p, "avatar"))
            put("macaron_color", str(p, "macaron_color")); put("macaron_theme_color", str(p, "theme_color"))
        }
    }

    private fun memberJson(g: Group, m: Member) = Users.profile(m.userId).let { p ->
        buildJsonObject {
            put("group_chat_member_id", m.id); put("im_user_id", m.userId); put("user_id", m.userId)
            put("nickname", str(p, "nickname")); put("avatar", str(p, "avatar"))
            put("group_chat_macaron_member_id", m.macaronId); put("macaron_im_user_id", "macaron_${m.userId}")
            put("macaron_color", str(p, "macaron_color")); put("macaron_theme_color", str(p, "theme_color"))
        }
    }

    private fun messageJson(g: Group, m: GroupMessage, caller: String) = buildJsonObject {
        put("group_chat_message_id", m.id); put("group_chat_id", g.id); put("im_group_id", g.imGroupId)
        put("im_msg_seq", m.seq.toString())
        // A Macaron's message names the member who owns it (the app's sender is then "macaron_<sender_user_id>").
        val macaron = m.senderUserId.startsWith("macaron_")
        val sender = m.senderUserId.removePrefix("macaron_")
        put("sender_type", if (sender.isEmpty()) "system" else if (macaron) "macaron" else "user")
        put("sender_user_id", sender); put("im_user_id", m.senderUserId)
        if (sender.isNotEmpty()) {
            put("sender_nickname", if (macaron) "Macaron · ${nickname(sender)}" else nickname(sender)); put("sender_avatar_info", avatarInfo(sender))
        }
        put("group_chat_member_id", m.memberId)
        put("message_content_list", kotlinx.serialization.json.JsonArray(m.contents))
        put("created_timestamp_at", m.at); put("is_self", m.senderUserId == caller); put("is_macaron", macaron)
    }

    private fun summary(g: Group, caller: String) = buildJsonObject {
        put("group_chat_id", g.id); put("im_group_id", g.imGroupId); put("group_name", g.name)
        put("group_avatar", g.avatar); put("description", g.description)
        put("group_chat_member_count", g.members.size)
        put("is_joined", g.member(caller) != null)
    }

    override fun routes(router: Router) {
        router.post("/group-chats/gen-im-user-sig") { call ->
            val uid = Users.userId(call)
            buildJsonObject {
                put("user_sig", userSig(uid)); put("im_app_id", IM_APP_ID)
                put("im_prod_push_cer_id", 0); put("im_dev_push_cer_id", 0)
            }
        }
        router.post("/group-chats") { call ->
            val uid = Users.userId(call)
            val creatorName = nickname(uid)
            val g = synchronized(lock) {
                var code: String
                do { code = "%06d".format(random.nextInt(1_000_000)) } while (groups.values.any { it.accessCode == code })
                val id = newId()
                Group(id, "grp_$id", code, uid, System.currentTimeMillis()).also { g ->
                    g.name = call.string("group_name")?.takeIf { it.isNotBlank() } ?: "$creatorName's group"
                    ImCloud.createGroup(g.imGroupId, uid, g.name)
                    join(g, uid)
                    notice(g, uid, "$creatorName created the group", "$creatorName 创建了群聊")
                    groups[id] = g
                }
            }
            buildJsonObject { put("group_chat_id", g.id) }
        }
        router.get("/group-chats") { call ->
            val uid = Users.userId(call)
            val mine = synchronized(lock) { groups.values.filter { it.member(uid) != null }.sortedByDescending { it.messages.lastOrNull()?.at ?: it.createdAt } }
            val size = call.string("page_size")?.toIntOrNull()?.takeIf { it > 0 } ?: mine.size
            val from = call.string("cursor")?.let { c -> mine.indexOfFirst { it.id == c } + 1 } ?: 0
            buildJsonObject {
                putJsonArray("group_chat_list") {
                    mine.drop(from).take(size).forEach { g ->
                        val last = synchronized(lock) { g.messages.lastOrNull() }
                        addJsonObject {
                            put("group_chat_id", g.id); put("im_group_id", g.imGroupId); put("group_name", g.name)
                            put("group_avatar", g.avatar)
                            putJsonArray("group_chat_member_avatar_list") { g.members.take(4).forEach { add(avatarInfo(it.userId)) } }
                            put("latest_message", last?.latestText ?: "")
                            put("latest_message_created_timestamp_at", last?.at ?: g.createdAt)
                        }
                    }
                }
            }
        }
        router.get("/group-chats/access-code") { call ->
            val uid = Users.userId(call)
            val code = call.require("access_code").trim()
            val g = synchronized(lock) { groups.values.firstOrNull { it.accessCode == code } }
                ?: throw ApiException(404, "no group chat with this access code")
            summary(g, uid)
        }
        router.get("/group-chats/members/{imUserId}") { call ->
            Users.userId(call)
            val target = call.param("imUserId").removePrefix("macaron_")
            val p = Users.profile(target) ?: throw ApiException(404, "no such user")
            buildJsonObject {
                put("im_user_id", target); put("user_id", target)
                put("nickname", str(p, "nickname")); put("avatar", str(p, "avatar"))
                put("macaron_im_user_id", "macaron_$target"); put("macaron_nickname", "Macaron · ${str(p, "nickname")}")
                put("macaron_color", str(p, "macaron_color")); put("macaron_theme_color", str(p, "theme_color"))
            }
        }
        router.get("/group-chats/{id}") { call ->
            val uid = Users.userId(call)
            val g = group(call)
            synchronized(lock) {
                buildJsonObject {
                    put("group_chat_id", g.id); put("im_group_id", g.imGroupId); put("group_name", g.name)
                    put("group_avatar", g.avatar); put("description", g.description)
                    put("access_code", if (g.member(uid) != null) g.accessCode else "")
                    put("group_chat_member_count", g.members.size); put("group_chat_creator_user_id", g.creator)
                    put("is_official", false); put("enable_mention_macaron", true)
                }
            }
        }
        router.post("/group-chats/{id}") { call ->
            val uid = Users.userId(call)
            val g = group(call)
            synchronized(lock) {
                if (g.member(uid) == null) throw ApiException(403, "not a member of this group chat")
                call.string("group_name")?.takeIf { it.isNotBlank() }?.let { g.name = it }
                call.string("group_avatar")?.takeIf { it.isNotBlank() }?.let { g.avatar = it }
                call.string("description")?.let { g.description = it }
                ImCloud.setGroupProfile(g.imGroupId, g.name, g.avatar, g.description)
            }
            buildJsonObject { put("placeholder", "") }
        }
        // Open to any signed-in user: the preview of a group found by its access code lists the members before joining.
        router.get("/group-chats/{id}/members") { call ->
            Users.userId(call)
            val g = group(call)
            val members = synchronized(lock) { g.members.toList() }
            val size = call.string("page_size")?.toIntOrNull()?.takeIf { it > 0 } ?: members.size
            val from = call.string("cursor")?.let { c -> members.indexOfFirst { it.id == c } + 1 } ?: 0
            buildJsonObject { putJsonArray("group_chat_member_list") { members.drop(from).take(size).forEach { add(memberJson(g, it)) } } }
        }
        router.get("/group-chats/{id}/messages") { call ->
            val uid = Users.userId(call)
            val g = group(call)
            val all = synchronized(lock) {
                if (g.member(uid) == null) throw ApiException(403, "not a member of this group chat")
                g.messages.toList()
            }
            val size = (call.string("page_size") ?: call.string("count"))?.toIntOrNull()?.takeIf { it > 0 } ?: 20
            val cursor = call.string("cursor").orEmpty()
            val after = call.string("last_message_id").orEmpty()
            val page = when {
                // cursor: the oldest message loaded; the page is the messages before it
                cursor.isNotEmpty() -> all.subList(0, all.indexOfFirst { it.id == cursor }.coerceAtLeast(0)).takeLast(size)
                // last_message_id: the newest message held; the page is the messages after it
                after.isNotEmpty() -> all.drop(all.indexOfFirst { it.id == after } + 1).take(size)
                else -> all.takeLast(size)
            }
            buildJsonObject { putJsonArray("group_chat_message_list") { page.forEach { add(messageJson(g, it, uid)) } } }
        }
        router.post("/group-chats/{id}/join") { call ->
            val uid = Users.userId(call)
            val g = group(call)
            val name = nickname(uid)
            synchronized(lock) { if (join(g, uid)) notice(g, uid, "$name joined the group", "$name 加入了群聊") }
            buildJsonObject { put("placeholder", "") }
        }
        router.post("/group-chats/{id}/quit") { call ->
            val uid = Users.userId(call)
            val g = group(call)
            val name = nickname(uid)
            synchronized(lock) {
                val m = g.member(uid) ?: throw ApiException(403, "not a member of this group chat")
                notice(g, uid, "$name left the group", "$name 退出了群聊")
                g.members.remove(m)
                ImCloud.quitGroup(g.imGroupId, uid)
                // The earliest remaining member takes over a group its creator has left; an empty group is gone.
                if (g.members.isEmpty()) { groups.remove(g.id); ImCloud.dismissGroup(g.imGroupId) }
                else if (g.creator == uid) g.creator = g.members.first().userId
            }
            buildJsonObject { put("placeholder", "") }
        }
        router.post("/group-chats/{id}/destroy") { call ->
            val uid = Users.userId(call)
            val g = group(call)
            synchronized(lock) {
                if (g.creator != uid) throw ApiException(403, "only the group creator can dissolve the group chat")
                groups.remove(g.id)
                ImCloud.dismissGroup(g.imGroupId)
            }
            buildJsonObject { put("placeholder", "") }
        }
    }
}
