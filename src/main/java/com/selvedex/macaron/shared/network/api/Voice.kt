/*
 * Wraps two GET endpoints, one for an ASR temporary token and one for the voice list. Both follow
 * the same steps: flatten the request into query parameters, call NetworkManager.requestJson at
 * the user role level, and decode the returned text with the manager's Json into an APIResponse
 * holding the matching reply type.
 */
package com.selvedex.macaron.shared.network.api

import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.RoleLevel
import com.selvedex.macaron.shared.network.convertToQueryParameters
import com.selvedex.macaron.shared.network.models.GetAsrTemporaryTokenReply
import com.selvedex.macaron.shared.network.models.GetAsrTemporaryTokenReq
import com.selvedex.macaron.shared.network.models.GetVoiceListReply
import com.selvedex.macaron.shared.network.models.GetVoiceListReq
import io.ktor.http.HttpMethod

/**
 * Voice services API endpoints.
 */
class Voice(private val networkManager: NetworkManager) {

    suspend fun GetAsrTemporaryToken(req: GetAsrTemporaryTokenReq): APIResponse<GetAsrTemporaryTokenReply> {
        // If the conversion throws, the request still goes out with an empty query map rather than
        // failing here.
        val queryParams = try { convertToQueryParameters(req) } catch (e: Exception) { emptyMap<String, String>() }
        val response = networkManager.requestJson(
            url = "/voices/asr-temporary-token",
            method = HttpMethod.Get,
            roleLevel = RoleLevel.LEVEL_USER,
            queryParams = queryParams
        )
        // A JSON body that does not match APIResponse of GetAsrTemporaryTokenReply makes decoding
        // throw to the caller.
        return networkManager.json.decodeFromString(APIResponse.Companion.serializer(GetAsrTemporaryTokenReply.Companion.serializer()), response)
    }

    suspend fun GetVoiceList(req: GetVoiceListReq): APIResponse<GetVoiceListReply> {
        // Same fallback as above: if conversion fails, the voice list is requested without any
        // filters from the request.
        val queryParams = try { convertToQueryParameters(req) } catch (e: Exception) { emptyMap<String, String>() }
        val response = networkManager.requestJson(
            url = "/voices/list",
            method = HttpMethod.Get,
            roleLevel = RoleLevel.LEVEL_USER,
            queryParams = queryParams
        )
        return networkManager.json.decodeFromString(APIResponse.Companion.serializer(GetVoiceListReply.Companion.serializer()), response)
    }
}
