// Part of the backend stand-in (see StandInServer.kt): the Projects endpoints. A project is an app the agent builds for
// a user; each finished build is a version (project instance). State is in memory. A project's display_status follows
// from the clock: "processing" until its build's finish time, then "normal"; "create-failed" / "modify-failed" when the
// build had nothing to build (blank instructions); "paused" while a build's coins could not be taken; "disconnect" when
// nobody renewed the project for LEASE_MS; "connecting" for a moment after a renew or a rollback wakes it. Sharing is by
// link (https://app.example/share/{projectId}?pwd={password}) and password; an opened "template" gives a 6-character
// passcode others can build their own copy from. The template catalogue ("playbook") is seeded below.
// Other parts may call create / modify / summary / templateByPasscode.
package standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.security.SecureRandom

object Projects : Api {
    private const val FROM_TEMPLATE_MS = 12_000L // the app's own estimate for a template build (TemplateAcquisitionCoroutine)
    private const val CREATE_MS = 20_000L
    private const val MODIFY_MS = 15_000L
    private const val LEASE_MS = 30 * 60_000L // the app renews every 5 minutes while a project is open
    private const val CONNECTING_MS = 3_000L
    private const val ACTIVE_AFTER_DONE_MS = 5 * 60_000L
    private const val MAX_RETRIES = 3
    private const val USER_TEMPLATE_PRICE = 2 // the app shows 2 coins for a template without a price

    class Instance(val id: String, val changeLog: String, var startedAt: Long, var finishedAt: Long = 0)
    class Build(val kind: String, val instance: Instance, val durationMs: Long, val cost: Int, var paused: Boolean) {
        var finishAt = 0L
        var retries = 0
    }
    class Project(
        val id: String, val ownerId: String, val name: String, val prompt: String, val templateId: String,
        val source: String, val groupChatId: String, val createdAt: Long, val rgb: List<Int>, val pushId: String,
    ) {
        val instances = mutableListOf<Instance>()
        var current: Instance? = null
        var build: Build? = null
        var doneAt = 0L
        var toldDoneAt = 0L // the finish the owner's chat has announced (complete_project); GET /projects/active/self reports it until then
        var aliveUntil = 0L
        var connectingUntil = 0L
        var deleted = false
        var pinnedAt = 0L
        var sharePassword = "" // "" while not shared
        val viewers = mutableSetOf<String>()
        var userTemplateId = ""
        var templateInstance: Instance? = null
    }
    class Template(
        val id: String, val name: String, val slogan: String, val description: String,
        val features: List<Pair<String, String>>, val guide: String, val cat1: String, val cat2: String,
        val tags: List<String>, val price: Int, val rgb: List<Int>, val baseInstalls: Int, val push: Boolean,
        var prompt: String, val fromProjectId: String = "", var passcode: String = "", var closed: Boolean = false,
    )
    class Shared(val addedAt: Long, var pinnedAt: Long = 0)

    private val random = SecureRandom()
    private val projects = LinkedHashMap<String, Project>()
    private val templates = LinkedHashMap<String, Template>()
    private val categories = listOf("productivity" to "Productivity", "health" to "Health & Fitness", "learning" to "Learning", "fun" to "Fun & Games")
    private val shared = HashMap<String, LinkedHashMap<String, Shared>>() // user -> project -> entry
    private val verified = HashMap<String, HashMap<String, String>>() // user -> project -> password verified
    private val accesses = HashMap<String, HashMap<String, Long>>() // user -> project -> last opened
    private val pushOff = HashSet<String>() // "user/notificationId" switched off

