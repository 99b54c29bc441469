/*
 * Wraps the user and account endpoints of the backend as suspend functions, each a two-step call:
 * hand the request to the shared NetworkManager's requestJson, then decode the returned JSON text
 * with that manager's json instance into an APIResponse of the endpoint's reply type. POST and PUT
 * endpoints send the request object as the body. The GET and DELETE endpoints instead flatten it
 * with convertToQueryParameters and send no body. Each call passes a RoleLevel chosen per endpoint
 * straight to requestJson. The class holds no state beyond the injected NetworkManager, so its
 * methods need no set call order.
 */
package com.selvedex.macaron.shared.network.api

import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.RoleLevel
import com.selvedex.macaron.shared.network.convertToQueryParameters
import com.selvedex.macaron.shared.network.models.AddUserLoginDeviceReply
import com.selvedex.macaron.shared.network.models.AddUserLoginDeviceReq
import com.selvedex.macaron.shared.network.models.AppleAuthReply
import com.selvedex.macaron.shared.network.models.AppleAuthReq
import com.selvedex.macaron.shared.network.models.CheckContentRestrictedReply
import com.selvedex.macaron.shared.network.models.CheckContentRestrictedReq
import com.selvedex.macaron.shared.network.models.CheckEmailReply
import com.selvedex.macaron.shared.network.models.CheckEmailReq
import com.selvedex.macaron.shared.network.models.CheckEmailVerificationCodeReply
import com.selvedex.macaron.shared.network.models.CheckEmailVerificationCodeReq
import com.selvedex.macaron.shared.network.models.DiscordAuthReply
import com.selvedex.macaron.shared.network.models.DiscordAuthReq
import com.selvedex.macaron.shared.network.models.GetAccessTokenReply
import com.selvedex.macaron.shared.network.models.GetAccessTokenReq
import com.selvedex.macaron.shared.network.models.GetCountryFromIpReply
import com.selvedex.macaron.shared.network.models.GetCountryFromIpReq
import com.selvedex.macaron.shared.network.models.GetProjectFeedbackReply
import com.selvedex.macaron.shared.network.models.GetProjectFeedbackReq
import com.selvedex.macaron.shared.network.models.GetUserReply
import com.selvedex.macaron.shared.network.models.GetUserReq
import com.selvedex.macaron.shared.network.models.GetUserSelfReply
import com.selvedex.macaron.shared.network.models.GetUserSelfReq
import com.selvedex.macaron.shared.network.models.GoogleAuthReply
import com.selvedex.macaron.shared.network.models.GoogleAuthReq
import com.selvedex.macaron.shared.network.models.LoginByPhoneReply
import com.selvedex.macaron.shared.network.models.LoginByPhoneReq
import com.selvedex.macaron.shared.network.models.PostUserLoginReply
import com.selvedex.macaron.shared.network.models.PostUserLoginReq
import com.selvedex.macaron.shared.network.models.PostUserUploadReply
import com.selvedex.macaron.shared.network.models.PostUserUploadReq
import com.selvedex.macaron.shared.network.models.PutUserPasswordReply
import com.selvedex.macaron.shared.network.models.PutUserPasswordReq
import com.selvedex.macaron.shared.network.models.ResetPasswordReply
import com.selvedex.macaron.shared.network.models.ResetPasswordReq
import com.selvedex.macaron.shared.network.models.SendEmailVerificationCodeReply
import com.selvedex.macaron.shared.network.models.SendEmailVerificationCodeReq
import com.selvedex.macaron.shared.network.models.SendPhoneVerificationCodeReply
import com.selvedex.macaron.shared.network.models.SendPhoneVerificationCodeReq
import com.selvedex.macaron.shared.network.models.SubmitFeedbackReply
import com.selvedex.macaron.shared.network.models.SubmitFeedbackReq
import com.selvedex.macaron.shared.network.models.SubmitGroupChatFeedbackReply
import com.selvedex.macaron.shared.network.models.SubmitGroupChatFeedbackReq
import com.selvedex.macaron.shared.network.models.SubmitProjectFeedbackReply
import com.selvedex.macaron.shared.network.models.SubmitProjectFeedbackReq
import com.selvedex.macaron.shared.network.models.TemporaryUserSessionReply
import com.selvedex.macaron.shared.network.models.TemporaryUserSessionReq
import com.selvedex.macaron.shared.network.models.UpdateUserPhoneReply
import com.selvedex.macaron.shared.network.models.UpdateUserPhoneReq
import com.selvedex.macaron.shared.network.models.UpdateUserReply
import com.selvedex.macaron.shared.network.models.UpdateUserReq
import com.selvedex.macaron.shared.network.models.UserDestructionReply
import com.selvedex.macaron.shared.network.models.UserDestructionReq
import com.selvedex.macaron.shared.network.models.UserLogoutReply
import com.selvedex.macaron.shared.network.models.UserLogoutReq
import io.ktor.http.HttpMethod

