// Part of the backend stand-in (see StandInServer.kt): the agent chat (one chat per user, its history, the
// streamed reply of POST /macaron/chat as server-sent events) and speech (POST /macaron/tts, raw 16 kHz PCM).
// The reply stands in for the model: it is built from the words the user sent; both messages are kept.
package standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.io.ByteArrayOutputStream
import java.util.UUID
import kotlin.math.PI
import kotlin.math.sin

/**
 * Keeps each user's single chat, made by chatOf on first use, in two maps guarded by one lock. A
 * chat request is parsed and its text and image parts stored as the user's message. respond then
 * picks the reply: a greeting or project step by chat_request_type, a template when a
 * six-character code matches one, a new project via Projects.create when a build verb appears, a
 * markdown answer to a how question, or else an echo of the words. The reply is stored and split
 * into word-sized events between start and end, and an ApiException becomes an errors event
 * instead.
 */
object Chats : Api {
    private class Message(
        val id: String, val sender: String, val contents: List<JsonObject>, val at: Long, val projectId: String,
    )
    private class Chat(val id: String, val userId: String) {
        val messages = mutableListOf<Message>()
        val projects = mutableSetOf<String>()   // projects started from this chat
    }

    private val lock = Any()
    private val chatsByUser = HashMap<String, Chat>()
    private val chatsById = HashMap<String, Chat>()

    private fun newId() = UUID.randomUUID().toString().replace("-", "").take(24)

    private fun chatOf(userId: String): Chat = synchronized(lock) {
        chatsByUser.getOrPut(userId) { Chat(newId(), userId).also { chatsById[it.id] = it } }
    }

    private fun str(o: JsonObject?, key: String): String = (o?.get(key) as? JsonPrimitive)?.contentOrNull ?: ""

    private fun textOf(m: Message) = m.contents.filter { str(it, "type") == "text" || str(it, "type") == "markdown" }
        .joinToString("") { str(it, "text") }

    private fun messageJson(m: Message) = buildJsonObject {
        put("chat_message_id", m.id); put("sender_type", m.sender); put("message_scene", "chat")
        putJsonObject("message_data") { put("message_content_list", JsonArray(m.contents)) }
        put("created_timestamp_at", m.at); put("project_id", m.projectId)
        if (m.projectId.isNotEmpty()) Projects.summary(m.projectId)?.let { p ->
            put("project_name", str(p, "project_name")); put("project_icon", str(p, "project_icon"))
            put("project_icon_background", str(p, "project_icon_background"))
        }
    }

    private fun add(chat: Chat, sender: String, contents: List<JsonObject>, projectId: String): Message = synchronized(lock) {
        // Timestamps strictly increase within a chat so that the app's sort keeps the order.
        val at = maxOf(System.currentTimeMillis(), (chat.messages.lastOrNull()?.at ?: 0) + 1)
        Message(newId(), sender, contents, at, projectId).also { chat.messages += it }
    }

    /** Coins a project built from the chat costs (taken by Projects.create; the build waits while they can't be). */
    const val CHAT_BUILD_COST = 10

    internal val buildVerb = Regex("\\b(make|build|create|generate)\\b|帮我做|做一个|创建|生成", RegexOption.IGNORE_CASE)
    private val fillers = setOf("me", "a", "an", "the", "my", "us", "some", "app", "please", "new", "it", "this")
    private val connectors = setOf("with", "that", "which", "to", "for", "and", "so", "where", "who", "using", "in", "on", "of")

    /** A project name from the words after the build verb: "make me a habit tracker" -> "Habit Tracker". */
    internal fun projectName(text: String): String {
        val after = buildVerb.find(text)?.let { text.substring(it.range.last + 1) } ?: text
        val words = Regex("[\\p{L}\\p{N}'-]+").findAll(after).map { it.value }
            .takeWhile { it.lowercase() !in connectors }.filter { it.lowercase() !in fillers }.take(3).toList()
        return words.joinToString(" ") { w -> w.replaceFirstChar { it.uppercase() } }.ifEmpty { "New project" }
    }

    /**
     * What the stand-in for the model does with one request: the reply text (markdown when [markdown]), extra stream
     * events (after the text, or before it when [lead]), stored extra contents.
     */
    private class Turn(val reply: String, val events: List<JsonObject> = emptyList(), val contents: List<JsonObject> = emptyList(),
                       val markdown: Boolean = false, val lead: List<JsonObject> = emptyList())

    private fun projectInfo(id: String, create: Boolean, status: String) = buildJsonObject {
        put("res_type", "project_info"); put("project_id", id); put("is_create", create); put("project_instance_status", status)
    }

