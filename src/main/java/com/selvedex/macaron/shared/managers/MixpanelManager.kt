/*
 * Sends analytics reports of three kinds (event tracking, identify and user-profile updates) to
 * the backend tracking API. Each public entry point launches its own coroutine on
 * Dispatchers.Default, gathers a property map, turns it into a JSON string through the recursive
 * converters at the bottom, wraps it in a BatchReportClientTrackingReq and posts it through
 * Tracking. Which user id is reported depends on AuthManager's current auth state, and calls made
 * in any other state are dropped. A random device id is created on first use and persisted through
 * StorageManager so later reports reuse it. Failures inside the public entry points are printed
 * and not passed back to callers.
 */
package com.selvedex.macaron.shared.managers

import com.selvedex.macaron.shared.analytics.MixpanelEventData
import com.selvedex.macaron.shared.config.AppVersion
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.Tracking
import com.selvedex.macaron.shared.network.models.BatchReportClientTrackingReq
import com.selvedex.macaron.shared.network.models.BatchReportClientTrackingReqIdentifyInfo
import com.selvedex.macaron.shared.network.models.BatchReportClientTrackingReqPeopleInfo
import com.selvedex.macaron.shared.network.models.BatchReportClientTrackingReqTrackingInfo
import com.selvedex.macaron.shared.utils.DeviceInfo
import com.selvedex.macaron.shared.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Mixpanel数据追踪管理器
 * 负责与服务器API集成，追踪用户行为
 */
class MixpanelManager private constructor() {

    companion object {
        /**
         * Sent as the project of all three request kinds.
         */
        private const val PROJECT_NAME = "app"

        /**
         * The constructor is private, so this is the only instance.
         */
        val shared = MixpanelManager()

        /**
         * The value strings, not the enum names, go into the request's reportType.
         */
        enum class ReportType(val value: String) {
            TRACK("track"),
            IDENTIFY("identify"),
            SET_PEOPLE("set_people")
        }
    }

    // Dependencies
    private val networkManager = NetworkManager.shared
    private val trackingAPI: Tracking = Tracking(networkManager)
    private val storageManager = StorageManager.shared
    private val authManager = AuthManager.shared
    private val stringManager = StringManager
    
    // JSON实例
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    /**
     * Only logs; the dependencies are resolved at construction, so no call order is required
     * before reporting.
     */
    fun initialize() {
        println("AnalyticsManager initialized")
    }

    /**
     * A missing or empty stored value counts as absent, so a new 16-character hex id is generated
     * and saved under the same key for every later call.
     */
    private fun getDeviceId(): String {
        val key = "mixpanelDeviceId"
        val stored = storageManager.getString(key)

        if (!stored.isNullOrEmpty()) return stored

        val newId = generateUUID()
        storageManager.setString(key, newId)
        return newId
    }

    /**
     * Links the id currently reported for this device (the anonymous side) to userId, sending the
     * former as $anon_distinct_id and the latter as the identify distinctId.
     */
    fun identify(userId: String) {
        CoroutineScope(Dispatchers.Default).launch {
            try {
                val deviceId = getDeviceId()
                val distinctId = getDistinctId()

                // getDistinctId gives null for any auth state other than authenticated, beginner
                // or temporary user, and such calls send nothing.
                if (distinctId.isNullOrEmpty()) return@launch

                val properties = mapOf(
                    "\$anon_distinct_id" to distinctId,
                    "\$anon_id" to distinctId,
                    "\$device_id" to deviceId,
                    "language_code" to stringManager.getCurrentLocaleValue(),
                    "time_zone" to Utils.timeZone,
                    "client_region" to Utils.regionCode
                )

                // If serialization fails this is "{}", and the request is still sent with empty
                // data.
                val jsonString = convertMapToJsonString(properties)

                val identifyInfo = BatchReportClientTrackingReqIdentifyInfo(
                    distinctId = userId,
                    data = jsonString
                )

                val request = BatchReportClientTrackingReq(
                    project = PROJECT_NAME,
                    reportType = ReportType.IDENTIFY.value,
                    identify = identifyInfo
                )

                val response = trackingAPI.BatchReportClientTracking(request)

                // Here success means code 200. Anything else is thrown and then printed by the catch
                // below.
                if (response.code != 200) {
                    throw Exception("API返回错误码: ${response.code}")
                }
                println("✅ identify成功: $userId")

            } catch (e: Exception) {
                println("❌ identify失败: $userId, 错误: ${e.message}")
            }
        }
    }