/**
 * 用户相关接口
 */
class User(private val networkManager: NetworkManager) {

    /**
     * Registers a login device for the current account: POST with the request as body at
     * LEVEL_USER, the level shared by the account-changing and feedback calls below.
     */
    suspend fun AddUserLoginDevice(req: AddUserLoginDeviceReq): APIResponse<AddUserLoginDeviceReply> {
        // requestJson returns the raw response text, and url carries only a path, so whatever host
        // or prefix applies is left to NetworkManager.
        val jsonString = networkManager.requestJson(
            url = "/users/login-devices",
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_USER
        )
        // The reified decodeFromString picks its deserializer from the type argument, so it must
        // name this endpoint's reply type. A body that does not fit
        // APIResponse<AddUserLoginDeviceReply> throws out of this method, since nothing here
        // catches decoding or request failures. Every method below ends with the same unguarded
        // decode.
        return networkManager.json.decodeFromString<APIResponse<AddUserLoginDeviceReply>>(
            jsonString
        )
    }

    suspend fun AppleAuth(req: AppleAuthReq): APIResponse<AppleAuthReply> {
        // Every sign-in, sign-up and verification-code call in this class that takes no existing
        // session passes LEVEL_IGNORE as roleLevel. Apple, Google, Discord, password
        // login, access token, email check and code checks all follow this.
        val jsonString = networkManager.requestJson(
            url = "/users/apple-auth",
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_IGNORE
        )
        return networkManager.json.decodeFromString<APIResponse<AppleAuthReply>>(
            jsonString
        )
    }

    /**
     * Uses LEVEL_GUEST rather than LEVEL_IGNORE or LEVEL_USER, the middle setting also used by the
     * IP lookup, the user lookup, phone login and phone codes.
     */
    suspend fun CheckContentRestricted(req: CheckContentRestrictedReq): APIResponse<CheckContentRestrictedReply> {
        val jsonString = networkManager.requestJson(
            url = "/users/content-restricted",
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_GUEST
        )
        return networkManager.json.decodeFromString<APIResponse<CheckContentRestrictedReply>>(
            jsonString
        )
    }

    suspend fun CheckEmail(req: CheckEmailReq): APIResponse<CheckEmailReply> {
        val jsonString = networkManager.requestJson(
            url = "/users/check-email",
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_IGNORE
        )
        return networkManager.json.decodeFromString<APIResponse<CheckEmailReply>>(
            jsonString
        )
    }

    /**
     * Checks a code against the same "/users/verification-codes" path that
     * SendEmailVerificationCode posts to, with "/check" appended.
     */
    suspend fun CheckEmailVerificationCode(req: CheckEmailVerificationCodeReq): APIResponse<CheckEmailVerificationCodeReply> {
        val jsonString = networkManager.requestJson(
            url = "/users/verification-codes/check",
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_IGNORE
        )
        return networkManager.json.decodeFromString<APIResponse<CheckEmailVerificationCodeReply>>(
            jsonString
        )
    }

    suspend fun DiscordAuth(req: DiscordAuthReq): APIResponse<DiscordAuthReply> {
        val jsonString = networkManager.requestJson(
            url = "/users/discord-auth",
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_IGNORE
        )
        return networkManager.json.decodeFromString<APIResponse<DiscordAuthReply>>(
            jsonString
        )
    }