    init {
        fun t(n: Int, name: String, slogan: String, description: String, features: List<Pair<String, String>>, cat1: String, cat2: String,
              tags: List<String>, price: Int, rgb: List<Int>, installs: Int, push: Boolean) {
            val id = "5f00000000000000000000%02x".format(n)
            templates[id] = Template(id, name, slogan, description, features, "Tap Get, wait a few seconds, then open $name from your projects.",
                cat1, cat2, tags, price, rgb, installs, push, "$name: $description")
        }
        t(1, "Habit Tracker", "Small steps, every day", "Track daily habits with streaks and a reminder each evening.",
            listOf("Streaks" to "See how many days in a row you kept a habit.", "Reminders" to "A nudge at the time you choose."),
            "productivity", "habits", listOf("habits", "daily"), 2, listOf(255, 183, 77), 1840, true)
        t(2, "Expense Splitter", "Who owes whom", "Split shared bills between friends and settle up with the fewest payments.",
            listOf("Groups" to "Keep trips and flats apart.", "Settle up" to "Computes the fewest transfers."),
            "productivity", "finance", listOf("money", "friends"), 3, listOf(102, 187, 106), 960, false)
        t(3, "Workout Timer", "Intervals made easy", "Interval timer for HIIT and circuits with spoken cues.",
            listOf("Rounds" to "Set work, rest and rounds.", "Cues" to "Hear when to switch."),
            "health", "fitness", listOf("fitness", "timer"), 2, listOf(239, 83, 80), 2310, true)
        t(4, "Meal Planner", "Plan the week, shop once", "Plan a week of meals and get the shopping list.",
            listOf("Weekly plan" to "Drag meals onto days.", "Shopping list" to "Ingredients added up for you."),
            "health", "food", listOf("food", "planning"), 3, listOf(141, 110, 99), 720, false)
        t(5, "Flashcards", "Remember more with less", "Spaced-repetition flashcards for any language.",
            listOf("Decks" to "Make decks by topic.", "Spaced review" to "Cards come back just before you forget."),
            "learning", "language", listOf("language", "memory"), 2, listOf(66, 165, 245), 1520, true)
        t(6, "Pomodoro Study Timer", "Focus in 25-minute blocks", "A focus timer with breaks and a log of study sessions.",
            listOf("Focus blocks" to "25 minutes on, 5 off.", "Session log" to "See how long you studied this week."),
            "learning", "study", listOf("focus", "study"), 1, listOf(171, 71, 188), 1105, false)
        t(7, "Truth or Dare", "Party starter", "Truth or dare cards with your own questions mixed in.",
            listOf("Custom cards" to "Add your own truths and dares.", "Players" to "Takes turns for you."),
            "fun", "party", listOf("party", "friends"), 1, listOf(255, 112, 67), 3050, false)
        t(8, "Sudoku", "One more puzzle", "Sudoku with four levels and pencil marks.",
            listOf("Levels" to "Easy to expert.", "Pencil marks" to "Note candidates in a cell."),
            "fun", "puzzles", listOf("puzzle", "brain"), 2, listOf(38, 166, 154), 2675, false)
    }

