/*
 * Asks the server for Android update information and for the latest Android version, returning
 * each answer as a typed APIResponse. Both methods serialize the request with a local Json,
 * flatten its top-level fields into a string query map, and send a GET with a null body at
 * RoleLevel.LEVEL_IGNORE through NetworkManager.requestJson. They then decode the returned text
 * with the manager's own Json. The injected NetworkManager is the only state held, so the two
 * calls need no particular order.
 */
package com.selvedex.macaron.shared.network.api

import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.RoleLevel
import com.selvedex.macaron.shared.network.models.GetAndroidUpdateReply
import com.selvedex.macaron.shared.network.models.GetAndroidUpdateReq
import com.selvedex.macaron.shared.network.models.GetLatestAndroidVersionReply
import com.selvedex.macaron.shared.network.models.GetLatestAndroidVersionReq
import kotlinx.serialization.json.Json
import io.ktor.http.HttpMethod

class AppVersion(
    private val networkManager: NetworkManager
) {

    /**
     * Builds the query from req, sends it and decodes the text reply. A GET carries no body, so
     * every request field travels in the query map, and a decoding failure is not caught here but
     * reaches the caller.
     */
    suspend fun GetAndroidUpdate(req: GetAndroidUpdateReq): APIResponse<GetAndroidUpdateReply> {
        val path = "/app-update/android"
        val method = HttpMethod.Get
        val body = null
        
        val queryMap = try {
            // encodeDefaults = true keeps fields left at their default value in the output, so
            // they are still sent as parameters rather than silently omitted.
            val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
            val jsonStr = json.encodeToString(GetAndroidUpdateReq.serializer(), req)
            val jsonElement = json.parseToJsonElement(jsonStr)
            val map = mutableMapOf<String, String>()
            if (jsonElement is kotlinx.serialization.json.JsonObject) {
                // Each top-level field becomes at most one entry: for
                // {"a":"x","b":"","c":3,"d":[1]} the map is a=x, c=3, d=[1], with b dropped.
                jsonElement.entries.forEach { (key, value) ->
                    if (value is kotlinx.serialization.json.JsonPrimitive && value.isString) {
                        val str = value.content
                        if (str.isNotEmpty()) {
                            map[key] = str
                        }
                    } else if (value is kotlinx.serialization.json.JsonPrimitive) {
                        // Numbers, booleans and JsonNull land here; JsonNull's content is the text
                        // null, so a null field is sent as that word.
                        map[key] = value.content
                    } else {
                        // Arrays and nested objects are sent as their compact JSON text.
                        map[key] = value.toString()
                    }
                }
            }
            map
        } catch (e: Exception) {
            // Any serialization failure still lets the request go out, just with no query
            // parameters.
            emptyMap<String, String>()
        }
        
        val authLevel = RoleLevel.LEVEL_IGNORE
        val response = networkManager.requestJson(path, method, body, authLevel, queryMap)
        return networkManager.json.decodeFromString<APIResponse<GetAndroidUpdateReply>>(
            APIResponse.serializer(GetAndroidUpdateReply.serializer()),
            response
        )
    }

    /**
     * 获取最新的一个版本
     */
    suspend fun GetLatestAndroidVersion(req: GetLatestAndroidVersionReq): APIResponse<GetLatestAndroidVersionReply> {
        // Same pipeline as GetAndroidUpdate; only the path and the request and reply types differ.
        val path = "/app-versions/android/latest"
        val method = HttpMethod.Get
        val body = null
        
        val queryMap = try {
            val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
            val jsonStr = json.encodeToString(GetLatestAndroidVersionReq.serializer(), req)
            val jsonElement = json.parseToJsonElement(jsonStr)
            val map = mutableMapOf<String, String>()
            if (jsonElement is kotlinx.serialization.json.JsonObject) {
                jsonElement.entries.forEach { (key, value) ->
                    if (value is kotlinx.serialization.json.JsonPrimitive && value.isString) {
                        val str = value.content
                        if (str.isNotEmpty()) {
                            map[key] = str
                        }
                    } else if (value is kotlinx.serialization.json.JsonPrimitive) {
                        map[key] = value.content
                    } else {
                        map[key] = value.toString()
                    }
                }
            }
            map
        } catch (e: Exception) {
            emptyMap<String, String>()
        }
        
        val authLevel = RoleLevel.LEVEL_IGNORE
        val response = networkManager.requestJson(path, method, body, authLevel, queryMap)
        return networkManager.json.decodeFromString<APIResponse<GetLatestAndroidVersionReply>>(
            APIResponse.serializer(GetLatestAndroidVersionReply.serializer()),
            response
        )
    }
}
