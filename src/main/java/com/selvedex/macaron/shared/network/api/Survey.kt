/*
 * Two survey calls share one pattern: requestJson on the injected NetworkManager returns the raw
 * response text, and the manager's json instance decodes it into an APIResponse around the
 * endpoint's reply type. Creating a user survey POSTs the request object. Fetching the default
 * survey sends its request as GET query parameters instead. Both calls pass RoleLevel.LEVEL_USER.
 */
package com.selvedex.macaron.shared.network.api

import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.RoleLevel
import com.selvedex.macaron.shared.network.convertToQueryParameters
import com.selvedex.macaron.shared.network.models.CreateUserSurveyReply
import com.selvedex.macaron.shared.network.models.CreateUserSurveyReq
import com.selvedex.macaron.shared.network.models.GetDefaultSurveyReply
import com.selvedex.macaron.shared.network.models.GetDefaultSurveyReq
import io.ktor.http.HttpMethod

class Survey(private val networkManager: NetworkManager) {
    suspend fun CreateUserSurvey(req: CreateUserSurveyReq): APIResponse<CreateUserSurveyReply> {
        val response = networkManager.requestJson("/user-surveys", HttpMethod.Post, req, RoleLevel.LEVEL_USER)
        // APIResponse is generic, so its serializer is built from the reply type's serializer;
        // text that does not match that shape makes decodeFromString throw.
        return networkManager.json.decodeFromString(APIResponse.serializer(CreateUserSurveyReply.serializer()), response)
    }

    suspend fun GetDefaultSurvey(req: GetDefaultSurveyReq): APIResponse<GetDefaultSurveyReply> {
        val response = networkManager.requestJson(
            "/surveys/default",
            HttpMethod.Get,
            queryParams = convertToQueryParameters(req),
            roleLevel = RoleLevel.LEVEL_USER
        )
        return networkManager.json.decodeFromString(APIResponse.serializer(GetDefaultSurveyReply.serializer()), response)
    }
}