    override fun routes(router: Router) {
        fun on(method: String, path: String, h: (Call) -> Any?) = router.add(method, path) { c -> synchronized(this) { h(c) } }

        // ---- lists ----
        on("GET", "/projects/self") { c ->
            val u = Users.userId(c)
            val list = projects.values.filter { it.ownerId == u && !it.deleted }
                .sortedWith(compareByDescending<Project> { it.pinnedAt }.thenByDescending { it.createdAt })
            obj("project_list" to page(list, c).map { item(it, u, c.baseUrl) }, "total" to list.size)
        }
        on("GET", "/projects/pinned/self") { c ->
            val u = Users.userId(c)
            obj("project_list" to projects.values.filter { it.ownerId == u && !it.deleted && it.pinnedAt > 0 }
                .sortedByDescending { it.pinnedAt }.map { item(it, u, c.baseUrl) })
        }
        on("GET", "/projects/unpinned/self") { c ->
            val u = Users.userId(c)
            val list = projects.values.filter { it.ownerId == u && !it.deleted && it.pinnedAt == 0L }.sortedByDescending { it.createdAt }
            obj("project_list" to page(list, c).map { item(it, u, c.baseUrl) }, "total" to list.size)
        }
        on("GET", "/projects/shared/list") { c ->
            val u = Users.userId(c)
            val list = shared[u].orEmpty().entries.sortedWith(
                compareByDescending<Map.Entry<String, Shared>> { it.value.pinnedAt }.thenByDescending { it.value.addedAt })
                .mapNotNull { projects[it.key] }
            obj("project_list" to page(list, c).map { item(it, u, c.baseUrl) }, "total" to list.size)
        }
        on("GET", "/user-project-accesses") { c ->
            val u = Users.userId(c)
            val list = accesses[u].orEmpty().entries.sortedByDescending { it.value }.mapNotNull { projects[it.key] }
                .filter { !it.deleted && (it.ownerId == u || shared[u]?.containsKey(it.id) == true) }
            obj("project_list" to list.map { item(it, u, c.baseUrl) }, "total" to list.size)
        }

        // ---- one project ----
        on("GET", "/projects/active/self") { c ->
            val u = Users.userId(c)
            activeReply(active(u, ""), u, c.baseUrl)
        }
        on("GET", "/projects/active/self-in-group") { c ->
            val u = Users.userId(c)
            activeReply(active(u, c.require("group_chat_id")), u, c.baseUrl)
        }
        on("GET", "/projects/{projectId}") { c ->
            val u = Users.userId(c)
            val p = find(c.param("projectId"))
            if (!p.deleted && (p.ownerId == u || shared[u]?.containsKey(p.id) == true)) accesses.getOrPut(u) { HashMap() }[p.id] = now()
            projectReply(p, u, c.baseUrl)
        }
        on("POST", "/projects/from-template") { c ->
            val u = Users.userId(c)
            val t = templates[c.require("project_template_id")] ?: throw ApiException(404, "template not found")
            if (t.closed) throw ApiException(404, "this template is no longer open")
            if (t.price > 0 && !Commerce.spend(u, t.price)) return@on obj("is_coin_enough" to false, "project_id" to "")
            val p = newProject(u, t.name, t.prompt, t.id, c.string("source") ?: "", "", t.rgb, t.push)
            startBuild(p, "create", t.prompt, FROM_TEMPLATE_MS, 0, u)
            obj("is_coin_enough" to true, "project_id" to p.id)
        }
        on("POST", "/projects/cancel") { c ->
            val (_, p) = own(c)
            settle(p)
            val b = p.build ?: return@on obj("is_create" to false)
            if (b.kind == "create") { delete(p); obj("is_create" to true) } else { p.build = null; obj("is_create" to false) }
        }
        on("POST", "/projects/retry-active") { c ->
            val (_, p) = own(c)
            val b = p.build?.takeIf { status(p).endsWith("-failed") } ?: throw ApiException(400, "the project has no failed build")
            if (b.retries >= MAX_RETRIES) throw ApiException(400, "no retries left")
            b.retries++
            b.instance.startedAt = now()
            b.finishAt = now() + b.durationMs
            obj()
        }
        on("POST", "/projects/continue-paused-active") { c ->
            val (u, p) = own(c)
            val b = p.build?.takeIf { it.paused } ?: throw ApiException(400, "the project is not paused")
            if (!Commerce.spend(u, b.cost)) return@on obj("is_coin_enough" to false)
            b.paused = false
            b.instance.startedAt = now()
            b.finishAt = now() + b.durationMs
            obj("is_coin_enough" to true)
        }
        on("DELETE", "/projects") { c -> delete(own(c).second); obj() }
        on("POST", "/projects/renew") { c ->
            val u = Users.userId(c)
            val p = find(c.require("project_id"))
            if (p.deleted) throw ApiException(404, "project deleted")
            if (p.ownerId != u && (p.sharePassword.isEmpty() || verified[u]?.get(p.id) != p.sharePassword))
                throw ApiException(403, "no access to this project")
            settle(p)
            if (p.build == null) {
                if (now() > p.aliveUntil) p.connectingUntil = now() + CONNECTING_MS
                p.aliveUntil = now() + LEASE_MS
            }
            obj()
        }
        on("POST", "/projects/pin") { c -> own(c).second.pinnedAt = now(); obj() }
        on("POST", "/projects/unpin") { c -> own(c).second.pinnedAt = 0; obj() }
        on("POST", "/projects/{projectId}/pin-shared") { c -> sharedEntry(c).pinnedAt = now(); obj() }
        on("POST", "/projects/{projectId}/unpin-shared") { c -> sharedEntry(c).pinnedAt = 0; obj() }
        on("POST", "/projects/{projectId}/remove-shared") { c ->
            val u = Users.userId(c)
            shared[u]?.remove(c.param("projectId"))
            accesses[u]?.remove(c.param("projectId"))
            obj()
        }

        // ---- sharing ----
        on("POST", "/projects/{projectId}/share") { c ->
            val (_, p) = own(c)
            if (p.sharePassword.isEmpty()) p.sharePassword = code(6)
            obj("project_id" to p.id, "share_url" to shareUrl(p), "password" to p.sharePassword)
        }
        on("POST", "/projects/{projectId}/close-share") { c -> own(c).second.sharePassword = ""; obj() }
        on("GET", "/projects/{projectId}/share-status") { c ->
            val (_, p) = own(c)
            val t = templates[p.userTemplateId]
            obj("project_id" to p.id, "project_name" to p.name, "icon" to "", "icon_rgb" to rgb(p.rgb),
                "share_data" to obj("is_share" to p.sharePassword.isNotEmpty(), "share_type" to shareType(p),
                    "share_url" to shareUrl(p), "password" to p.sharePassword),
                "template_data" to obj("is_open" to (t != null && !t.closed), "passcode" to (t?.passcode ?: ""),
                    "is_current" to (p.templateInstance != null && p.templateInstance === p.current)))
        }
        on("POST", "/projects/{projectId}/add-share") { c ->
            val u = Users.userId(c)
            val p = find(c.param("projectId"))
            when {
                p.deleted -> obj("is_project_deleted" to true)
                p.ownerId == u -> obj("is_self" to true, "is_share" to p.sharePassword.isNotEmpty())
                p.sharePassword.isEmpty() -> obj("is_share" to false)
                else -> {
                    shared.getOrPut(u) { LinkedHashMap() }.getOrPut(p.id) { Shared(now()) }
                    p.viewers += u
                    obj("is_share" to true)
                }
            }
        }
        on("POST", "/projects/{projectId}/verify-share-password") { c ->
            val u = Users.userId(c)
            val p = find(c.param("projectId"))
            if (p.deleted) return@on obj("is_password_valid" to false, "is_project_deleted" to true)
            val valid = p.sharePassword.isNotEmpty() && c.string("password")?.trim()?.uppercase() == p.sharePassword
            if (valid && p.ownerId != u) {
                verified.getOrPut(u) { HashMap() }[p.id] = p.sharePassword
                shared.getOrPut(u) { LinkedHashMap() }.getOrPut(p.id) { Shared(now()) }
                p.viewers += u
            }
            obj("is_password_valid" to valid, "is_project_deleted" to false)
        }

        // ---- project templates made from a user's project (passcodes) ----
        on("POST", "/projects/{projectId}/open-template") { c ->
            val (_, p) = own(c)
            settle(p)
            val snapshot = p.current ?: throw ApiException(400, "the project has no finished version yet")
            val t = templates[p.userTemplateId] ?: Template(newId(), p.name, "", p.prompt, emptyList(), "", "", "", emptyList(),
                USER_TEMPLATE_PRICE, p.rgb, 0, p.pushId.isNotEmpty(), "", fromProjectId = p.id, passcode = newPasscode())
                .also { templates[it.id] = it; p.userTemplateId = it.id }
            t.closed = false
            snapshotTo(p, t, snapshot)
            obj("passcode" to t.passcode, "is_passcode_exist" to true)
        }
        on("POST", "/projects/{projectId}/close-template") { c ->
            val (_, p) = own(c)
            templates[p.userTemplateId]?.closed = true
            obj()
        }
        on("POST", "/projects/{projectId}/update-template-to-active-instance") { c ->
            val (_, p) = own(c)
            settle(p)
            val t = templates[p.userTemplateId]?.takeIf { !it.closed } ?: throw ApiException(400, "the project code is not open")
            snapshotTo(p, t, p.current ?: throw ApiException(400, "the project has no finished version yet"))
            obj()
        }

        // ---- versions ----
        on("GET", "/project-instances") { c ->
            val (_, p) = own(c)
            settle(p)
            val list = p.instances.reversed()
            obj("project_instance_list" to page(list, c).map {
                obj("project_instance_id" to it.id, "updated_timestamp_at" to it.finishedAt, "change_log" to it.changeLog,
                    "is_current" to (it === p.current), "is_start" to (it === p.instances.first()))
            }, "total" to list.size)
        }
        on("POST", "/project-instances/rollback") { c ->
            val u = Users.userId(c)
            val id = c.require("project_instance_id")
            val p = projects.values.firstOrNull { p -> p.ownerId == u && !p.deleted && p.instances.any { it.id == id } }
                ?: throw ApiException(404, "version not found")
            if (status(p).let { it == "processing" || it == "paused" }) throw ApiException(400, "the project is being built")
            p.build = null
            p.current = p.instances.first { it.id == id }
            p.connectingUntil = now() + CONNECTING_MS
            p.aliveUntil = now() + LEASE_MS
            obj()
        }

        // ---- push notifications a project sends ----
        on("GET", "/project-push-notifications/user") { c ->
            val u = Users.userId(c)
            val list = projects.values.filter { !it.deleted && it.pushId.isNotEmpty() && (it.ownerId == u || shared[u]?.containsKey(it.id) == true) }
            obj("project_push_notification_list" to page(list, c).map {
                obj("project_push_notification_id" to it.pushId, "title" to "${it.name} reminders", "is_open" to ("$u/${it.pushId}" !in pushOff),
                    "project_icon" to "", "icon_rgb" to rgb(it.rgb), "project_name" to it.name)
            }, "total" to list.size)
        }
        for (m in listOf("POST", "GET")) on(m, "/project-push-notifications/user/check") { c ->
            val u = Users.userId(c)
            val p = find(c.require("project_id"))
            obj("has_push_notification" to (!p.deleted && p.pushId.isNotEmpty() && "$u/${p.pushId}" !in pushOff))
        }
        on("POST", "/project-push-notifications/user/open") { c -> pushOff -= "${Users.userId(c)}/${pushId(c)}"; obj() }
        on("POST", "/project-push-notifications/user/close") { c -> pushOff += "${Users.userId(c)}/${pushId(c)}"; obj() }

        // ---- the template catalogue ----
        on("GET", "/project-templates/first-level-categories") { _ -> obj("first_level_category_list" to categories.map { category(it) }) }
        on("GET", "/project-templates") { c ->
            val list = catalogue()
            obj("project_template_list" to page(list, c).map { tpl(it, caller(c), c.baseUrl) }, "total" to list.size)
        }
        on("GET", "/project-templates/{projectTemplateId}") { c ->
            val t = templates[c.param("projectTemplateId")]?.takeIf { !it.closed } ?: throw ApiException(404, "template not found")
            tpl(t, caller(c), c.baseUrl)
        }
        on("GET", "/project-templates/app/recommendation") { c ->
            val u = caller(c)
            obj("first_level_category_list" to categories.map { category(it) },
                "main_template" to catalogue().firstOrNull()?.let { tpl(it, u, c.baseUrl) },
                "first_level_template_list" to categories.map { cat ->
                    val list = catalogue().filter { it.cat1 == cat.first }
                    obj("first_level_category" to category(cat), "first_level_main_template" to list.firstOrNull()?.let { tpl(it, u, c.baseUrl) },
                        "template_list" to list.map { tpl(it, u, c.baseUrl) })
                })
        }
        on("GET", "/project-templates/app/first-level-category/recommendation") { c ->
            val code = c.string("first_level_category_code") ?: ""
            obj("template_list" to catalogue().filter { code.isEmpty() || it.cat1 == code }.map { tpl(it, caller(c), c.baseUrl) })
        }
        on("GET", "/project-templates/app/second-level-category/recommendation") { c ->
            val code = c.string("second_level_category_code") ?: ""
            obj("template_list" to catalogue().filter { code.isEmpty() || it.cat2 == code }.map { tpl(it, caller(c), c.baseUrl) })
        }
        on("GET", "/project-templates/web/homepage") { c -> obj("project_template_list" to catalogue().map { tpl(it, null, c.baseUrl) }) }
        on("GET", "/project-templates/web/first-level-category") { c ->
            val cat = categories.firstOrNull { it.first == c.string("first_level_category_code") }
            val list = catalogue().filter { cat == null || it.cat1 == cat.first }
            obj("project_template_list" to page(list, c).map { tpl(it, null, c.baseUrl) }, "total" to list.size,
                "first_level_category" to cat?.let { category(it) })
        }
        on("GET", "/project-templates/web/second-level-category") { c ->
            val code = c.string("second_level_category_code") ?: ""
            val except = c.string("except_project_template_id") ?: ""
            val list = catalogue().filter { (code.isEmpty() || it.cat2 == code) && it.id != except }
            obj("project_template_list" to page(list, c).map { tpl(it, null, c.baseUrl) }, "total" to list.size)
        }
        on("GET", "/project-templates/web/recommendation") { c ->
            obj("first_level_template_list" to categories.map { cat ->
                obj("first_level_category" to category(cat), "template_list" to catalogue().filter { it.cat1 == cat.first }.map { tpl(it, null, c.baseUrl) })
            })
        }

        // ---- the pages the projects' app_url and the templates' seo_url point at ----
        on("GET", "/pages/{projectId}") { c -> webPage(projects[c.param("projectId")]) }
        on("GET", "/pages/templates/{projectTemplateId}") { c ->
            val t = templates[c.param("projectTemplateId")]
            if (t == null) html(404, "Not found", "<p>No such template.</p>")
            else html(200, t.name, "<p><b>${esc(t.slogan)}</b></p><p>${esc(t.description)}</p><ul>" +
                t.features.joinToString("") { "<li><b>${esc(it.first)}</b>: ${esc(it.second)}</li>" } + "</ul><p>${t.price} coins</p>", t.rgb)
        }
    }

