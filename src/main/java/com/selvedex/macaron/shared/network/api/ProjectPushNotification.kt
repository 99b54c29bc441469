/*
 * Wraps the server's project push-notification routes as suspend calls on one shared
 * NetworkManager. Each method fixes a path, an HTTP method and a RoleLevel, sends the request with
 * requestJson, and then decodes the returned text with networkManager.json into an APIResponse
 * around that call's reply type. Routes under /user use RoleLevel.LEVEL_USER and the others use
 * RoleLevel.LEVEL_IGNORE. The class keeps no state besides networkManager, so the calls do not
 * depend on each other or on the order they are made in.
 */
package com.selvedex.macaron.shared.network.api

import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.RoleLevel
import com.selvedex.macaron.shared.network.convertToQueryParameters
import com.selvedex.macaron.shared.network.models.CheckProjectHasPushNotificationReply
import com.selvedex.macaron.shared.network.models.CheckProjectHasPushNotificationReq
import com.selvedex.macaron.shared.network.models.CloseProjectPushNotificationReply
import com.selvedex.macaron.shared.network.models.CloseProjectPushNotificationReq
import com.selvedex.macaron.shared.network.models.CloseUserProjectPushNotificationReply
import com.selvedex.macaron.shared.network.models.CloseUserProjectPushNotificationReq
import com.selvedex.macaron.shared.network.models.GetProjectPushNotificationListReply
import com.selvedex.macaron.shared.network.models.GetProjectPushNotificationListReq
import com.selvedex.macaron.shared.network.models.GetUserProjectPushNotificationListReply
import com.selvedex.macaron.shared.network.models.GetUserProjectPushNotificationListReq
import com.selvedex.macaron.shared.network.models.OpenProjectPushNotificationReply
import com.selvedex.macaron.shared.network.models.OpenProjectPushNotificationReq
import com.selvedex.macaron.shared.network.models.OpenUserProjectPushNotificationReply
import com.selvedex.macaron.shared.network.models.OpenUserProjectPushNotificationReq
import com.selvedex.macaron.shared.network.models.UpdateProjectPushNotificationReply
import com.selvedex.macaron.shared.network.models.UpdateProjectPushNotificationReq
import io.ktor.http.HttpMethod

/**
 * 项目推送通知 API
 */
class ProjectPushNotification(private val networkManager: NetworkManager) {

    /**
     * Posts req as the JSON body to the user check route under RoleLevel.LEVEL_USER. Because the
     * call suspends until requestJson has returned the whole response body, decoding only starts
     * once that text is complete.
     */
    suspend fun CheckProjectHasPushNotification(req: CheckProjectHasPushNotificationReq): APIResponse<CheckProjectHasPushNotificationReply> {
        val baseMethod = HttpMethod.Get
        val method = HttpMethod.Post
        val responseBody = networkManager.requestJson(
            url = "/project-push-notifications/user/check",
            method = method,
            body = req,
            roleLevel = RoleLevel.LEVEL_USER
        )
        // APIResponse is generic, so its serializer is built from the reply's own serializer. That
        // makes the inner payload decode as CheckProjectHasPushNotificationReply rather than an
        // untyped value, and every other method here follows the same pattern.
        return networkManager.json.decodeFromString<APIResponse<CheckProjectHasPushNotificationReply>>(
            APIResponse.serializer(CheckProjectHasPushNotificationReply.serializer()),
            responseBody
        )
    }

    /**
     * This is the project-level route; CloseUserProjectPushNotification goes to /user/close
     * instead. Both send req as the body with method HttpMethod.Post.
     */
    suspend fun CloseProjectPushNotification(req: CloseProjectPushNotificationReq): APIResponse<CloseProjectPushNotificationReply> {
        val baseMethod = HttpMethod.Get
        val method = HttpMethod.Post
        val responseBody = networkManager.requestJson(
            url = "/project-push-notifications/close",
            method = method,
            body = req,
            roleLevel = RoleLevel.LEVEL_IGNORE
        )
        return networkManager.json.decodeFromString<APIResponse<CloseProjectPushNotificationReply>>(
            APIResponse.serializer(CloseProjectPushNotificationReply.serializer()),
            responseBody
        )
    }

    /**
     * This is the RoleLevel.LEVEL_USER counterpart of CloseProjectPushNotification. Apart from the
     * path and role level, it differs only in the request and reply types it uses.
     */
    suspend fun CloseUserProjectPushNotification(req: CloseUserProjectPushNotificationReq): APIResponse<CloseUserProjectPushNotificationReply> {
        val baseMethod = HttpMethod.Get
        val method = HttpMethod.Post
        val responseBody = networkManager.requestJson(
            url = "/project-push-notifications/user/close",
            method = method,
            body = req,
            roleLevel = RoleLevel.LEVEL_USER
        )
        // The reply type here must match what the /user/close route returns. If it were swapped
        // with the project-level reply type, decoding would rely on the wrong field layout.
        return networkManager.json.decodeFromString<APIResponse<CloseUserProjectPushNotificationReply>>(
            APIResponse.serializer(CloseUserProjectPushNotificationReply.serializer()),
            responseBody
        )
    }

