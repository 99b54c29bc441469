// Part of the backend stand-in (see StandInServer.kt): app updates (/app-update/android), notification pop-ups and
// feature toggles (/system-configs/*) and client tracking reports (/trackings/client-report). The release, pop-ups
// and toggles are in-memory records that tests may set (the release and a pop-up also settings read at start: see
// routes); by default there is no newer release, no pop-up and no toggle switched on. It also serves the API-domain
// files of the app's config file server (/api/domain-prod.txt and its alpha and China-channel siblings), each naming
// this stand-in's own address, and the release's package at its download URL (/downloads/macaron-<version>.apk).
package standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

object SystemApi : Api {
    /** A published Android release; [force] also switches on the "force_update" toggle for older clients. */
    data class AndroidRelease(
        val versionName: String,
        val versionCode: Int,
        val downloadUrl: String,
        val remind: Boolean = true,
        val force: Boolean = false,
    )

    /** A pop-up the app shows once per [checkVersionNumber] (needs an image to be shown). */
    data class Notice(
        val checkVersionNumber: Long,
        val imageUrl: String,
        val title: String,
        val content: String,
        val buttonContent: String = "",
        val appRouterPath: String = "",
        val visible: Boolean = true,
    )

    data class Toggle(val isActive: Boolean, val content: String = "")

    /** The latest release; null means none newer than any client. */
    @Volatile var latestAndroidVersion: AndroidRelease? = null
    @Volatile var featureNotice: Notice? = null
    @Volatile var playbookNotice: Notice? = null
    /** Toggles by name, besides the computed "force_update". */
    val toggles: MutableMap<String, Toggle> = java.util.concurrent.ConcurrentHashMap()

    /** Every tracking report received, in order. */
    val trackingReports: MutableList<JsonObject> = java.util.Collections.synchronizedList(ArrayList())

    override fun routes(router: Router) {
        // macaron.release=<version name>,<version code>; macaron.popup=<title>|<content>|<button>|<route>, a playbook
        // pop-up when it has a route (the one that opens a route), else a feature pop-up
        System.getProperty("macaron.release")?.split(',')?.map(String::trim)?.let { (name, code) ->
            latestAndroidVersion = AndroidRelease(name, code.toInt(), StandInServer.baseUrl + "/downloads/macaron-$name.apk")
        }
        System.getProperty("macaron.popup")?.split('|')?.let { p ->
            val notice = Notice(1, StandInServer.baseUrl + "/files/popup.png", p[0], p.getOrElse(1) { "" }, p.getOrElse(2) { "" }, p.getOrElse(3) { "" })
            if (notice.appRouterPath.isEmpty()) featureNotice = notice else playbookNotice = notice
        }
        router.get("/app-update/android", ::androidUpdate)
        router.get("/system-configs/notifications", ::notifications)
        router.get("/system-configs/toggles", ::toggleList)
        router.post("/trackings/client-report", ::trackingReport)
        router.get("/api/{file}", ::domainFile)
        router.get("/downloads/{file}", ::releasePackage)
    }

    /**
     * The latest release's package at its download URL: a small plain file naming the release (no real APK is built;
     * the app only checks that the downloaded file exists); other names are not found.
     */
    private fun releasePackage(call: Call): Reply =
        latestAndroidVersion?.takeIf { it.downloadUrl.endsWith("/downloads/" + call.param("file")) }?.let {
            Reply.Raw("application/vnd.android.package-archive", "Macaron ${it.versionName} (${it.versionCode})\n".toByteArray())
        } ?: Reply.Raw("text/plain; charset=utf-8", ByteArray(0), 404)

    /** A domain file of the config file server: this stand-in's address as text; other names are not found. */
    private fun domainFile(call: Call): Reply =
        if (call.param("file") in setOf("domain-prod.txt", "domain-alpha.txt", "cn-domain-prod.txt", "cn-domain-alpha.txt"))
            Reply.Raw("text/plain; charset=utf-8", (call.baseUrl + "\n").toByteArray())
        else Reply.Raw("text/plain; charset=utf-8", ByteArray(0), 404)

    /** The client's versionCode from its User-Agent "Macaron/1.0 (Android; 1)", else null. */
    private fun clientCode(call: Call): Int? =
        Regex("\\(Android; (\\d+)\\)").find(call.header("User-Agent").orEmpty())?.groupValues?.get(1)?.toIntOrNull()

    /** Whether [r] is newer than the calling client (by versionCode, or by version name when the code is unknown). */
    private fun newer(r: AndroidRelease, call: Call): Boolean {
        clientCode(call)?.let { return r.versionCode > it }
        val current = call.header("Request-Version").orEmpty().split('.').map { it.toIntOrNull() ?: 0 }
        val latest = r.versionName.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(current.size, latest.size)) {
            val d = latest.getOrElse(i) { 0 } - current.getOrElse(i) { 0 }
            if (d != 0) return d > 0
        }
        return false
    }

    private fun androidUpdate(call: Call): JsonObject {
        val current = call.header("Request-Version").orEmpty()
        val release = latestAndroidVersion?.takeIf { newer(it, call) }
        return buildJsonObject {
            put("request_origin", call.header("Request-Origin").orEmpty())
            put("current_version", current)
            put("can_update", release != null)
            put("latest_version", release?.versionName ?: current)
            put("is_remind", release?.remind == true)
            put("download_url", release?.downloadUrl.orEmpty())
        }
    }

    private fun notifications(call: Call): JsonObject {
        // A pop-up the client has already shown (its stored check version is the same or later) is left out.
        fun pick(n: Notice?, seenKey: String) = n?.takeIf { it.checkVersionNumber > (call.string(seenKey)?.toLongOrNull() ?: 0) }?.let {
            buildJsonObject {
                put("is_visible", it.visible); put("check_version_number", it.checkVersionNumber); put("image_url", it.imageUrl)
                put("title", it.title); put("content", it.content); put("button_content", it.buttonContent)
                put("app_router_path", it.appRouterPath)
            }
        }
        return buildJsonObject {
            pick(featureNotice, "feature_check_version_number")?.let { put("feature_config", it) }
            pick(playbookNotice, "playbook_check_version_number")?.let { put("playbook_config", it) }
        }
    }

    private fun toggleList(call: Call): JsonObject {
        val all = LinkedHashMap(toggles)
        latestAndroidVersion?.let { r -> all["force_update"] = Toggle(r.force && newer(r, call), r.versionName) }
        return buildJsonObject {
            put("toggle_list", buildJsonArray {
                all.forEach { (name, t) -> add(buildJsonObject { put("toggle_name", name); put("is_active", t.isActive); put("content", t.content) }) }
            })
        }
    }

    private fun trackingReport(call: Call): JsonObject {
        val type = call.require("report_type")
        val events = (call.body["tracking_list"] as? JsonArray)?.size ?: 0
        when (type) {
            "track" -> if (events == 0) throw ApiException(400, "tracking_list is empty")
            "identify", "set_people" -> {
                val key = if (type == "identify") "identify" else "people"
                val distinct = ((call.body[key] as? JsonObject)?.get("distinct_id") as? JsonPrimitive)?.content
                if (distinct.isNullOrEmpty()) throw ApiException(400, "$key.distinct_id is required")
            }
            else -> throw ApiException(400, "unknown report_type: $type")
        }
        trackingReports += call.body
        val total = synchronized(trackingReports) { trackingReports.sumOf { (it["tracking_list"] as? JsonArray)?.size ?: 0 } }
        StandInServer.log("tracking report #${trackingReports.size} ($type, $events events; $total events in all)")
        return JsonObject(emptyMap())
    }
}
