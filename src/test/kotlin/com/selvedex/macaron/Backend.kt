package com.selvedex.macaron

import android.os.Looper
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.managers.AuthState
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.async
import org.junit.rules.ExternalResource
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import standin.im.ImCloud

/**
 * Starts the backend stand-in (stubs/server) and stores its address where the app reads its API domain, as the
 * launcher does. The application must not have started yet: tests that use it run with @LazyApplication(ON).
 */
class Backend : ExternalResource() {
    override fun before() {
        MMKV.preset("com.macaron.ossProductionDomain", StandInServer.start())
    }

    /** The last verification code the stand-in logged for [key] (an email, or a phone number after its region name). */
    fun sentCode(key: String): String {
        val line = Regex("""verification code for (.+ )?${Regex.escape(key)} \(.*\): (\d+)""")
        waitFor { StandInServer.logLines.any { line.containsMatchIn(it) } }
        return line.find(StandInServer.logLines.last { line.containsMatchIn(it) })!!.groupValues[2]
    }

    /** Signs a new email account in through the app's AuthManager; [finishGuide] also completes the beginner guide. */
    fun signInNewUser(finishGuide: Boolean) {
        val email = "user-${System.nanoTime()}@example.com"
        val auth = AuthManager.shared
        offMain { auth.sendEmailCode(email, "register") }
        offMain { auth.signInWithEmailAndPassword(email, sentCode(email), "secret12") }
        if (finishGuide) offMain { auth.completedBeginGuide() }
        waitFor { auth.authState.value == if (finishGuide) AuthState.AUTHENTICATED else AuthState.BEGINNER }
    }

    /** An account made through the backend's own API, as another device would make it. */
    fun registerUser(email: String, password: String) {
        post("/users/verification-codes", """{"email":"$email","email_type":"register"}""")
        post("/users/login", """{"email":"$email","password":"$password","email_verification_code":"${sentCode(email)}"}""")
    }

    /** A new account signed in through the backend's own API, as another device would: its access token. */
    fun otherUserToken(): String {
        val email = "other-${System.nanoTime()}@example.com"
        post("/users/verification-codes", """{"email":"$email","email_type":"register"}""")
        val reply = post("/users/login", """{"email":"$email","password":"secret12","email_verification_code":"${sentCode(email)}"}""")
        return Regex(""""token":"([^"]+)"""").find(reply)!!.groupValues[1]
    }

    /** Calls the backend's API as the user of [token] (GET without [json], else POST); the reply's body. */
    fun call(token: String, path: String, json: String? = null): String =
        if (json == null) request("GET", path, null, token) else post(path, json, token)

    /**
     * A text that the member of [token] (nickname [nickname]) sends to the group chat [groupChatId] from another
     * device: an IM custom message through the IM service stand-in, as the app's own group chat sends one; its
     * content items are [contents] (JSON objects), by default the text alone.
     */
    fun sendGroupMessage(token: String, groupChatId: String, text: String, nickname: String = "Ann",
                         contents: String = """{"type":"text","text":"$text"}""") {
        val userId = field(call(token, "/users/self"), "id")
        val group = call(token, "/group-chats/$groupChatId")
        val imGroupId = field(group, "im_group_id")
        val members = call(token, "/group-chats/$groupChatId/members")
        val memberId = Regex(""""group_chat_member_id":"([^"]+)","im_user_id":"$userId"""").find(members)!!.groupValues[1]
        val payload = """{"group_chat_id":"$groupChatId","im_group_id":"$imGroupId","im_user_id":"$userId",""" +
            """"group_chat_member_id":"$memberId","locale_language":"en","time_zone":"UTC","client_region":"US",""" +
            """"message_data":{"message_content_list":[$contents]},""" +
            """"display_user_nickname":"$nickname","display_text":"$text"}"""
        ImCloud.sendGroupMessage(userId, imGroupId, payload.toByteArray(), null, field(group, "group_name"), "$nickname:$text",
            """{"imGroupId":"$imGroupId"}""")
    }

    /** A group chat named [name] that the user of [token] creates through the backend's API; its group chat id. */
    fun createGroup(token: String, name: String): String =
        field(call(token, "/group-chats", """{"group_name":"$name"}"""), "group_chat_id")

    /** The string field [name] of a reply body. */
    fun field(reply: String, name: String): String = Regex(""""$name":"([^"]*)"""").find(reply)!!.groupValues[1]

    private fun post(path: String, json: String, token: String? = null): String = request("POST", path, json, token)

    private fun request(method: String, path: String, json: String?, token: String?): String {
        val connection = URL(StandInServer.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        if (token != null) connection.setRequestProperty("Authorization", "Bearer $token")
        if (json != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(json.toByteArray()) }
        }
        val reply = connection.inputStream.use { it.readBytes() }.decodeToString()
        check(reply.contains("\"code\":200")) { "$path failed: $reply" }
        return reply
    }
}

/** Runs the main looper until [condition] holds, for at most 20 s. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
}

/** Runs [block] off the main thread, as the app's coroutines do, while the main looper keeps running. */
fun <T> offMain(block: suspend () -> T): T {
    val job = kotlinx.coroutines.GlobalScope.async(kotlinx.coroutines.Dispatchers.IO) { block() }
    waitFor { job.isCompleted }
    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    return job.getCompleted()
}
