/*
 * Wraps the order endpoints. Each method sends its request through NetworkManager.requestJson at
 * role level LEVEL_USER and decodes the returned JSON text into an APIResponse of the matching
 * reply. CreateOrder posts the request as the body. GetOrderSelf builds its path from orderId and
 * also flattens the request into string query parameters.
 */
package com.selvedex.macaron.shared.network.api

import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.RoleLevel
import com.selvedex.macaron.shared.network.models.CreateOrderReply
import com.selvedex.macaron.shared.network.models.CreateOrderReq
import com.selvedex.macaron.shared.network.models.GetOrderSelfReply
import com.selvedex.macaron.shared.network.models.GetOrderSelfReq
import io.ktor.http.HttpMethod
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** 订单相关接口服务 */
class Order(private val networkManager: NetworkManager) {

    /** 创建订单对应POST /orders/create */
    suspend fun CreateOrder(req: CreateOrderReq): APIResponse<CreateOrderReply> {
        // The request object is the whole body, and no query parameters are passed.
        val result = networkManager.requestJson(
            url = "/orders/create",
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_USER,
        )
        return networkManager.json.decodeFromString(APIResponse.serializer(CreateOrderReply.serializer()), result)
    }

    /** 获取自己的订单详细对应GET /orders/{order_id}/self */
    suspend fun GetOrderSelf(req: GetOrderSelfReq): APIResponse<GetOrderSelfReply> {
        // Query strings are built as in Image.GetImage: empty strings are dropped, non-strings use
        // their JSON text, and any failure yields an empty map.
        val result = networkManager.requestJson(
            url = "/orders/" + req.orderId + "/self",
            method = HttpMethod.Get,
            roleLevel = RoleLevel.LEVEL_USER,
            queryParams = try { val j = Json { ignoreUnknownKeys = true; isLenient = true }; j.parseToJsonElement(j.encodeToString(GetOrderSelfReq.serializer(), req)).jsonObject.mapValues { (_, v) -> if (v is JsonPrimitive && v.isString) v.content.takeIf { it.isNotEmpty() } else runCatching { v.jsonPrimitive.content }.getOrNull() ?: v.toString() }.filterValues { it != null }.mapValues { it.value!! } } catch (e: Exception) { emptyMap() },
        )
        // A reply that does not match APIResponse<GetOrderSelfReply> throws here instead of
        // returning.
        return networkManager.json.decodeFromString(APIResponse.serializer(GetOrderSelfReply.serializer()), result)
    }

}