    suspend fun GetAccessToken(req: GetAccessTokenReq): APIResponse<GetAccessTokenReply> {
        val jsonString = networkManager.requestJson(
            url = "/users/access-token",
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_IGNORE
        )
        return networkManager.json.decodeFromString<APIResponse<GetAccessTokenReply>>(
            jsonString
        )
    }

    suspend fun GetCountryFromIp(req: GetCountryFromIpReq): APIResponse<GetCountryFromIpReply> {
        // The request is turned into query parameters instead of a body because this is a GET. If
        // conversion throws, the catch swaps in an empty map and the request still goes out with
        // no parameters at all, so a bad req produces a plain "/users/ip" call rather than an
        // error.
        val queryParams = try {
            convertToQueryParameters(req)
        } catch (_: Exception) {
            mapOf()
        }
        // No body argument is passed, so the request object reaches the server only through
        // queryParams.
        val jsonString = networkManager.requestJson(
            url = "/users/ip",
            method = HttpMethod.Get,
            roleLevel = RoleLevel.LEVEL_GUEST,
            queryParams = queryParams
        )
        return networkManager.json.decodeFromString<APIResponse<GetCountryFromIpReply>>(
            jsonString
        )
    }

    /**
     * Shares the path "/users/feedbacks/project" with SubmitProjectFeedback. Only the HTTP method,
     * GET here and POST there, tells the two apart.
     */
    suspend fun GetProjectFeedback(req: GetProjectFeedbackReq): APIResponse<GetProjectFeedbackReply> {
        // Same fallback as the other GET calls: a conversion failure yields an empty parameter map
        // and the request is sent unfiltered.
        val queryParams = try {
            convertToQueryParameters(req)
        } catch (_: Exception) {
            mapOf()
        }
        // Reading project feedback runs at LEVEL_USER, unlike the guest-level GET lookups in this
        // class.
        val jsonString = networkManager.requestJson(
            url = "/users/feedbacks/project",
            method = HttpMethod.Get,
            roleLevel = RoleLevel.LEVEL_USER,
            queryParams = queryParams
        )
        return networkManager.json.decodeFromString<APIResponse<GetProjectFeedbackReply>>(
            jsonString
        )
    }

    suspend fun GetUser(req: GetUserReq): APIResponse<GetUserReply> {
        // The id is joined as-is by string concatenation, with no encoding. For example, userId
        // "42" gives "/users/42", and userId "self" gives "/users/self", the same path that
        // GetUserSelf uses but at a different role level.
        val path = "/users/" + req.userId
        // The whole req, userId included, is also handed to convertToQueryParameters, so the id
        // goes into the path and also into whatever parameters the conversion yields.
        val queryParams = try {
            convertToQueryParameters(req)
        } catch (_: Exception) {
            mapOf()
        }
        val jsonString = networkManager.requestJson(
            url = path,
            method = HttpMethod.Get,
            roleLevel = RoleLevel.LEVEL_GUEST,
            queryParams = queryParams
        )
        return networkManager.json.decodeFromString<APIResponse<GetUserReply>>(
            jsonString
        )
    }

    /**
     * Fixed path with no id. The caller is identified by the request level, LEVEL_USER, and not by
     * any field in req.
     */
    suspend fun GetUserSelf(req: GetUserSelfReq): APIResponse<GetUserSelfReply> {
        val queryParams = try {
            convertToQueryParameters(req)
        } catch (_: Exception) {
            mapOf()
        }
        val jsonString = networkManager.requestJson(
            url = "/users/self",
            method = HttpMethod.Get,
            roleLevel = RoleLevel.LEVEL_USER,
            queryParams = queryParams
        )
        return networkManager.json.decodeFromString<APIResponse<GetUserSelfReply>>(
            jsonString
        )
    }

    suspend fun GoogleAuth(req: GoogleAuthReq): APIResponse<GoogleAuthReply> {
        val jsonString = networkManager.requestJson(
            url = "/users/google-auth",
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_IGNORE
        )
        return networkManager.json.decodeFromString<APIResponse<GoogleAuthReply>>(
            jsonString
        )
    }

