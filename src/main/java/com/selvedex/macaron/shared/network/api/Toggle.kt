/*
 * Reads the toggle list from /toggles. The request object becomes GET query parameters,
 * requestJson runs with RoleLevel.LEVEL_GUEST, and the returned text is decoded into an
 * APIResponse holding a GetToggleListReply.
 */
package com.selvedex.macaron.shared.network.api

import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.RoleLevel
import com.selvedex.macaron.shared.network.convertToQueryParameters
import com.selvedex.macaron.shared.network.models.GetToggleListReply
import com.selvedex.macaron.shared.network.models.GetToggleListReq
import io.ktor.http.HttpMethod

class Toggle(private val networkManager: NetworkManager) {
    suspend fun GetToggleList(req: GetToggleListReq): APIResponse<GetToggleListReply> {
        val response = networkManager.requestJson(
            "/toggles",
            HttpMethod.Get,
            queryParams = convertToQueryParameters(req),
            roleLevel = RoleLevel.LEVEL_GUEST
        )
        // The wrapper serializer is assembled from GetToggleListReply's serializer, the same way
        // the survey and system-config calls build theirs.
        return networkManager.json.decodeFromString(APIResponse.serializer(GetToggleListReply.serializer()), response)
    }
}