    suspend fun GetProjectPushNotificationList(req: GetProjectPushNotificationListReq): APIResponse<GetProjectPushNotificationListReply> {
        val baseMethod = HttpMethod.Get
        // List calls turn the request into query parameters and send no body, using method HttpMethod.Get.
        // The calls that send req as a body use HttpMethod.Post or HttpMethod.Put instead.
        val queryParams = convertToQueryParameters(req)
        // No body argument is passed, so req reaches the server only through queryParams. Any
        // field that convertToQueryParameters leaves out is not sent at all.
        val responseBody = networkManager.requestJson(
            url = "/project-push-notifications",
            method = baseMethod,
            roleLevel = RoleLevel.LEVEL_IGNORE,
            queryParams = queryParams
        )
        return networkManager.json.decodeFromString<APIResponse<GetProjectPushNotificationListReply>>(
            APIResponse.serializer(GetProjectPushNotificationListReply.serializer()),
            responseBody
        )
    }

    /**
     * This has the same shape as the project-level list but uses the /user path and
     * RoleLevel.LEVEL_USER. Because both list calls go through convertToQueryParameters, a change
     * there alters what each of them sends.
     */
    suspend fun GetUserProjectPushNotificationList(req: GetUserProjectPushNotificationListReq): APIResponse<GetUserProjectPushNotificationListReply> {
        val baseMethod = HttpMethod.Get
        val queryParams = convertToQueryParameters(req)
        val responseBody = networkManager.requestJson(
            url = "/project-push-notifications/user",
            method = baseMethod,
            roleLevel = RoleLevel.LEVEL_USER,
            queryParams = queryParams
        )
        // The user list decodes into GetUserProjectPushNotificationListReply, so its payload
        // layout can differ from the project-level list reply.
        return networkManager.json.decodeFromString<APIResponse<GetUserProjectPushNotificationListReply>>(
            APIResponse.serializer(GetUserProjectPushNotificationListReply.serializer()),
            responseBody
        )
    }

    /**
     * This opens notifications at project level with RoleLevel.LEVEL_IGNORE. Together with
     * OpenUserProjectPushNotification below, it mirrors the pair of close calls: same method and
     * body handling, but a different path and role level.
     */
    suspend fun OpenProjectPushNotification(req: OpenProjectPushNotificationReq): APIResponse<OpenProjectPushNotificationReply> {
        val baseMethod = HttpMethod.Get
        val method = HttpMethod.Post
        val responseBody = networkManager.requestJson(
            url = "/project-push-notifications/open",
            method = method,
            body = req,
            roleLevel = RoleLevel.LEVEL_IGNORE
        )
        return networkManager.json.decodeFromString<APIResponse<OpenProjectPushNotificationReply>>(
            APIResponse.serializer(OpenProjectPushNotificationReply.serializer()),
            responseBody
        )
    }

    /**
     * This is the user-level open call on /user/open under RoleLevel.LEVEL_USER, with req posted
     * as the body.
     */
    suspend fun OpenUserProjectPushNotification(req: OpenUserProjectPushNotificationReq): APIResponse<OpenUserProjectPushNotificationReply> {
        val baseMethod = HttpMethod.Get
        val method = HttpMethod.Post
        val responseBody = networkManager.requestJson(
            url = "/project-push-notifications/user/open",
            method = method,
            body = req,
            roleLevel = RoleLevel.LEVEL_USER
        )
        return networkManager.json.decodeFromString<APIResponse<OpenUserProjectPushNotificationReply>>(
            APIResponse.serializer(OpenUserProjectPushNotificationReply.serializer()),
            responseBody
        )
    }

    /**
     * Sends req as a Put body to the shared base path under RoleLevel.LEVEL_IGNORE. The result is
     * decoded like every other call, so the server's envelope for updates must also fit
     * APIResponse.
     */
    suspend fun UpdateProjectPushNotification(req: UpdateProjectPushNotificationReq): APIResponse<UpdateProjectPushNotificationReply> {
        val baseMethod = HttpMethod.Get
        // This is the same path the list call uses. Only the method (Put here, Get there) sends
        // the request to the update handler, so the two must stay different.
        val method = HttpMethod.Put
        val responseBody = networkManager.requestJson(
            url = "/project-push-notifications",
            method = method,
            body = req,
            roleLevel = RoleLevel.LEVEL_IGNORE
        )
        // UpdateProjectPushNotificationReply is decoded from the Put response and is separate from
        // the list reply, even though both calls use the same path.
        return networkManager.json.decodeFromString<APIResponse<UpdateProjectPushNotificationReply>>(
            APIResponse.serializer(UpdateProjectPushNotificationReply.serializer()),
            responseBody
        )
    }
}
