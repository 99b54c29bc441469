/*
 * Fetches notification settings and the system toggle list from the /system-configs endpoints
 * through the injected NetworkManager. Each method turns its request object into GET query
 * parameters and calls requestJson with RoleLevel.LEVEL_GUEST. It then decodes the returned text
 * with the manager's json instance into an APIResponse around that endpoint's reply type.
 */
package com.selvedex.macaron.shared.network.api

import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.RoleLevel
import com.selvedex.macaron.shared.network.convertToQueryParameters
import com.selvedex.macaron.shared.network.models.GetNotificationConfigReply
import com.selvedex.macaron.shared.network.models.GetNotificationConfigRequest
import com.selvedex.macaron.shared.network.models.GetSystemToggleListReply
import com.selvedex.macaron.shared.network.models.GetSystemToggleListRequest
import io.ktor.http.HttpMethod

class SystemConfig(private val networkManager: NetworkManager) {
    /**
     * The request reaches the server only as query parameters, because no body argument is passed
     * to requestJson here.
     */
    suspend fun GetNotificationConfig(request: GetNotificationConfigRequest): APIResponse<GetNotificationConfigReply> {
        val response = networkManager.requestJson(
            "/system-configs/notifications",
            HttpMethod.Get,
            queryParams = convertToQueryParameters(request),
            roleLevel = RoleLevel.LEVEL_GUEST
        )
        return networkManager.json.decodeFromString(APIResponse.serializer(GetNotificationConfigReply.serializer()), response)
    }

    suspend fun GetSystemToggleList(request: GetSystemToggleListRequest): APIResponse<GetSystemToggleListReply> {
        val response = networkManager.requestJson(
            "/system-configs/toggles",
            HttpMethod.Get,
            queryParams = convertToQueryParameters(request),
            roleLevel = RoleLevel.LEVEL_GUEST
        )
        // A response that does not match the expected shape throws from decodeFromString rather
        // than yielding a partial APIResponse.
        return networkManager.json.decodeFromString(APIResponse.serializer(GetSystemToggleListReply.serializer()), response)
    }
}
