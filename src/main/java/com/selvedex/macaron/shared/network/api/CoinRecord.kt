/*
 * Fetches the current user's own coin records with a single GET call. The request's fields become
 * query parameters, and the JSON text that comes back is decoded into an APIResponse of the list
 * reply.
 */
package com.selvedex.macaron.shared.network.api

import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.RoleLevel
import com.selvedex.macaron.shared.network.convertToQueryParameters
import com.selvedex.macaron.shared.network.models.GetCoinRecordListSelfReply
import com.selvedex.macaron.shared.network.models.GetCoinRecordListSelfReq
import io.ktor.http.HttpMethod

class CoinRecord(private val networkManager: NetworkManager) {

    /**
     * The user role level is used here, matching the /self path.
     */
    suspend fun GetCoinRecordListSelf(req: GetCoinRecordListSelfReq): APIResponse<GetCoinRecordListSelfReply> {
        val responseStr = networkManager.requestJson(
            url = "/coin-records/self",
            method = HttpMethod.Get,
            roleLevel = RoleLevel.LEVEL_USER,
            queryParams = convertToQueryParameters(req)
        )
        // The parse step throws if the text doesn't match the wrapper shape.
        return networkManager.json.decodeFromString(APIResponse.serializer(GetCoinRecordListSelfReply.serializer()), responseStr)
    }
}
