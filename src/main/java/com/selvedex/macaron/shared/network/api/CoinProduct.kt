/*
 * Wraps the coin-product reward endpoints as suspend calls over a shared NetworkManager. The three
 * read calls use GET and turn the request object into query parameters. The three claim calls POST
 * the request object as the body. Every call uses the user role level and decodes the returned
 * JSON text into an APIResponse of its own reply type.
 */
package com.selvedex.macaron.shared.network.api

import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.RoleLevel
import com.selvedex.macaron.shared.network.convertToQueryParameters
import com.selvedex.macaron.shared.network.models.GetDiscordRewardReply
import com.selvedex.macaron.shared.network.models.GetDiscordRewardReq
import com.selvedex.macaron.shared.network.models.GetJoiningRewardReply
import com.selvedex.macaron.shared.network.models.GetJoiningRewardReq
import com.selvedex.macaron.shared.network.models.GetReferralRewardListReply
import com.selvedex.macaron.shared.network.models.GetReferralRewardListReq
import com.selvedex.macaron.shared.network.models.ObtainDiscordRewardReply
import com.selvedex.macaron.shared.network.models.ObtainDiscordRewardReq
import com.selvedex.macaron.shared.network.models.ObtainJoiningRewardReply
import com.selvedex.macaron.shared.network.models.ObtainJoiningRewardReq
import com.selvedex.macaron.shared.network.models.ObtainReferralRewardReply
import com.selvedex.macaron.shared.network.models.ObtainReferralRewardReq
import io.ktor.http.HttpMethod

/**
 * The class keeps no state of its own besides the injected manager, so transport and decoding
 * settings all come from that instance.
 */
class CoinProduct(private val networkManager: NetworkManager) {

    /**
     * The fields of req reach the server only through convertToQueryParameters; no body is sent on
     * this GET.
     */
    suspend fun GetDiscordReward(req: GetDiscordRewardReq): APIResponse<GetDiscordRewardReply> {
        // requestJson hands back raw text, and parsing happens afterwards so the generic wrapper
        // can be paired with this call's reply type.
        val responseStr = networkManager.requestJson(
            url = "/coin-products/discord-rewards",
            method = HttpMethod.Get,
            roleLevel = RoleLevel.LEVEL_USER,
            queryParams = convertToQueryParameters(req)
        )
        // APIResponse is generic, so its serializer is built by passing in the reply's serializer;
        // if the text doesn't fit that shape, decodeFromString throws rather than returning.
        return networkManager.json.decodeFromString(APIResponse.serializer(GetDiscordRewardReply.serializer()), responseStr)
    }

    /**
     * Same flow as GetDiscordReward, aimed at the joining-rewards path.
     */
    suspend fun GetJoiningReward(req: GetJoiningRewardReq): APIResponse<GetJoiningRewardReply> {
        val responseStr = networkManager.requestJson(
            url = "/coin-products/joining-rewards",
            method = HttpMethod.Get,
            roleLevel = RoleLevel.LEVEL_USER,
            queryParams = convertToQueryParameters(req)
        )
        return networkManager.json.decodeFromString(APIResponse.serializer(GetJoiningRewardReply.serializer()), responseStr)
    }

    /**
     * The reply type is a list result for referral rewards, but the request and decode steps match
     * the other reads.
     */
    suspend fun GetReferralRewardList(req: GetReferralRewardListReq): APIResponse<GetReferralRewardListReply> {
        val responseStr = networkManager.requestJson(
            url = "/coin-products/referral-rewards",
            method = HttpMethod.Get,
            roleLevel = RoleLevel.LEVEL_USER,
            queryParams = convertToQueryParameters(req)
        )
        return networkManager.json.decodeFromString(APIResponse.serializer(GetReferralRewardListReply.serializer()), responseStr)
    }

    /**
     * Claim calls send req as the body in a POST and pass no query parameters, unlike the
     * read calls above.
     */
    suspend fun ObtainDiscordReward(req: ObtainDiscordRewardReq): APIResponse<ObtainDiscordRewardReply> {
        // The path is the read path plus /obtain, with req serialized as the POST body.
        val responseStr = networkManager.requestJson(
            url = "/coin-products/discord-rewards/obtain",
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_USER
        )
        // Decoding mirrors the read calls, only with the claim reply type.
        return networkManager.json.decodeFromString(APIResponse.serializer(ObtainDiscordRewardReply.serializer()), responseStr)
    }

    suspend fun ObtainJoiningReward(req: ObtainJoiningRewardReq): APIResponse<ObtainJoiningRewardReply> {
        // The joining reward claim uses the same body-only POST pattern.
        val responseStr = networkManager.requestJson(
            url = "/coin-products/joining-rewards/obtain",
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_USER
        )
        return networkManager.json.decodeFromString(APIResponse.serializer(ObtainJoiningRewardReply.serializer()), responseStr)
    }

    suspend fun ObtainReferralReward(req: ObtainReferralRewardReq): APIResponse<ObtainReferralRewardReply> {
        // The referral reward claim uses the same body-only POST pattern.
        val responseStr = networkManager.requestJson(
            url = "/coin-products/referral-rewards/obtain",
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_USER
        )
        // This is the last claim call, and it returns the decoded wrapper just as the others do.
        return networkManager.json.decodeFromString(APIResponse.serializer(ObtainReferralRewardReply.serializer()), responseStr)
    }
}