    /**
     * Sends the signed-in user's profile; unlike trackEvent, temporary users are skipped here.
     */
    fun setPeople() {
        CoroutineScope(Dispatchers.Default).launch {
            try {
                if (authManager.authState.value != AuthState.AUTHENTICATED &&
                    authManager.authState.value != AuthState.BEGINNER) {
                    return@launch
                }

                // The id is discarded; this line only stops the report when AuthManager has no
                // current user id.
                authManager.getCurrentUserId() ?: return@launch
                val user = authManager.currentAuthData.value?.user ?: return@launch

                val deviceId = getDeviceId()
                // The base properties have already had empty strings stripped inside
                // buildTracking, so values added below are not filtered: a null avatar is sent as
                // $image with an empty string.
                var properties = buildTracking().toMutableMap()

                val additionalProperties = mapOf(
                    "\$name" to user.username,
                    "\$email" to user.email,
                    "\$image" to (user.avatar ?: ""),
                    "\$device_id" to deviceId,
                    "language_code" to stringManager.getCurrentLocaleValue(),
                    "time_zone" to Utils.timeZone,
                    "client_region" to Utils.regionCode
                )

                properties.putAll(additionalProperties)

                val jsonString = convertMapToJsonString(properties)

                // The profile is keyed by the user record's id, not by getCurrentUserId.
                val peopleInfo = BatchReportClientTrackingReqPeopleInfo(
                    distinctId = user.id,
                    data = jsonString
                )

                val request = BatchReportClientTrackingReq(
                    project = PROJECT_NAME,
                    reportType = ReportType.SET_PEOPLE.value,
                    people = peopleInfo
                )

                // The response code is not inspected here, so only thrown exceptions reach the
                // catch.
                trackingAPI.BatchReportClientTracking(request)
            } catch (e: Exception) {
                println("❌ setPeople失败, 错误: ${e.message}")
            }
        }
    }

    /**
     * Fire-and-forget. trackEventInternal prints and rethrows, so a failed event is printed twice,
     * once there and once here.
     */
    fun trackEvent(event: MixpanelEventData) {
        CoroutineScope(Dispatchers.Default).launch {
            try {
                trackEventInternal(event)
            } catch (e: Exception) {
                println("❌ 事件上报失败: ${event.eventName}, 错误: ${e.message}")
            }
        }
    }

    /**
     * Merge order decides which value wins on a shared key: event parameters first, then
     * buildTracking, then device id, locale, time zone and region. An event parameter named "time"
     * is therefore replaced by the seconds timestamp.
     */
    private suspend fun trackEventInternal(event: MixpanelEventData) {
        println("🟢 trackEvent: ${event.eventName}")
        try {
            val distinctId = getDistinctId()
            // Temporary users are tracked, unlike in setPeople.
            if (distinctId.isNullOrEmpty()) return

            val deviceId = getDeviceId()
            // Copies the parameters into a new map, so the caller's event data is left unchanged.
            val properties = event.parameters.toMutableMap()

            val tracking = buildTracking()
            properties.putAll(tracking)
            properties["\$device_id"] = deviceId
            properties["language_code"] = stringManager.getCurrentLocaleValue()
            properties["time_zone"] = Utils.timeZone
            properties["client_region"] = Utils.regionCode

            val propertiesJson = convertMapToJsonString(properties)

            val trackingInfo = BatchReportClientTrackingReqTrackingInfo(
                distinctId = distinctId,
                event = event.eventName,
                data = propertiesJson
            )

            val request = BatchReportClientTrackingReq(
                project = PROJECT_NAME,
                reportType = ReportType.TRACK.value,
                trackingList = listOf(trackingInfo)
            )

            val response = trackingAPI.BatchReportClientTracking(request)

            if (response.code != 200) {
                throw Exception("API返回错误码: ${response.code}, 消息: ${response.message}")
            }
            println("✅ 事件上报成功: ${event.eventName}")
        } catch (e: Exception) {
            println("❌ 事件上报失败: ${event.eventName}, 错误: ${e.message}")
            // Rethrown so that trackEvent's own catch also sees the failure.
            throw e
        }
    }

    /**
     * At most one of active_user_id and temp_user_id is non-empty, and the empty one is stripped.
     * For example, in TEMPORARY_USER state with id "u1", temp_user_id is "u1" and active_user_id
     * is dropped. With `+`, keys in additionalProperties override the base map.
     */
    private fun buildTracking(additionalProperties: Map<String, Any> = emptyMap()): Map<String, Any> {
        val status = authManager.authState.value
        val distinctId = if (status == AuthState.AUTHENTICATED ||
            status == AuthState.BEGINNER) {
            authManager.getCurrentUserId() ?: ""
        } else {
            ""
        }

        val temporaryUserId = if (authManager.authState.value == AuthState.TEMPORARY_USER) {
            authManager.getCurrentUserId() ?: ""
        } else {
            ""
        }

        // $insert_id is regenerated on every call, so each report gets a fresh one. time is
        // integer-divided milliseconds, e.g. 1700000000123 becomes 1700000000.
        val baseProperties = mapOf(
            "\$os" to getPlatformOS(),
            "\$os_version" to getPlatformVersion(),
            "\$manufacturer" to getPlatformManufacturer(),
            "\$model" to getPlatformModel(),
            "\$brand" to getPlatformBrand(),
            "\$screen_dpi" to getScreenDpi(),
            "\$screen_height" to getScreenHeight(),
            "\$screen_width" to getScreenWidth(),
            "\$insert_id" to generateUUID(),
            "time" to (Clock.System.now().toEpochMilliseconds() / 1000), // 秒级别时间戳
            "app_version" to AppVersion.requestVersion,
            "request_origin" to "android",
            "app_version_main_number" to AppVersion.versionName,
            "app_version_build_number" to AppVersion.versionCode,
            "temp_user_id" to temporaryUserId,
            "active_user_id" to distinctId
        )

        return stripEmptyProperties(baseProperties + additionalProperties)
    }

