/*
 * Sends a new wait-list entry as a POST to the wait-list-user path through the shared
 * NetworkManager, then turns the returned JSON text into a typed APIResponse.
 */
package com.selvedex.macaron.shared.network.api

import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.RoleLevel
import com.selvedex.macaron.shared.network.models.AddWaitListUserReply
import com.selvedex.macaron.shared.network.models.AddWaitListUserRequest
import io.ktor.http.HttpMethod

class WaitListUser(
    private val networkManager: NetworkManager,
) {
    suspend fun AddWaitListUser(request: AddWaitListUserRequest): APIResponse<AddWaitListUserReply> {
        // The request is passed with RoleLevel.LEVEL_IGNORE, and the raw response body comes back
        // as a string.
        val s = networkManager.requestJson("/wait-list-user", HttpMethod.Post, request, RoleLevel.LEVEL_IGNORE)
        // The string is decoded with the manager's own json instance, and a body that does not fit
        // the APIResponse shape makes decodeFromString throw instead of returning a value.
        return networkManager.json.decodeFromString<APIResponse<AddWaitListUserReply>>(s)
    }

}