    // ---- for the other parts (chats and group chats) ----

    /** A project the agent starts building for [userId]; [cost] coins are taken now, and the build waits ("paused") while they can't be. */
    @Synchronized
    fun create(userId: String, name: String, prompt: String, groupChatId: String = "", cost: Int = 0): String {
        val push = Regex("remind|notif|alarm|alert", RegexOption.IGNORE_CASE).containsMatchIn(prompt)
        val p = newProject(userId, name.ifBlank { "New project" }, prompt, "", if (groupChatId.isEmpty()) "chat" else "group_chat",
            groupChatId, palette[Math.floorMod(name.hashCode(), palette.size)], push)
        startBuild(p, "create", prompt, CREATE_MS, cost, userId)
        return p.id
    }

    /** Starts a change to [userId]'s project; false when it is not theirs, deleted or already being built. */
    @Synchronized
    fun modify(userId: String, projectId: String, request: String, cost: Int = 0): Boolean {
        val p = projects[projectId]?.takeIf { it.ownerId == userId && !it.deleted } ?: return false
        if (status(p).let { it == "processing" || it == "paused" }) return false
        startBuild(p, "modify", request, MODIFY_MS, cost, userId)
        return true
    }

    /** A project as chat messages describe it (project_id, project_name, project_icon, icon_rgb, is_project_deleted, share_password, ...). */
    @Synchronized
    fun summary(projectId: String): JsonObject? = projects[projectId]?.let { p ->
        obj("project_id" to p.id, "project_name" to p.name, "project_icon" to "", "icon" to "", "project_icon_background" to hex(p.rgb),
            "icon_rgb" to rgb(p.rgb), "is_project_deleted" to p.deleted, "share_password" to p.sharePassword,
            "slogan" to (templates[p.templateId]?.slogan ?: ""), "project_template_id" to p.templateId, "display_status" to status(p))
    }

