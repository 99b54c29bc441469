/*
 * Wraps the group-chat HTTP endpoints: each method turns one request model into one call to
 * networkManager.requestJson and decodes the returned JSON text into an APIResponse around the
 * matching reply type. Six methods (GenIMUserSig, Quit, Destroy, Create, Join, Modify) POST the
 * whole request as the body. The other six GET, and send the request as a flat string query map
 * built through QueryParameterJson. Path segments are filled from request fields. Every call uses
 * RoleLevel.LEVEL_USER, and the only shared state is the injected networkManager, so calls need no
 * particular order.
 */
package com.selvedex.macaron.shared.network.api

import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.RoleLevel
import com.selvedex.macaron.shared.network.models.CreateGroupChatReply
import com.selvedex.macaron.shared.network.models.CreateGroupChatRequest
import com.selvedex.macaron.shared.network.models.DestroyGroupChatReply
import com.selvedex.macaron.shared.network.models.DestroyGroupChatRequest
import com.selvedex.macaron.shared.network.models.GenIMUserSigReply
import com.selvedex.macaron.shared.network.models.GenIMUserSigRequest
import com.selvedex.macaron.shared.network.models.GetGroupChatByAccessCodeReply
import com.selvedex.macaron.shared.network.models.GetGroupChatByAccessCodeRequest
import com.selvedex.macaron.shared.network.models.GetGroupChatListReply
import com.selvedex.macaron.shared.network.models.GetGroupChatListRequest
import com.selvedex.macaron.shared.network.models.GetGroupChatMemberByImUserIdReply
import com.selvedex.macaron.shared.network.models.GetGroupChatMemberByImUserIdRequest
import com.selvedex.macaron.shared.network.models.GetGroupChatMemberListReply
import com.selvedex.macaron.shared.network.models.GetGroupChatMemberListRequest
import com.selvedex.macaron.shared.network.models.GetGroupChatMessageListReply
import com.selvedex.macaron.shared.network.models.GetGroupChatMessageListRequest
import com.selvedex.macaron.shared.network.models.GetGroupChatReply
import com.selvedex.macaron.shared.network.models.GetGroupChatRequest
import com.selvedex.macaron.shared.network.models.JoinGroupChatReply
import com.selvedex.macaron.shared.network.models.JoinGroupChatRequest
import com.selvedex.macaron.shared.network.models.ModifyGroupChatReply
import com.selvedex.macaron.shared.network.models.ModifyGroupChatRequest
import com.selvedex.macaron.shared.network.models.QuitGroupChatReply
import com.selvedex.macaron.shared.network.models.QuitGroupChatRequest
import io.ktor.http.HttpMethod
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * GroupChat API
 */
class GroupChat(private val networkManager: NetworkManager) {

    /**
     * Posts to a fixed path that has no id segment, so everything the server needs travels in the
     * JSON body.
     */
    suspend fun GenIMUserSig(request: GenIMUserSigRequest): APIResponse<GenIMUserSigReply> {
        val responseJson = networkManager.requestJson(
            url = "/group-chats/gen-im-user-sig", 
            method = HttpMethod.Post, 
            body = request, 
            roleLevel = RoleLevel.LEVEL_USER
        )
        // Replies are decoded with networkManager.json, not QueryParameterJson. A response whose
        // shape does not match APIResponse of GenIMUserSigReply throws from decodeFromString, and
        // nothing here catches it.
        return networkManager.json.decodeFromString(APIResponse.serializer(GenIMUserSigReply.serializer()), responseJson)
    }

    suspend fun QuitGroupChat(request: QuitGroupChatRequest): APIResponse<QuitGroupChatReply> {
        // groupChatId is placed into the path as is, and because the whole request is also posted
        // as the body, the id reaches the server twice.
        val path = "/group-chats/${request.groupChatId}/quit"
        val responseJson = networkManager.requestJson(
            url = path, 
            method = HttpMethod.Post, 
            body = request, 
            roleLevel = RoleLevel.LEVEL_USER
        )
        return networkManager.json.decodeFromString(APIResponse.serializer(QuitGroupChatReply.serializer()), responseJson)
    }

