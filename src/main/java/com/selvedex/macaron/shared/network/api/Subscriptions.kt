/*
 * Fetches data from /subscriptions/user with a single GET whose request fields go out as query
 * parameters. It then decodes the returned text into an APIResponse wrapping
 * GetUserSubscriptionReply.
 */
package com.selvedex.macaron.shared.network.api

import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.RoleLevel
import com.selvedex.macaron.shared.network.convertToQueryParameters
import com.selvedex.macaron.shared.network.models.GetUserSubscriptionReply
import com.selvedex.macaron.shared.network.models.GetUserSubscriptionReq

import io.ktor.http.HttpMethod

class Subscriptions(private val networkManager: NetworkManager) {

    suspend fun GetUserSubscription(req: GetUserSubscriptionReq): APIResponse<GetUserSubscriptionReply> {
        val path = "/subscriptions/user"
        val queryParams = convertToQueryParameters(req)
        // Unlike the project-task and sitemap calls, this passes LEVEL_USER as roleLevel rather
        // than LEVEL_IGNORE.
        val response = networkManager.requestJson(
            url = path,
            method = HttpMethod.Get,
            roleLevel = RoleLevel.LEVEL_USER,
            queryParams = queryParams
        )
        // If the response text does not fit GetUserSubscriptionReply inside the APIResponse
        // envelope, decodeFromString throws, so callers get an exception rather than an empty
        // reply.
        return networkManager.json.decodeFromString(APIResponse.serializer(GetUserSubscriptionReply.serializer()), response)
    }
}