    /** Shares the project by password, as POST /projects/{projectId}/share does; its summary, null when unknown. */
    @Synchronized
    fun share(projectId: String): JsonObject? {
        val p = projects[projectId] ?: return null
        if (p.sharePassword.isEmpty()) p.sharePassword = code(6)
        return summary(projectId)
    }

    /** The owner's chat announces the project's last finish (chat_request_type complete_project): it is no longer active. */
    @Synchronized
    fun announced(projectId: String) = projects[projectId]?.let { settle(it); it.toldDoneAt = it.doneAt }

    /** The id of the project's current (last finished) instance; null while its first build isn't done. */
    @Synchronized
    fun currentInstanceId(projectId: String): String? = projects[projectId]?.let { settle(it); it.current?.id }

    /** The template a passcode opens, shaped as a chat message's passcode_project_template_info; null for an unknown passcode. */
    @Synchronized
    fun templateByPasscode(passcode: String, userId: String): JsonObject? {
        val t = templates.values.firstOrNull { it.passcode.isNotEmpty() && it.passcode == passcode.trim().uppercase() } ?: return null
        val gone = t.closed || projects[t.fromProjectId]?.deleted != false
        val has = projects.values.any { !it.deleted && it.ownerId == userId && (it.templateId == t.id || it.id == t.fromProjectId) }
        return obj("project_template_id" to t.id, "project_name" to t.name, "icon" to "", "icon_rgb" to rgb(t.rgb),
            "user_has_this_project" to has, "is_project_template_deleted" to gone, "coin_product_amount" to t.price,
            "can_install" to !gone, "passcode" to t.passcode)
    }

