package com.selvedex.macaron.shared.network.api

import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.HttpMethod
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.models.AddWaitListUserReply
import com.selvedex.macaron.shared.network.models.AddWaitListUserRequest

class WaitListUser(
    private val networkManager: NetworkManager,
) {
    suspend fun AddWaitListUser(request: AddWaitListUserRequest): APIResponse<AddWaitListUserReply> {
        val s = networkManager.requestJson("/wait-list-user", HttpMethod.POST, request)
        // The raw body is decoded into the APIResponse envelope, so a body of any other shape
        // throws instead of returning.
        return networkManager.json.decodeFromString<APIResponse<AddWaitListUserReply>>(s)
    }

}
