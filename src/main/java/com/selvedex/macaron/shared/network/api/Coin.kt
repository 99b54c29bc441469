/*
 * Calls the token endpoints: one reads the caller's balance and one sends tokens. Both go through
 * NetworkManager.requestJson at user role level and decode the returned JSON text into an
 * APIResponse of the matching reply type. The read uses GET with query parameters, while the send
 * uses POST with a JSON body.
 */
package com.selvedex.macaron.shared.network.api

import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.RoleLevel
import com.selvedex.macaron.shared.network.models.GetCoinSelfReply
import com.selvedex.macaron.shared.network.models.GetCoinSelfReq
import com.selvedex.macaron.shared.network.models.SendCoinReply
import com.selvedex.macaron.shared.network.models.SendCoinRequest
import com.selvedex.macaron.shared.network.convertToQueryParameters
import com.selvedex.macaron.shared.network.SessionType
import io.ktor.http.HttpMethod

/**
 * 代币相关 API
 */
class Coin(private val networkManager: NetworkManager) {

    /** 查询自己的代币 */
    suspend fun GetCoinSelf(req: GetCoinSelfReq): APIResponse<GetCoinSelfReply> {
        val response = networkManager.requestJson(
            url = "/coins/self",
            method = HttpMethod.Get,
            sessionType = SessionType.STANDARD,
            roleLevel = RoleLevel.LEVEL_USER,
            queryParams = convertToQueryParameters(req)
        )
        return networkManager.json.decodeFromString(
            APIResponse.serializer(GetCoinSelfReply.serializer()),
            response
        )
    }

    /** 发送代币 */
    suspend fun SendCoin(request: SendCoinRequest): APIResponse<SendCoinReply> {
        // Unlike the other calls, this one uses POST with a STREAMING session type and sends the
        // request as the body instead of as query parameters.
        val response = networkManager.requestJson(
            url = "/coins/send",
            method = HttpMethod.Post,
            sessionType = SessionType.STREAMING,
            body = request,
            roleLevel = RoleLevel.LEVEL_USER
        )
        // Decoding works the same way as in GetCoinSelf, with SendCoinReply as the inner type.
        return networkManager.json.decodeFromString(
            APIResponse.serializer(SendCoinReply.serializer()),
            response
        )
    }
}
