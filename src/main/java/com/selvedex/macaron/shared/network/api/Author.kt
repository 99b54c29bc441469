/*
 * Wraps three author endpoints. Each method builds a path and sends a GET through the shared
 * NetworkManager, with the request converted to query parameters and role level LEVEL_IGNORE. It
 * then decodes the returned JSON string into an APIResponse of the matching reply type. The
 * methods keep no state of their own and can be called in any order.
 */
package com.selvedex.macaron.shared.network.api

import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.RoleLevel
import com.selvedex.macaron.shared.network.convertToQueryParameters
import com.selvedex.macaron.shared.network.models.GetAuthorBlogListReply
import com.selvedex.macaron.shared.network.models.GetAuthorBlogListRequest
import com.selvedex.macaron.shared.network.models.GetAuthorReply
import com.selvedex.macaron.shared.network.models.GetAuthorRequest
import com.selvedex.macaron.shared.network.models.GetRecommendAuthorListReply
import com.selvedex.macaron.shared.network.models.GetRecommendAuthorListRequest
import io.ktor.http.HttpMethod

class Author(private val networkManager: NetworkManager) {

    suspend fun GetAuthor(request: GetAuthorRequest): APIResponse<GetAuthorReply> {
        // The author id goes into the path, and the whole request is still passed to
        // convertToQueryParameters below.
        val path = "/authors/${request.authorId}"
        val response = networkManager.requestJson(
            path,
            HttpMethod.Get,
            roleLevel = RoleLevel.LEVEL_IGNORE,
            queryParams = convertToQueryParameters(request)
        )
        // APIResponse is generic, so the reply serializer has to be wrapped by
        // APIResponse.serializer. A body that fails to decode makes decodeFromString throw to the
        // caller rather than return null.
        val reply: APIResponse<GetAuthorReply> =
            networkManager.json.decodeFromString(APIResponse.serializer(GetAuthorReply.serializer()), response)
        return reply
    }

    suspend fun GetAuthorBlogList(request: GetAuthorBlogListRequest): APIResponse<GetAuthorBlogListReply> {
        val path = "/authors/blogs"
        val response = networkManager.requestJson(
            path,
            HttpMethod.Get,
            roleLevel = RoleLevel.LEVEL_IGNORE,
            queryParams = convertToQueryParameters(request)
        )
        val reply: APIResponse<GetAuthorBlogListReply> =
            networkManager.json.decodeFromString(APIResponse.serializer(GetAuthorBlogListReply.serializer()), response)
        return reply
    }

    suspend fun GetRecommendAuthorList(request: GetRecommendAuthorListRequest): APIResponse<GetRecommendAuthorListReply> {
        // This call differs from the other two only in its path and its reply type.
        val path = "/authors"
        val response = networkManager.requestJson(
            path,
            HttpMethod.Get,
            roleLevel = RoleLevel.LEVEL_IGNORE,
            queryParams = convertToQueryParameters(request)
        )
        val reply: APIResponse<GetRecommendAuthorListReply> =
            networkManager.json.decodeFromString(APIResponse.serializer(GetRecommendAuthorListReply.serializer()), response)
        return reply
    }
}