    /**
     * Phone login goes out at LEVEL_GUEST, while the password, Apple, Google and Discord logins in
     * this class use LEVEL_IGNORE.
     */
    suspend fun LoginByPhone(req: LoginByPhoneReq): APIResponse<LoginByPhoneReply> {
        val jsonString = networkManager.requestJson(
            url = "/users/phone-login",
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_GUEST
        )
        return networkManager.json.decodeFromString<APIResponse<LoginByPhoneReply>>(
            jsonString
        )
    }

    /**
     * Password login at LEVEL_IGNORE. The reply is decoded like every other one, and this method
     * stores nothing from it, so keeping any returned session is up to the caller.
     */
    suspend fun PostUserLogin(req: PostUserLoginReq): APIResponse<PostUserLoginReply> {
        val jsonString = networkManager.requestJson(
            url = "/users/login",
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_IGNORE
        )
        return networkManager.json.decodeFromString<APIResponse<PostUserLoginReply>>(
            jsonString
        )
    }

    /**
     * The upload goes through requestJson with the request as a serialized body, like the other
     * POSTs. This method does no separate file or multipart handling.
     */
    suspend fun PostUserUpload(req: PostUserUploadReq): APIResponse<PostUserUploadReply> {
        val jsonString = networkManager.requestJson(
            url = "/users/upload",
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_USER
        )
        return networkManager.json.decodeFromString<APIResponse<PostUserUploadReply>>(
            jsonString
        )
    }

    /**
     * Changing the password is a PUT at LEVEL_USER, whereas ResetPassword below is a POST at
     * LEVEL_IGNORE on its own path.
     */
    suspend fun PutUserPassword(req: PutUserPasswordReq): APIResponse<PutUserPasswordReply> {
        val jsonString = networkManager.requestJson(
            url = "/users/password",
            method = HttpMethod.Put,
            body = req,
            roleLevel = RoleLevel.LEVEL_USER
        )
        return networkManager.json.decodeFromString<APIResponse<PutUserPasswordReply>>(
            jsonString
        )
    }

    /**
     * Reset runs at LEVEL_IGNORE, the same level as the sign-in calls.
     */
    suspend fun ResetPassword(req: ResetPasswordReq): APIResponse<ResetPasswordReply> {
        val jsonString = networkManager.requestJson(
            url = "/users/reset-password",
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_IGNORE
        )
        return networkManager.json.decodeFromString<APIResponse<ResetPasswordReply>>(
            jsonString
        )
    }

    /**
     * Email codes are requested at LEVEL_IGNORE, but SendPhoneVerificationCode below uses
     * LEVEL_GUEST, so the two code flows go out under different levels.
     */
    suspend fun SendEmailVerificationCode(req: SendEmailVerificationCodeReq): APIResponse<SendEmailVerificationCodeReply> {
        val jsonString = networkManager.requestJson(
            url = "/users/verification-codes",
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_IGNORE
        )
        return networkManager.json.decodeFromString<APIResponse<SendEmailVerificationCodeReply>>(
            jsonString
        )
    }

    /**
     * Phone codes use their own path, "/users/phone-verification-codes", separate from the email
     * code path.
     */
    suspend fun SendPhoneVerificationCode(req: SendPhoneVerificationCodeReq): APIResponse<SendPhoneVerificationCodeReply> {
        val jsonString = networkManager.requestJson(
            url = "/users/phone-verification-codes",
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_GUEST
        )
        return networkManager.json.decodeFromString<APIResponse<SendPhoneVerificationCodeReply>>(
            jsonString
        )
    }

    /**
     * This and the two methods after it all post under "/users/feedbacks" at LEVEL_USER. General
     * feedback uses the bare prefix, and the group-chat and project variants add a suffix.
     */
    suspend fun SubmitFeedback(req: SubmitFeedbackReq): APIResponse<SubmitFeedbackReply> {
        val jsonString = networkManager.requestJson(
            url = "/users/feedbacks",
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_USER
        )
        return networkManager.json.decodeFromString<APIResponse<SubmitFeedbackReply>>(
            jsonString
        )
    }