    private fun respond(uid: String, type: String, text: String, images: Int, projectId: String): Turn {
        val who = str(Users.profile(uid), "nickname").ifEmpty { "there" }
        val project = projectId.takeIf { it.isNotEmpty() }?.let { Projects.summary(it) }
        val pname = str(project, "project_name").ifEmpty { "your project" }
        val words = Regex("[\\p{L}\\p{N}']+").findAll(text).map { it.value }.toList()
        when (type) {
            "user_first_chat" -> return Turn("Hi $who! I'm Macaron. Tell me what you'd like to make, and I'll help you build it.")
            "user_not_started_first_project" -> return Turn("$who, tell me an idea, for example \"make a habit tracker\", and I'll build it for you.")
            "user_return_from_playbook" -> return Turn("Welcome back, $who! Found something you like? Tell me what to build.")
            // A finished project's turn asks for feedback on the instance just built. The project is then announced (no
            // longer active), and the turn opens with its project_info, on which the app's card asks again.
            "complete_project" -> return Turn("\"$pname\" is ready. Open it and tell me what you'd like to change.",
                listOfNotNull(Projects.currentInstanceId(projectId)?.let { buildJsonObject { put("res_type", "project_feedback"); put("project_instance_id", it) } }),
                lead = listOfNotNull(Projects.announced(projectId)?.let { projectInfo(projectId, false, "success") }))
            "continue_chat_with_start_build" -> return Turn(
                if (str(project, "display_status") == "paused") "\"$pname\" is waiting: it needs $CHAT_BUILD_COST Almonds. Top up and I'll carry on."
                else "I've started building \"$pname\". I'll tell you when it's ready.")
            "modify_project" -> if (project != null && words.isNotEmpty()) {
                return if (Projects.modify(uid, projectId, text)) Turn("Got it. I'm changing \"$pname\": ${text.trim()}", listOf(projectInfo(projectId, false, "creating")))
                else Turn("\"$pname\" can't take changes right now. Let the current build finish first.")
            }
        }
        // A project code opens its template.
        Regex("(?<![A-Za-z0-9])[A-Za-z0-9]{6}(?![A-Za-z0-9])").findAll(text).firstNotNullOfOrNull { Projects.templateByPasscode(it.value, uid) }?.let { t ->
            val event = buildJsonObject { put("res_type", "project_template"); put("project_template", JsonObject(t + ("full_passcode" to t.getValue("passcode")))) }
            val content = buildJsonObject { put("type", "project_template"); put("passcode_project_template_info", t) }
            return Turn("That code opens \"${str(t, "project_name")}\". Get it for ${str(t, "coin_product_amount")} Almonds.", listOf(event), listOf(content))
        }
        // A request to make something starts a project.
        if (words.isNotEmpty() && buildVerb.containsMatchIn(text)) {
            val name = projectName(text)
            val id = Projects.create(uid, name, text.trim(), cost = CHAT_BUILD_COST)
            val paused = str(Projects.summary(id), "display_status") == "paused"
            return Turn(
                if (paused) "I've set up \"$name\", but building it needs $CHAT_BUILD_COST Almonds. Top up and I'll start."
                else "On it! I'm building \"$name\" from your description.",
                listOf(projectInfo(id, true, if (paused) "paused" else "creating")))
        }
        // A "how" question gets its answer in markdown: the question as a heading, then a paragraph.
        if (words.firstOrNull()?.lowercase() == "how" && text.trim().endsWith("?"))
            return Turn("## ${text.trim()}\n\nI can build a small app for that. Say \"make ...\" and I'll start.", markdown = true)
        return Turn(when {
            words.isEmpty() && images == 0 -> "I'm here, $who. What would you like to make?"
            words.isEmpty() -> "I got your ${if (images == 1) "image" else "$images images"}. What should I do with ${if (images == 1) "it" else "them"}?"
            else -> {
                val key = words.maxByOrNull { it.length }!!
                "${if (text.trim().endsWith("?")) "You asked" else "You said"}: \"${text.trim()}\". That's ${words.size} word${if (words.size == 1) "" else "s"}" +
                    (if (images > 0) " and $images image${if (images == 1) "" else "s"}" else "") +
                    ". Shall I make something with \"$key\"? Say \"make ...\" and I'll build it."
            }
        })
    }