    /**
     * Only empty strings are removed. Zero numbers and false booleans stay, so a screen dpi of 0
     * is still sent. Because values are typed Any, the else branch always keeps them.
     */
    private fun stripEmptyProperties(properties: Map<String, Any>): Map<String, Any> {
        return properties.filterValues { value ->
            when (value) {
                is String -> value.isNotEmpty()
                is Number -> true
                is Boolean -> true
                is List<*> -> true
                is Map<*, *> -> true
                else -> value != null
            }
        }
    }

    /**
     * Both recognised state groups return the same id, kept as separate branches. Null comes back
     * both for other states and when AuthManager has no id.
     */
    private fun getDistinctId(): String? {
        if (authManager.authState.value == AuthState.AUTHENTICATED ||
            authManager.authState.value == AuthState.BEGINNER) {
            return authManager.getCurrentUserId()
        }

        if (authManager.authState.value == AuthState.TEMPORARY_USER) {
            return authManager.getCurrentUserId()
        }

        return null
    }

    /**
     * Same as identify, including its asynchronous launch.
     */
    fun bindUserId(userId: String) {
        identify(userId)
    }

    /**
     * Returns 16 random lowercase hex characters, not a dashed UUID. length truncates, e.g. 8
     * keeps the first 8 characters; a length above 16 still returns all 16.
     */
    private fun generateUUID(length: Int? = null): String {
        val allowedChars = "0123456789abcdef"
        val randomString = (1..16)
            .map { allowedChars.random() }
            .joinToString("")
        
        return length?.let { randomString.take(it) } ?: randomString
    }

    // Platform-specific implementations using DeviceInfo helper
    private fun getPlatformOS(): String = DeviceInfo.getPlatformOS()

    private fun getPlatformVersion(): String = DeviceInfo.getPlatformVersion()

    private fun getPlatformManufacturer(): String = DeviceInfo.getPlatformManufacturer()

    private fun getPlatformModel(): String = DeviceInfo.getPlatformModel()

    private fun getPlatformBrand(): String = DeviceInfo.getPlatformBrand()

    /**
     * These Int values go into the JSON as numbers, not strings.
     */
    private fun getScreenDpi(): Int = DeviceInfo.getScreenDpi()

    private fun getScreenHeight(): Int = DeviceInfo.getScreenHeight()

    private fun getScreenWidth(): Int = DeviceInfo.getScreenWidth()

    private fun convertMapToJsonString(properties: Map<String, Any?>): String {
        return try {
            // The cast holds because convertMapToJsonElement always builds a JsonObject. Any
            // exception during conversion yields "{}".
            val jsonElement = convertMapToJsonElement(properties) as JsonObject
            json.encodeToString(JsonObject.serializer(), jsonElement)
        } catch (e: Exception) {
            println("❌ JSON序列化失败: ${e.message}")
            "{}"
        }
    }

    /**
     * Recurses into nested maps and lists. A nested map is cast to String keys without checking.
     * Values of unlisted types fall to toString, e.g. an enum becomes its name.
     */
    private fun convertMapToJsonElement(properties: Map<String, Any?>): JsonElement {
        val mutableMap = mutableMapOf<String, JsonElement>()

        properties.forEach { (key, value) ->
            val element = when (value) {
                is String -> JsonPrimitive(value)
                is Number -> JsonPrimitive(value)
                is Boolean -> JsonPrimitive(value)
                is Map<*, *> -> {
                    @Suppress("UNCHECKED_CAST")
                    convertMapToJsonElement(value as Map<String, Any>)
                }
                is List<*> -> convertListToJsonElement(value)
                // Null values, such as unset event parameters or nested list entries, become JsonNull.
                null -> JsonNull
                else -> JsonPrimitive(value.toString())
            }
            // A repeated key cannot occur because the source is itself a map, so each key is
            // written once.
            mutableMap[key] = element
        }

        return JsonObject(mutableMap)
    }

    /**
     * Converts element by element with the same rules as maps, keeping the list's order.
     */
    private fun convertListToJsonElement(list: List<*>): JsonElement {
        val jsonArray = list.map { value ->
            when (value) {
                is String -> JsonPrimitive(value)
                is Number -> JsonPrimitive(value)
                is Boolean -> JsonPrimitive(value)
                is Map<*, *> -> {
                    @Suppress("UNCHECKED_CAST")
                    convertMapToJsonElement(value as Map<String, Any>)
                }
                is List<*> -> convertListToJsonElement(value)
                // Null list entries stay in place as JsonNull, so array positions are preserved.
                null -> JsonNull
                else -> JsonPrimitive(value.toString())
            }
        }

        return JsonArray(jsonArray)
    }
}