    // ---- state ----

    private fun now() = System.currentTimeMillis()

    private fun newId(): String = (1..24).map { "0123456789abcdef"[random.nextInt(16)] }.joinToString("")

    private fun code(n: Int): String = (1..n).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"[random.nextInt(32)] }.joinToString("")

    private fun newPasscode(): String {
        while (true) code(6).let { c -> if (templates.values.none { it.passcode == c }) return c }
    }

    private val palette = listOf(listOf(255, 183, 77), listOf(102, 187, 106), listOf(66, 165, 245), listOf(171, 71, 188), listOf(239, 83, 80), listOf(38, 166, 154))

    private fun newProject(u: String, name: String, prompt: String, templateId: String, source: String, group: String, rgb: List<Int>, push: Boolean) =
        Project(newId(), u, name, prompt, templateId, source, group, now(), rgb, if (push) newId() else "").also {
            projects[it.id] = it
            accesses.getOrPut(u) { HashMap() }[it.id] = now()
        }

    private fun startBuild(p: Project, kind: String, changeLog: String, durationMs: Long, cost: Int, u: String) {
        val paid = cost <= 0 || Commerce.spend(u, cost)
        p.build = Build(kind, Instance(newId(), changeLog, now()), durationMs, cost, !paid).also { if (paid) it.finishAt = now() + durationMs }
    }

    /** Commits a build whose time is up (a blank one fails instead and stays). */
    private fun settle(p: Project) {
        val b = p.build ?: return
        if (b.paused || now() < b.finishAt || b.instance.changeLog.isBlank()) return
        b.instance.finishedAt = b.finishAt
        p.instances += b.instance
        p.current = b.instance
        p.build = null
        p.doneAt = b.finishAt
        p.aliveUntil = b.finishAt + LEASE_MS
    }

    private fun status(p: Project): String {
        settle(p)
        val b = p.build
        return when {
            b != null && b.paused -> "paused"
            b != null && now() < b.finishAt -> "processing"
            b != null -> if (b.kind == "create") "create-failed" else "modify-failed"
            now() < p.connectingUntil -> "connecting"
            now() > p.aliveUntil -> "disconnect"
            else -> "normal"
        }
    }