    suspend fun DestroyGroupChat(request: DestroyGroupChatRequest): APIResponse<DestroyGroupChatReply> {
        // Same shape as QuitGroupChat. Only the final path segment differs, so these two calls are
        // told apart by URL alone.
        val path = "/group-chats/${request.groupChatId}/destroy"
        val responseJson = networkManager.requestJson(
            url = path, 
            method = HttpMethod.Post, 
            body = request, 
            roleLevel = RoleLevel.LEVEL_USER
        )
        return networkManager.json.decodeFromString(APIResponse.serializer(DestroyGroupChatReply.serializer()), responseJson)
    }

    /**
     * Keyed by imUserId rather than a group id, so the path has no group segment.
     */
    suspend fun GetGroupChatMemberByImUserId(request: GetGroupChatMemberByImUserIdRequest): APIResponse<GetGroupChatMemberByImUserIdReply> {
        val path = "/group-chats/members/${request.imUserId}"
        // Flattens the request into query parameters by encoding it to JSON and walking the
        // top-level keys. For example, {"imUserId":"u1","page":2,"keyword":"","tags":["a"]}
        // becomes imUserId=u1, page=2 and tags=["a"], and keyword is dropped. Fields already used
        // in the path are sent again here, because the whole request is encoded.
        val queryParams = try {
            val queryJson = QueryParameterJson
            val jsonString = queryJson.encodeToString(GetGroupChatMemberByImUserIdRequest.serializer(), request)
            val transformElement = queryJson.parseToJsonElement(jsonString)
            val map = mutableMapOf<String, String>()
            // Only an object root yields entries; any other root leaves the map empty.
            if (transformElement is JsonObject) {
                for ((k, v) in transformElement) {
                    if (v is JsonPrimitive) {
                        if (v.isString) {
                            val str = v.content
                            // An empty string is left out, so the server sees the parameter as
                            // absent rather than blank.
                            if (str.isNotEmpty()) {
                                map[k] = str
                            }
                        } else {
                            // Numbers and booleans go in as their literal text, such as 2 becoming
                            // "2". A JSON null is also a JsonPrimitive with isString false, so a
                            // null field is sent as the text "null".
                            map[k] = v.content
                        }
                    } else {
                        // Nested objects and arrays are sent as their JSON text, such as
                        // ["a","b"], and are not split into repeated parameters.
                        map[k] = v.toString()
                    }
                }
            }
            map
        } catch (e: Exception) {
            // If encoding or parsing throws, the request still goes out with no query parameters
            // instead of failing here.
            emptyMap<String, String>()
        }

        // GET carries no body, so the query map is the only way request fields reach the server.
        val responseJson = networkManager.requestJson(
            url = path, 
            method = HttpMethod.Get, 
            roleLevel = RoleLevel.LEVEL_USER,
            queryParams = queryParams
        )
        return networkManager.json.decodeFromString(APIResponse.serializer(GetGroupChatMemberByImUserIdReply.serializer()), responseJson)
    }

    /**
     * Same path as ModifyGroupChat; the two calls are told apart only by GET versus POST.
     */
    suspend fun GetGroupChat(request: GetGroupChatRequest): APIResponse<GetGroupChatReply> {
        val path = "/group-chats/${request.groupChatId}"
        // Same flattening as GetGroupChatMemberByImUserId, so groupChatId appears both in the path
        // and as a query parameter.
        val queryParams = try {
            val queryJson = QueryParameterJson
            val jsonString = queryJson.encodeToString(GetGroupChatRequest.serializer(), request)
            val transformElement = queryJson.parseToJsonElement(jsonString)
            val map = mutableMapOf<String, String>()
            if (transformElement is JsonObject) {
                for ((k, v) in transformElement) {
                    if (v is JsonPrimitive) {
                        if (v.isString) {
                            val str = v.content
                            if (str.isNotEmpty()) {
                                map[k] = str
                            }
                        } else {
                            map[k] = v.content
                        }
                    } else {
                        map[k] = v.toString()
                    }
                }
            }
            map
        } catch (e: Exception) {
            emptyMap<String, String>()
        }

        // Decoding errors from the reply below propagate to the caller. Only the query-building
        // step above swallows exceptions.
        val responseJson = networkManager.requestJson(
            url = path, 
            method = HttpMethod.Get, 
            roleLevel = RoleLevel.LEVEL_USER,
            queryParams = queryParams
        )
        return networkManager.json.decodeFromString(APIResponse.serializer(GetGroupChatReply.serializer()), responseJson)
    }

