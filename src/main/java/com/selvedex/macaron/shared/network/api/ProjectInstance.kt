/*
 * Lists project website instances and rolls one back, each through the shared NetworkManager at
 * the user role level. The list call is a GET whose request fields become query parameters, while
 * the rollback is a POST that sends the request object as its body. Both decode the returned JSON
 * text with the manager's json instance into an APIResponse around their own reply type. Neither
 * keeps state between calls.
 */
package com.selvedex.macaron.shared.network.api

import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.RoleLevel
import com.selvedex.macaron.shared.network.convertToQueryParameters
import com.selvedex.macaron.shared.network.models.GetProjectInstanceListReply
import com.selvedex.macaron.shared.network.models.GetProjectInstanceListReq
import com.selvedex.macaron.shared.network.models.RollbackProjectInstanceReply
import com.selvedex.macaron.shared.network.models.RollbackProjectInstanceReq
import io.ktor.http.HttpMethod

/**
 * 项目网站实例域API接口
 */
class ProjectInstance(
    private val networkManager: NetworkManager,
) {
    /**
     * 获取项目网站实例列表
     * @param req 请求参数
     * @return 响应结果
     */
    suspend fun GetProjectInstanceList(
        req: GetProjectInstanceListReq
    ): APIResponse<GetProjectInstanceListReply> {
        // Listing only reads data, so the request is flattened into the query string.
        val jsonString = networkManager.requestJson(
            url = "/project-instances",
            method = HttpMethod.Get,
            roleLevel = RoleLevel.LEVEL_USER,
            queryParams = convertToQueryParameters(req)
        )
        // A response whose shape does not match APIResponse of the list reply makes
        // decodeFromString throw.
        return networkManager.json.decodeFromString(
            APIResponse.serializer(GetProjectInstanceListReply.serializer()), jsonString
        )
    }

    /**
     * 回滚项目网站实例
     * @param req 请求参数
     * @return 响应结果
     */
    suspend fun RollbackProjectInstance(
        req: RollbackProjectInstanceReq
    ): APIResponse<RollbackProjectInstanceReply> {
        // Unlike the list call, the whole request object goes in as the body with no query
        // parameters, and requestJson handles its encoding.
        val jsonString = networkManager.requestJson(
            url = "/project-instances/rollback",
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_USER
        )
        // Decoding follows the list call but uses the rollback reply serializer.
        return networkManager.json.decodeFromString(
            APIResponse.serializer(RollbackProjectInstanceReply.serializer()), jsonString
        )
    }

}