    /** When the current build (or else the current version) started and is expected to / did finish. */
    private fun times(p: Project): Pair<Long, Long> =
        p.build?.let { it.instance.startedAt to it.finishAt } ?: p.current?.let { it.startedAt to it.finishedAt } ?: (p.createdAt to p.createdAt)

    private fun delete(p: Project) {
        p.deleted = true
        p.build = null
        templates[p.userTemplateId]?.closed = true
    }

    /** The caller's own, not deleted project named by the path or by project_id. */
    private fun own(c: Call): Pair<String, Project> {
        val u = Users.userId(c)
        val p = find(c.params["projectId"] ?: c.require("project_id"))
        if (p.ownerId != u) throw ApiException(403, "not your project")
        if (p.deleted) throw ApiException(404, "project deleted")
        return u to p
    }

    private fun find(id: String) = projects[id] ?: throw ApiException(404, "project not found")

    private fun sharedEntry(c: Call) = shared[Users.userId(c)]?.get(c.param("projectId")) ?: throw ApiException(404, "not in your shared projects")

    private fun pushId(c: Call) = c.require("project_push_notification_id").also { id ->
        if (projects.values.none { it.pushId == id }) throw ApiException(404, "notification not found")
    }

    private fun active(u: String, group: String): Project? = projects.values
        .filter { it.ownerId == u && !it.deleted && it.groupChatId == group }
        .onEach { settle(it) }
        .filter { it.build != null || now() - it.doneAt < ACTIVE_AFTER_DONE_MS && it.toldDoneAt != it.doneAt }
        .maxByOrNull { it.build?.instance?.startedAt ?: it.doneAt }

    private fun snapshotTo(p: Project, t: Template, snapshot: Instance) {
        p.templateInstance = snapshot
        t.prompt = p.instances.take(p.instances.indexOf(snapshot) + 1).joinToString("\n") { it.changeLog }
    }

    private fun catalogue() = templates.values.filter { it.fromProjectId.isEmpty() }.sortedByDescending { installs(it) }

    private fun installs(t: Template) = t.baseInstalls + projects.values.count { it.templateId == t.id }

    private fun caller(c: Call): String? = try { Users.userId(c) } catch (e: ApiException) { null }

    // ---- replies ----

    private fun pageUrl(p: Project, base: String) = "$base/pages/${p.id}"

    private fun shareUrl(p: Project) = if (p.sharePassword.isEmpty()) "" else "https://app.example/share/${p.id}?pwd=${p.sharePassword}"

    private fun shareType(p: Project) = if (p.sharePassword.isEmpty()) "" else "password"

    private fun item(p: Project, u: String, base: String): JsonObject {
        val (start, finish) = times(p)
        val self = p.ownerId == u
        return obj("project_id" to p.id, "project_name" to p.name, "icon" to "", "display_status" to status(p),
            "expected_finished_timestamp_at" to finish, "creating_timestamp_at" to start, "icon_rgb" to rgb(p.rgb),
            "is_share" to if (self) p.sharePassword.isNotEmpty() else true, "share_access_count" to p.viewers.size,
            "is_pinned" to if (self) p.pinnedAt > 0 else (shared[u]?.get(p.id)?.pinnedAt ?: 0L) > 0,
            "app_url" to pageUrl(p, base), "is_project_deleted" to p.deleted, "operation_source" to if (self) "self" else "share")
    }

    private fun projectReply(p: Project, u: String, base: String): JsonObject {
        if (p.deleted) return obj("is_project_deleted" to true) // no project_id: the app's pollers read that as deleted
        val self = p.ownerId == u
        val isShare = p.sharePassword.isNotEmpty()
        val needPassword = !self && isShare && verified[u]?.get(p.id) != p.sharePassword
        val (start, finish) = times(p)
        val kind = p.build?.kind ?: ""
        return obj("project_id" to p.id, "project_name" to p.name, "icon" to "", "display_status" to status(p),
            "app_url" to if (self || (isShare && !needPassword)) pageUrl(p, base) else "",
            "expected_finished_timestamp_at" to finish, "creating_timestamp_at" to start, "is_self" to self, "is_share" to isShare,
            "share_type" to shareType(p), "share_url" to if (self) shareUrl(p) else "", "password" to if (self) p.sharePassword else "",
            "share_access_count" to p.viewers.size, "need_password" to needPassword, "is_project_deleted" to false,
            "source" to p.source, "processing_type" to kind, "display_processing_text_type" to kind, "is_full_screen" to false)
    }

