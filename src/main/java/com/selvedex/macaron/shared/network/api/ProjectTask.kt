/*
 * Wraps four task operations as suspend calls that each build a path, pass it to
 * networkManager.requestJson with a fixed HTTP method, and decode the returned text into an
 * APIResponse around the matching reply type. The list call sends its request as query parameters,
 * while update, open and close send the request object as the body. The calls share only
 * networkManager and can be made in any order.
 */
package com.selvedex.macaron.shared.network.api

import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.RoleLevel
import com.selvedex.macaron.shared.network.convertToQueryParameters
import com.selvedex.macaron.shared.network.models.CloseProjectTaskReply
import com.selvedex.macaron.shared.network.models.CloseProjectTaskReq
import com.selvedex.macaron.shared.network.models.GetProjectTaskListReply
import com.selvedex.macaron.shared.network.models.GetProjectTaskListReq
import com.selvedex.macaron.shared.network.models.OpenProjectTaskReply
import com.selvedex.macaron.shared.network.models.OpenProjectTaskReq
import com.selvedex.macaron.shared.network.models.UpdateProjectTaskReply
import com.selvedex.macaron.shared.network.models.UpdateProjectTaskReq

import io.ktor.http.HttpMethod

/**
 * Client for the /project-tasks endpoints. Every call passes RoleLevel.LEVEL_IGNORE as
 * roleLevel.
 */
class ProjectTask(private val networkManager: NetworkManager) {

    suspend fun GetProjectTaskList(req: GetProjectTaskListReq): APIResponse<GetProjectTaskListReply> {
        val path = "/project-tasks"
        // The request becomes query parameters rather than a body because this call is a GET.
        val queryParams = convertToQueryParameters(req)
        val response = networkManager.requestJson(
            url = path,
            method = HttpMethod.Get,
            roleLevel = RoleLevel.LEVEL_IGNORE,
            queryParams = queryParams
        )
        // The APIResponse serializer is built from the reply's own serializer, so the wrapped
        // payload decodes as GetProjectTaskListReply. Text that does not fit that shape makes
        // decodeFromString throw rather than return a partial result.
        return networkManager.json.decodeFromString(APIResponse.serializer(GetProjectTaskListReply.serializer()), response)
    }

    suspend fun UpdateProjectTask(req: UpdateProjectTaskReq): APIResponse<UpdateProjectTaskReply> {
        // This uses the same path as the list call, and only the PUT method tells the two apart.
        // Changing either the path or the method here would send updates to the list route.
        val path = "/project-tasks"
        val response = networkManager.requestJson(
            url = path,
            method = HttpMethod.Put,
            body = req,
            roleLevel = RoleLevel.LEVEL_IGNORE
        )
        return networkManager.json.decodeFromString(APIResponse.serializer(UpdateProjectTaskReply.serializer()), response)
    }

    suspend fun OpenProjectTask(req: OpenProjectTaskReq): APIResponse<OpenProjectTaskReply> {
        // Open and close use separate sub-paths with POST, so the action is chosen by the path
        // rather than by a field in the body.
        val path = "/project-tasks/open"
        val response = networkManager.requestJson(
            url = path,
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_IGNORE
        )
        return networkManager.json.decodeFromString(APIResponse.serializer(OpenProjectTaskReply.serializer()), response)
    }

    suspend fun CloseProjectTask(req: CloseProjectTaskReq): APIResponse<CloseProjectTaskReply> {
        val path = "/project-tasks/close"
        val response = networkManager.requestJson(
            url = path,
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_IGNORE
        )
        return networkManager.json.decodeFromString(APIResponse.serializer(CloseProjectTaskReply.serializer()), response)
    }
}
