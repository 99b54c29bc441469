/*
 * Calls three read-only chat endpoints and turns each reply into a typed result. Each method sends
 * a GET through the shared NetworkManager with a STANDARD session and user role level, and turns
 * its request object into query parameters. It then decodes the JSON text that comes back with
 * networkManager.json into an APIResponse holding that endpoint's reply type. The class keeps no
 * state of its own beyond the NetworkManager, so the methods can be called in any order.
 */
package com.selvedex.macaron.shared.network.api

import com.selvedex.macaron.shared.network.SessionType
import io.ktor.http.HttpMethod
import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.RoleLevel
import com.selvedex.macaron.shared.network.convertToQueryParameters
import com.selvedex.macaron.shared.network.models.GetChatMessageListReply
import com.selvedex.macaron.shared.network.models.GetChatMessageListReq
import com.selvedex.macaron.shared.network.models.GetChatSelfReply
import com.selvedex.macaron.shared.network.models.GetChatSelfRequest
import com.selvedex.macaron.shared.network.models.GetLatestChatMessageReply
import com.selvedex.macaron.shared.network.models.GetLatestChatMessageRequest

/**
 * 聊天相关 API
 */
class Chat(private val networkManager: NetworkManager) {

    /** 查询聊天消息列表 */
    suspend fun GetChatMessageList(req: GetChatMessageListReq): APIResponse<GetChatMessageListReply> {
        // The chat id is placed straight into the path, and the same req object is also passed to
        // convertToQueryParameters below.
        val url = "/chats/${req.chatId}/messages"
        val response = networkManager.requestJson(
            url = url,
            method = HttpMethod.Get,
            sessionType = SessionType.STANDARD,
            roleLevel = RoleLevel.LEVEL_USER,
            queryParams = convertToQueryParameters(req)
        )
        // APIResponse is generic, so its serializer is built from the reply's serializer. If the
        // text does not match that shape, decodeFromString throws instead of returning a partial
        // result.
        return networkManager.json.decodeFromString(
            APIResponse.serializer(GetChatMessageListReply.serializer()),
            response
        )
    }

    /** 查询自己的聊天信息 */
    suspend fun GetChatSelf(request: GetChatSelfRequest): APIResponse<GetChatSelfReply> {
        // The path is fixed, so everything the request carries goes out only as query parameters.
        val response = networkManager.requestJson(
            url = "/chats/self",
            method = HttpMethod.Get,
            sessionType = SessionType.STANDARD,
            roleLevel = RoleLevel.LEVEL_USER,
            queryParams = convertToQueryParameters(request)
        )
        return networkManager.json.decodeFromString(
            APIResponse.serializer(GetChatSelfReply.serializer()),
            response
        )
    }

    /** 查询最新一条聊天消息 */
    suspend fun GetLatestChatMessage(request: GetLatestChatMessageRequest): APIResponse<GetLatestChatMessageReply> {
        // This request is built the same way as GetChatSelf; only the path and the reply type
        // differ.
        val response = networkManager.requestJson(
            url = "/chats/latest-message",
            method = HttpMethod.Get,
            sessionType = SessionType.STANDARD,
            roleLevel = RoleLevel.LEVEL_USER,
            queryParams = convertToQueryParameters(request)
        )
        return networkManager.json.decodeFromString(
            APIResponse.serializer(GetLatestChatMessageReply.serializer()),
            response
        )
    }
}