    private fun activeReply(p: Project?, u: String, base: String): JsonObject {
        if (p == null) return obj("has_active_project" to false)
        val status = status(p)
        val b = p.build
        val (start, finish) = times(p)
        return obj("has_active_project" to true, "project_id" to p.id, "project_name" to p.name, "icon" to "",
            "display_status" to status, "app_url" to pageUrl(p, base), "expected_finished_timestamp_at" to finish,
            "creating_timestamp_at" to start, "can_retry" to (status.endsWith("-failed") && b != null && b.retries < MAX_RETRIES),
            "is_coin_enough" to (b == null || !b.paused || Commerce.coins(u) >= b.cost), "display_processing_text_type" to (b?.kind ?: ""))
    }

    private fun category(c: Pair<String, String>) = obj("first_level_category_code" to c.first, "name" to c.second, "icon" to "")

    /** One template in every shape the app's template models read (each ignores the keys it lacks). */
    private fun tpl(t: Template, u: String?, base: String): JsonObject {
        val mine = u?.let { projects.values.filter { p -> p.ownerId == u && p.templateId == t.id && !p.deleted }.maxByOrNull { it.createdAt } }
        val status = mine?.let { status(it) } ?: ""
        val n = installs(t)
        val formatted = if (n >= 1000) "%.1fK".format(n / 1000.0) else n.toString()
        return obj("project_template_id" to t.id, "name" to t.name, "slogan" to t.slogan, "description" to t.description,
            "feature_list" to t.features.map { obj("feature_title" to it.first, "feature_description" to it.second) },
            "build_guide" to t.guide, "first_level_category_code" to t.cat1, "second_level_category_code" to t.cat2,
            "first_level_category" to t.cat1, "second_level_category" to t.cat2, "tag_list" to t.tags, "showcase_image_list" to emptyList<String>(),
            "icon" to "", "icon_rgb" to rgb(t.rgb), "coin_product_id" to "", "coin_product_amount" to t.price,
            "install_count" to n, "add_to_mine_count" to n, "formatted_install_count" to formatted,
            "can_install" to !t.closed, "can_add_to_mine" to !t.closed, "obtain_status" to status, "project_id" to (mine?.id ?: ""),
            "is_get_template_creating" to (status == "processing"), "get_template_creating_duration" to FROM_TEMPLATE_MS,
            "seo_url" to "$base/pages/templates/${t.id}")
    }

    private fun webPage(p: Project?): Reply {
        if (p == null || p.deleted) return html(404, "Not found", "<p>This project does not exist any more.</p>")
        settle(p)
        val cur = p.current ?: return html(200, p.name, "<p>This app is still being built. Check back in a few seconds.</p>", p.rgb)
        val changes = p.instances.take(p.instances.indexOf(cur) + 1).drop(1)
        return html(200, p.name, "<p>${esc(p.prompt)}</p>" +
            (if (changes.isEmpty()) "" else "<h3>Changes</h3><ol>" + changes.joinToString("") { "<li>${esc(it.changeLog)}</li>" } + "</ol>") +
            "<p><button onclick=\"this.textContent=(+this.textContent||0)+1\">Tap</button></p>", p.rgb)
    }

    private fun html(status: Int, title: String, body: String, rgb: List<Int> = listOf(240, 240, 240)) = Reply.Raw("text/html; charset=utf-8",
        ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
            "<title>${esc(title)}</title></head><body style=\"font-family:sans-serif;margin:0;padding:24px;background:${hex(rgb)}22\">" +
            "<h1 style=\"color:${hex(rgb)}\">${esc(title)}</h1>$body</body></html>").toByteArray(), status)

    private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private fun hex(rgb: List<Int>) = "#%02X%02X%02X".format(rgb[0], rgb[1], rgb[2])

    private fun rgb(rgb: List<Int>) = obj("r" to rgb[0], "g" to rgb[1], "b" to rgb[2])

    /** Page 1 upward of page_size items (both from the query; 1 and 20 when absent). */
    private fun <T> page(list: List<T>, c: Call): List<T> {
        val page = c.string("page")?.toIntOrNull()?.takeIf { it > 0 } ?: 1
        val size = c.string("page_size")?.toIntOrNull()?.takeIf { it > 0 } ?: 20
        return list.drop((page - 1) * size).take(size)
    }

    private fun obj(vararg kv: Pair<String, Any?>): JsonObject = JsonObject(kv.associate { it.first to js(it.second) })

    private fun js(v: Any?): JsonElement = when (v) {
        null -> JsonNull
        is JsonElement -> v
        is String -> JsonPrimitive(v)
        is Number -> JsonPrimitive(v)
        is Boolean -> JsonPrimitive(v)
        is List<*> -> JsonArray(v.map { js(it) })
        else -> JsonPrimitive(v.toString())
    }
}
