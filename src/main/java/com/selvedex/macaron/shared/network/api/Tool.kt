/*
 * Sends tool lookups to the server through the shared NetworkManager. Each method turns its
 * request object into URL query parameters with convertToQueryParameters and issues a GET with
 * RoleLevel.LEVEL_IGNORE. It then decodes the returned JSON text with the manager's json instance
 * into an APIResponse wrapping the typed reply. The class holds no state beyond the manager.
 */
package com.selvedex.macaron.shared.network.api

import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.RoleLevel
import com.selvedex.macaron.shared.network.convertToQueryParameters
import com.selvedex.macaron.shared.network.models.GetRecentToolReply
import com.selvedex.macaron.shared.network.models.GetRecentToolRequest
import com.selvedex.macaron.shared.network.models.GetToolListReply
import com.selvedex.macaron.shared.network.models.GetToolListRequest
import io.ktor.http.HttpMethod

class Tool(private val networkManager: NetworkManager) {
    /**
     * Reads from "/tools/recent". A decode failure or request error is not caught here, so it
     * propagates to the suspended caller.
     */
    suspend fun GetRecentTool(request: GetRecentToolRequest): APIResponse<GetRecentToolReply> {
        return networkManager.requestJson(
            url = "/tools/recent",
            method = HttpMethod.Get,
            queryParams = convertToQueryParameters(request),
            roleLevel = RoleLevel.LEVEL_IGNORE
        ).let { networkManager.json.decodeFromString(APIResponse.serializer(GetRecentToolReply.serializer()), it) }
    }
    /**
     * Same flow as GetRecentTool against "/tools"; only the request, reply type and path differ.
     */
    suspend fun GetToolList(request: GetToolListRequest): APIResponse<GetToolListReply> {
        return networkManager.requestJson(
            url = "/tools",
            method = HttpMethod.Get,
            queryParams = convertToQueryParameters(request),
            roleLevel = RoleLevel.LEVEL_IGNORE
        ).let { networkManager.json.decodeFromString(APIResponse.serializer(GetToolListReply.serializer()), it) }
    }
}