    /**
     * Lists messages of the group named in the path. Any paging or filter fields on the request
     * reach the server only through the flattened query map.
     */
    suspend fun GetGroupChatMessageList(request: GetGroupChatMessageListRequest): APIResponse<GetGroupChatMessageListReply> {
        val path = "/group-chats/${request.groupChatId}/messages"
        // Zero-valued numbers are kept, because only empty strings are filtered, so a page of 0 is
        // sent as "0".
        val queryParams = try {
            val queryJson = QueryParameterJson
            val jsonString = queryJson.encodeToString(GetGroupChatMessageListRequest.serializer(), request)
            val transformElement = queryJson.parseToJsonElement(jsonString)
            val map = mutableMapOf<String, String>()
            if (transformElement is JsonObject) {
                for ((k, v) in transformElement) {
                    if (v is JsonPrimitive) {
                        if (v.isString) {
                            val str = v.content
                            if (str.isNotEmpty()) {
                                map[k] = str
                            }
                        } else {
                            map[k] = v.content
                        }
                    } else {
                        map[k] = v.toString()
                    }
                }
            }
            map
        } catch (e: Exception) {
            emptyMap<String, String>()
        }

        val responseJson = networkManager.requestJson(
            url = path, 
            method = HttpMethod.Get, 
            roleLevel = RoleLevel.LEVEL_USER,
            queryParams = queryParams
        )
        return networkManager.json.decodeFromString(APIResponse.serializer(GetGroupChatMessageListReply.serializer()), responseJson)
    }

    /**
     * POSTs to "/group-chats", the same URL that GetGroupChatList reads with GET.
     */
    suspend fun CreateGroupChat(request: CreateGroupChatRequest): APIResponse<CreateGroupChatReply> {
        val responseJson = networkManager.requestJson(
            url = "/group-chats", 
            method = HttpMethod.Post, 
            body = request, 
            roleLevel = RoleLevel.LEVEL_USER
        )
        // The created chat's data, if any, comes back only inside the decoded reply. Nothing is
        // cached on this object.
        return networkManager.json.decodeFromString(APIResponse.serializer(CreateGroupChatReply.serializer()), responseJson)
    }

    suspend fun JoinGroupChat(request: JoinGroupChatRequest): APIResponse<JoinGroupChatReply> {
        // Like QuitGroupChat, the id drives the path and the full request is still sent as the
        // body.
        val path = "/group-chats/${request.groupChatId}/join"
        val responseJson = networkManager.requestJson(
            url = path, 
            method = HttpMethod.Post, 
            body = request, 
            roleLevel = RoleLevel.LEVEL_USER
        )
        return networkManager.json.decodeFromString(APIResponse.serializer(JoinGroupChatReply.serializer()), responseJson)
    }

    suspend fun ModifyGroupChat(request: ModifyGroupChatRequest): APIResponse<ModifyGroupChatReply> {
        // Uses POST, not PUT or PATCH, on the single-chat path; every field of the request is
        // posted, including ones the caller did not change.
        val path = "/group-chats/${request.groupChatId}"
        val responseJson = networkManager.requestJson(
            url = path, 
            method = HttpMethod.Post, 
            body = request, 
            roleLevel = RoleLevel.LEVEL_USER
        )
        // Decoded with ModifyGroupChatReply, while GetGroupChat on the same path decodes
        // GetGroupChatReply.
        return networkManager.json.decodeFromString(APIResponse.serializer(ModifyGroupChatReply.serializer()), responseJson)
    }

