/*
 * Fetches two product lists, coin packs and subscription packs, through a shared NetworkManager.
 * Each method turns its request object into query parameters and issues a GET on its own path at
 * the user role level. It then decodes the returned JSON text with the manager's json instance
 * into an APIResponse wrapping the matching reply type. No state is kept between calls, so the
 * methods can run in any order inside a coroutine.
 */
package com.selvedex.macaron.shared.network.api

import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.RoleLevel
import com.selvedex.macaron.shared.network.convertToQueryParameters
import com.selvedex.macaron.shared.network.models.GetProductListByCoinReply
import com.selvedex.macaron.shared.network.models.GetProductListByCoinReq
import com.selvedex.macaron.shared.network.models.GetProductListBySubscriptionReply
import com.selvedex.macaron.shared.network.models.GetProductListBySubscriptionReq
import io.ktor.http.HttpMethod

/**
 * 产品域API接口
 */
class Product(
    private val networkManager: NetworkManager,
) {
    /**
     * 金币充值包列表
     * @param req 请求参数
     * @return 响应结果
     */
    suspend fun GetProductListByCoin(
        req: GetProductListByCoinReq
    ): APIResponse<GetProductListByCoinReply> {
        // A GET carries no body, so the request's fields travel as query parameters; requestJson
        // hands back the raw response text as a String.
        val jsonString = networkManager.requestJson(
            url = "/products/coin",
            method = HttpMethod.Get,
            roleLevel = RoleLevel.LEVEL_USER,
            queryParams = convertToQueryParameters(req)
        )
        // The reply serializer is nested inside APIResponse's generic serializer; text that does
        // not match that shape makes decodeFromString throw rather than return.
        return networkManager.json.decodeFromString(
            APIResponse.serializer(GetProductListByCoinReply.serializer()), jsonString
        )
    }

    /**
     * 订阅充值包列表
     * @param req 请求参数
     * @return 响应结果
     */
    suspend fun GetProductListBySubscription(
        req: GetProductListBySubscriptionReq
    ): APIResponse<GetProductListBySubscriptionReply> {
        // Same flow as the coin list, differing only in path and request type.
        val jsonString = networkManager.requestJson(
            url = "/products/subscription",
            method = HttpMethod.Get,
            roleLevel = RoleLevel.LEVEL_USER,
            queryParams = convertToQueryParameters(req)
        )
        // Decoding mirrors the coin list, swapping in the subscription reply serializer.
        return networkManager.json.decodeFromString(
            APIResponse.serializer(GetProductListBySubscriptionReply.serializer()), jsonString
        )
    }

}
