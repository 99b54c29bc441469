/*
 * Fetches the user's project-access list through the shared NetworkManager. The request is
 * flattened into query parameters and sent as a GET. The JSON text of the reply is decoded into an
 * APIResponse of GetUserProjectAccessListReply.
 */
package com.selvedex.macaron.shared.network.api

import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.RoleLevel
import com.selvedex.macaron.shared.network.convertToQueryParameters
import com.selvedex.macaron.shared.network.models.GetUserProjectAccessListReply
import com.selvedex.macaron.shared.network.models.GetUserProjectAccessListReq
import io.ktor.http.HttpMethod

class UserProjectAccess(private val networkManager: NetworkManager) {
    /**
     * Unlike the Tool and Tracking calls, this passes RoleLevel.LEVEL_USER rather than
     * LEVEL_IGNORE. Decoding errors are left to the caller.
     */
    suspend fun GetUserProjectAccessList(req: GetUserProjectAccessListReq): APIResponse<GetUserProjectAccessListReply> {
        return networkManager.requestJson(
            url = "/user-project-accesses",
            method = HttpMethod.Get,
            queryParams = convertToQueryParameters(req),
            roleLevel = RoleLevel.LEVEL_USER
        ).let { networkManager.json.decodeFromString(APIResponse.serializer(GetUserProjectAccessListReply.serializer()), it) }
    }
}