    /**
     * Group-chat feedback: a POST to the "/group-chat" suffix, with the request as body.
     */
    suspend fun SubmitGroupChatFeedback(req: SubmitGroupChatFeedbackReq): APIResponse<SubmitGroupChatFeedbackReply> {
        val jsonString = networkManager.requestJson(
            url = "/users/feedbacks/group-chat",
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_USER
        )
        return networkManager.json.decodeFromString<APIResponse<SubmitGroupChatFeedbackReply>>(
            jsonString
        )
    }

    /**
     * A POST to the same path that GetProjectFeedback reads with GET.
     */
    suspend fun SubmitProjectFeedback(req: SubmitProjectFeedbackReq): APIResponse<SubmitProjectFeedbackReply> {
        val jsonString = networkManager.requestJson(
            url = "/users/feedbacks/project",
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_USER
        )
        return networkManager.json.decodeFromString<APIResponse<SubmitProjectFeedbackReply>>(
            jsonString
        )
    }

    /**
     * The only endpoint outside the "/users" prefix. The method name says login, while its request
     * and reply types are named TemporaryUserSession. It runs at LEVEL_IGNORE like the other
     * sign-in calls.
     */
    suspend fun TemporaryUserLogin(req: TemporaryUserSessionReq): APIResponse<TemporaryUserSessionReply> {
        val jsonString = networkManager.requestJson(
            url = "/temporary-users/login",
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_IGNORE
        )
        return networkManager.json.decodeFromString<APIResponse<TemporaryUserSessionReply>>(
            jsonString
        )
    }

    /**
     * Updates the profile with a PUT to the bare "/users" collection path. There is no id in the
     * path, so the target account is not taken from the URL.
     */
    suspend fun UpdateUser(req: UpdateUserReq): APIResponse<UpdateUserReply> {
        val jsonString = networkManager.requestJson(
            url = "/users",
            method = HttpMethod.Put,
            body = req,
            roleLevel = RoleLevel.LEVEL_USER
        )
        return networkManager.json.decodeFromString<APIResponse<UpdateUserReply>>(
            jsonString
        )
    }

    /**
     * The phone number has its own PUT endpoint instead of going through UpdateUser's body.
     */
    suspend fun UpdateUserPhone(req: UpdateUserPhoneReq): APIResponse<UpdateUserPhoneReply> {
        val jsonString = networkManager.requestJson(
            url = "/users/phone",
            method = HttpMethod.Put,
            body = req,
            roleLevel = RoleLevel.LEVEL_USER
        )
        return networkManager.json.decodeFromString<APIResponse<UpdateUserPhoneReply>>(
            jsonString
        )
    }

    /**
     * 用户注销账户
     */
    suspend fun UserDestruction(req: UserDestructionReq): APIResponse<UserDestructionReply> {
        // Account deletion uses DELETE, so the request travels as query parameters. If conversion
        // throws, the DELETE is still sent with an empty parameter map.
        val queryParams = try {
            convertToQueryParameters(req)
        } catch (_: Exception) {
            mapOf()
        }
        // No body is passed for the DELETE. LEVEL_USER is handed to requestJson like the other
        // account-changing calls.
        val jsonString = networkManager.requestJson(
            url = "/users/destruction",
            method = HttpMethod.Delete,
            roleLevel = RoleLevel.LEVEL_USER,
            queryParams = queryParams
        )
        return networkManager.json.decodeFromString<APIResponse<UserDestructionReply>>(
            jsonString
        )
    }

    /**
     * Logout is a POST with the request as body at LEVEL_USER. This method clears nothing itself
     * and only returns the decoded reply.
     */
    suspend fun UserLogout(req: UserLogoutReq): APIResponse<UserLogoutReply> {
        val jsonString = networkManager.requestJson(
            url = "/users/logout",
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_USER
        )
        // As with every method here, a reply that does not decode throws to the caller rather than
        // returning an APIResponse.
        return networkManager.json.decodeFromString<APIResponse<UserLogoutReply>>(
            jsonString
        )
    }

}