    override fun routes(router: Router) {
        router.get("/chats/self") { call ->
            val chat = chatOf(Users.userId(call))
            synchronized(lock) {
                buildJsonObject {
                    put("chat_id", chat.id)
                    put("user_message_count", chat.messages.count { it.sender == "user" })
                    put("assistant_message_count", chat.messages.count { it.sender == "assistant" })
                    put("project_count", chat.projects.size)
                    put("next_chat_request_type", if (chat.messages.isEmpty()) "user_first_chat" else "normal_chat")
                }
            }
        }
        router.get("/chats/{id}/messages") { call ->
            val uid = Users.userId(call)
            val chat = synchronized(lock) { chatsById[call.param("id")] }?.takeIf { it.userId == uid }
                ?: throw ApiException(404, "no such chat")
            val limit = call.string("limit")?.toIntOrNull()?.takeIf { it > 0 } ?: 20
            val cursor = call.string("chat_message_id").orEmpty()
            synchronized(lock) {
                val end = if (cursor.isEmpty()) chat.messages.size else chat.messages.indexOfFirst { it.id == cursor }.coerceAtLeast(0)
                val page = chat.messages.subList(maxOf(0, end - limit), end)
                buildJsonObject { putJsonArray("chat_message_list") { page.forEach { add(messageJson(it)) } } }
            }
        }
        router.get("/chats/latest-message") { call ->
            val chat = chatOf(Users.userId(call))
            val last = synchronized(lock) { chat.messages.lastOrNull { textOf(it).isNotEmpty() } }
            buildJsonObject { put("message_content", last?.let { textOf(it) } ?: "") }
        }
        router.post("/macaron/chat") { call ->
            val body = runCatching { StandInServer.json.parseToJsonElement(String(call.rawBody)).jsonObject }.getOrNull()
            val events = try {
                val uid = Users.userId(call)
                body ?: throw ApiException(400, "request body is not JSON")
                val chat = synchronized(lock) { chatsById[str(body, "chat_id")] }?.takeIf { it.userId == uid }
                    ?: throw ApiException(404, "no such chat")
                val type = str(body, "chat_request_type").ifEmpty { "normal_chat" }
                val projectId = str(body, "project_id")
                val parts = (body["message_data"] as? JsonObject)?.get("message_content_list") as? JsonArray
                val contents = mutableListOf<JsonObject>()
                parts?.mapNotNull { it as? JsonObject }?.forEach { part ->
                    when (str(part, "type")) {
                        "user_image" -> contents += buildJsonObject {
                            put("type", "user_image")
                            put("user_image_list", (part["image_list"] as? JsonArray) ?: JsonArray(emptyList()))
                        }
                        else -> if (str(part, "text").isNotEmpty()) contents += buildJsonObject { put("type", "text"); put("text", str(part, "text")) }
                    }
                }
                val text = contents.filter { str(it, "type") == "text" }.joinToString("\n") { str(it, "text") }
                val images = contents.filter { str(it, "type") == "user_image" }.sumOf { (it["user_image_list"] as JsonArray).size }
                if (contents.isNotEmpty()) add(chat, "user", contents, projectId)
                val turn = respond(uid, type, text, images, projectId)
                val textType = if (turn.markdown) "markdown" else "text"
                val msg = add(chat, "assistant", listOf(buildJsonObject { put("type", textType); put("text", turn.reply) }) + turn.contents, "")
                val reply = turn.reply
                turn.events.filter { str(it, "res_type") == "project_info" && str(it, "is_create") == "true" }
                    .forEach { e -> synchronized(lock) { chat.projects += str(e, "project_id") } }
                buildList {
                    add(buildJsonObject { put("res_type", "start") })
                    addAll(turn.lead)
                    Regex("\\S+\\s*").findAll(reply).forEach { w ->
                        add(buildJsonObject { put("res_type", "assistant_text_part"); put("message", w.value); put("id", msg.id); put("message_type", textType) })
                    }
                    addAll(turn.events)
                    if ((body["open_voice"] as? JsonPrimitive)?.contentOrNull == "true")
                        add(buildJsonObject { put("res_type", "assistant_text_for_tts"); put("message", reply) })
                    add(buildJsonObject { put("res_type", "end") })
                }
            } catch (e: ApiException) {
                listOf(buildJsonObject { put("res_type", "errors"); put("code", e.code.toString()); put("message", e.message) },
                    buildJsonObject { put("res_type", "end") })
            }
            Reply.Stream("text/event-stream") { out ->
                events.forEach { event ->
                    out.write("data: $event\n\n".toByteArray()); out.flush()
                    Thread.sleep(20)
                }
            }
        }
        router.post("/macaron/tts") { call ->
            Users.userId(call)
            val body = runCatching { StandInServer.json.parseToJsonElement(String(call.rawBody)).jsonObject }.getOrNull()
            val text = str(body, "text").trim()
            if (text.isEmpty()) throw ApiException(400, "text is required")
            Reply.Raw("application/octet-stream", pcm(text))
        }
    }

    /** 16 kHz, 16-bit little-endian mono PCM: 80 ms per character, a tone from the character's code, silence for spaces. */
    private fun pcm(text: String): ByteArray {
        val rate = 16000
        val perChar = rate * 80 / 1000
        val out = ByteArrayOutputStream(text.length * perChar * 2)
        text.forEach { c ->
            val freq = 220.0 + (c.code % 48) * 15.0
            for (i in 0 until perChar) {
                val envelope = minOf(1.0, minOf(i, perChar - i) / 160.0)   // 10 ms fade in and out
                val v = if (c.isWhitespace()) 0 else (sin(2 * PI * freq * i / rate) * envelope * 8000).toInt()
                out.write(v and 0xff); out.write((v shr 8) and 0xff)
            }
        }
        return out.toByteArray()
    }
}
