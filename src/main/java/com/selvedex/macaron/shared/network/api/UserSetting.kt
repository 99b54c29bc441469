/*
 * Wraps three user-settings endpoints in suspend functions. Each one sends a single request
 * through the shared NetworkManager at the user role level, then decodes the raw JSON text into an
 * APIResponse that holds that endpoint's reply type. The read call turns its request object into
 * query parameters, and the two write calls send theirs as the POST body.
 */
package com.selvedex.macaron.shared.network.api

import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.RoleLevel
import com.selvedex.macaron.shared.network.convertToQueryParameters
import com.selvedex.macaron.shared.network.models.GetUserSettingSelfReply
import com.selvedex.macaron.shared.network.models.GetUserSettingSelfReq
import com.selvedex.macaron.shared.network.models.SetLanguageReply
import com.selvedex.macaron.shared.network.models.SetLanguageReq
import com.selvedex.macaron.shared.network.models.SetTtsVoiceIdReply
import com.selvedex.macaron.shared.network.models.SetTtsVoiceIdReq
import io.ktor.http.HttpMethod

/**
 * User settings API endpoints.
 */
class UserSetting(private val networkManager: NetworkManager) {

    suspend fun GetUserSettingSelf(req: GetUserSettingSelfReq): APIResponse<GetUserSettingSelfReply> {
        // If converting the request to query parameters throws, the exception is swallowed and the
        // GET is sent with no query parameters.
        val queryParams = try { convertToQueryParameters(req) } catch (e: Exception) { emptyMap<String, String>() }
        val response = networkManager.requestJson(
            url = "/user-settings/self",
            method = HttpMethod.Get,
            roleLevel = RoleLevel.LEVEL_USER,
            queryParams = queryParams
        )
        // Parsing uses the manager's own Json instance, so its settings apply here; a body that
        // does not match this reply shape throws to the caller.
        return networkManager.json.decodeFromString(APIResponse.Companion.serializer(GetUserSettingSelfReply.Companion.serializer()), response)
    }

    suspend fun SetLanguage(req: SetLanguageReq): APIResponse<SetLanguageReply> {
        // The request object is passed whole as the body, and requestJson handles its
        // serialization.
        val response = networkManager.requestJson(
            url = "/user-settings/language",
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_USER
        )
        return networkManager.json.decodeFromString(APIResponse.Companion.serializer(SetLanguageReply.Companion.serializer()), response)
    }

    suspend fun SetTtsVoiceId(req: SetTtsVoiceIdReq): APIResponse<SetTtsVoiceIdReply> {
        val response = networkManager.requestJson(
            url = "/user-settings/tts-voice-id",
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_USER
        )
        // Like SetLanguage, the reply is decoded with the shared Json instance against this
        // endpoint's own reply serializer.
        return networkManager.json.decodeFromString(APIResponse.Companion.serializer(SetTtsVoiceIdReply.Companion.serializer()), response)
    }
}