    suspend fun GetGroupChatByAccessCode(request: GetGroupChatByAccessCodeRequest): APIResponse<GetGroupChatByAccessCodeReply> {
        // The path is fixed, so the access code can reach the server only through the query map.
        val path = "/group-chats/access-code"
        // An empty access code is dropped by the filter below, and the request then goes out with
        // no code parameter at all.
        val queryParams = try {
            val queryJson = QueryParameterJson
            val jsonString = queryJson.encodeToString(GetGroupChatByAccessCodeRequest.serializer(), request)
            val transformElement = queryJson.parseToJsonElement(jsonString)
            val map = mutableMapOf<String, String>()
            if (transformElement is JsonObject) {
                for ((k, v) in transformElement) {
                    if (v is JsonPrimitive) {
                        if (v.isString) {
                            val str = v.content
                            if (str.isNotEmpty()) {
                                map[k] = str
                            }
                        } else {
                            map[k] = v.content
                        }
                    } else {
                        map[k] = v.toString()
                    }
                }
            }
            map
        } catch (e: Exception) {
            emptyMap<String, String>()
        }

        val responseJson = networkManager.requestJson(
            url = path, 
            method = HttpMethod.Get, 
            roleLevel = RoleLevel.LEVEL_USER,
            queryParams = queryParams
        )
        return networkManager.json.decodeFromString(APIResponse.serializer(GetGroupChatByAccessCodeReply.serializer()), responseJson)
    }

    /**
     * No path parameters are taken from the request, so every encoded field becomes a query
     * parameter on "/group-chats".
     */
    suspend fun GetGroupChatList(request: GetGroupChatListRequest): APIResponse<GetGroupChatListReply> {
        val queryParams = try {
            val queryJson = QueryParameterJson
            val jsonString = queryJson.encodeToString(GetGroupChatListRequest.serializer(), request)
            val transformElement = queryJson.parseToJsonElement(jsonString)
            val map = mutableMapOf<String, String>()
            if (transformElement is JsonObject) {
                for ((k, v) in transformElement) {
                    if (v is JsonPrimitive) {
                        if (v.isString) {
                            val str = v.content
                            if (str.isNotEmpty()) {
                                map[k] = str
                            }
                        } else {
                            map[k] = v.content
                        }
                    } else {
                        map[k] = v.toString()
                    }
                }
            }
            map
        } catch (e: Exception) {
            // On an encoding failure this lists with no filters at all, because the request is
            // still sent with an empty map.
            emptyMap<String, String>()
        }

        val responseJson = networkManager.requestJson(
            url = "/group-chats", 
            method = HttpMethod.Get, 
            roleLevel = RoleLevel.LEVEL_USER,
            queryParams = queryParams
        )
        return networkManager.json.decodeFromString(APIResponse.serializer(GetGroupChatListReply.serializer()), responseJson)
    }

    /**
     * Members of the group named in the path; the same groupChatId is also sent again as a query
     * parameter.
     */
    suspend fun GetGroupChatMemberList(request: GetGroupChatMemberListRequest): APIResponse<GetGroupChatMemberListReply> {
        val path = "/group-chats/${request.groupChatId}/members"
        val queryParams = try {
            val queryJson = QueryParameterJson
            val jsonString = queryJson.encodeToString(GetGroupChatMemberListRequest.serializer(), request)
            val transformElement = queryJson.parseToJsonElement(jsonString)
            val map = mutableMapOf<String, String>()
            if (transformElement is JsonObject) {
                for ((k, v) in transformElement) {
                    if (v is JsonPrimitive) {
                        if (v.isString) {
                            val str = v.content
                            if (str.isNotEmpty()) {
                                map[k] = str
                            }
                        } else {
                            map[k] = v.content
                        }
                    } else {
                        map[k] = v.toString()
                    }
                }
            }
            map
        } catch (e: Exception) {
            emptyMap<String, String>()
        }

        // Same GET shape as the other list calls, with role level and query map passed through
        // unchanged to requestJson.
        val responseJson = networkManager.requestJson(
            url = path, 
            method = HttpMethod.Get, 
            roleLevel = RoleLevel.LEVEL_USER,
            queryParams = queryParams
        )
        return networkManager.json.decodeFromString(APIResponse.serializer(GetGroupChatMemberListReply.serializer()), responseJson)
    }
}

/**
 * Encodes requests for the query flattening above. Default values are written too, so a field left
 * at its default is still sent (an empty string is then dropped by the flattening).
 */
private val QueryParameterJson = Json { encodeDefaults = true }
