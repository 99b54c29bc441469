/*
 * Calls the server's article endpoints: fetching one article or the group at /article-groups/self,
 * liking or disliking an article, and bumping article and article-group read counts. Every method
 * builds a path, picks GET or POST, sends through NetworkManager.requestJson at
 * RoleLevel.LEVEL_USER and decodes the text reply with the manager's Json into an APIResponse of
 * the matching reply type. GET calls flatten the request into query parameters and send no body.
 * POST calls put an id from the request into the path and send the whole request as the body with
 * no query. Nothing is stored beyond the injected NetworkManager.
 */
package com.selvedex.macaron.shared.network.api

import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.RoleLevel
import com.selvedex.macaron.shared.network.models.DislikeArticleReply
import com.selvedex.macaron.shared.network.models.DislikeArticleReq
import com.selvedex.macaron.shared.network.models.GetArticleGroupReply
import com.selvedex.macaron.shared.network.models.GetArticleGroupReq
import com.selvedex.macaron.shared.network.models.GetArticleReply
import com.selvedex.macaron.shared.network.models.GetArticleReq
import com.selvedex.macaron.shared.network.models.IncrementArticleGroupReadCountReply
import com.selvedex.macaron.shared.network.models.IncrementArticleGroupReadCountReq
import com.selvedex.macaron.shared.network.models.IncrementArticleReadCountReply
import com.selvedex.macaron.shared.network.models.IncrementArticleReadCountReq
import com.selvedex.macaron.shared.network.models.LikeArticleReply
import com.selvedex.macaron.shared.network.models.LikeArticleReq
import kotlinx.serialization.json.Json
import io.ktor.http.HttpMethod

class Article(
    private val networkManager: NetworkManager
) {

    suspend fun DislikeArticle(req: DislikeArticleReq): APIResponse<DislikeArticleReply> {
        // articleId is concatenated into the path as is, with no URL encoding, and the full
        // request is also sent as the body.
        val path = "/articles/" + req.articleId + "/dislike"
        val method = HttpMethod.Post
        val body = req
        
        // POST requests carry their data in the body, so no query parameters are built.
        val queryMap = null
        
        val authLevel = RoleLevel.LEVEL_USER
        val response = networkManager.requestJson(path, method, body, authLevel, queryMap)
        return networkManager.json.decodeFromString<APIResponse<DislikeArticleReply>>(
            APIResponse.serializer(DislikeArticleReply.serializer()),
            response
        )
    }

    /**
     * 根据文章ID查询文章
     */
    suspend fun GetArticle(req: GetArticleReq): APIResponse<GetArticleReply> {
        // The id goes into the path, yet the query map below is built from the whole request, so
        // it can carry articleId as well.
        val path = "/articles/" + req.articleId
        val method = HttpMethod.Get
        val body = null
        
        // Flattening rules: non-empty strings are kept and empty strings dropped. Other primitives
        // and JsonNull are sent as their content, so null becomes the text null, and arrays and
        // objects are sent as JSON text. Any exception yields an empty map, and the request is
        // still sent.
        val queryMap = try {
            val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
            val jsonStr = json.encodeToString(GetArticleReq.serializer(), req)
            val jsonElement = json.parseToJsonElement(jsonStr)
            val map = mutableMapOf<String, String>()
            if (jsonElement is kotlinx.serialization.json.JsonObject) {
                jsonElement.entries.forEach { (key, value) ->
                    if (value is kotlinx.serialization.json.JsonPrimitive && value.isString) {
                        val str = value.content
                        if (str.isNotEmpty()) {
                            map[key] = str
                        }
                    } else if (value is kotlinx.serialization.json.JsonPrimitive) {
                        map[key] = value.content
                    } else {
                        map[key] = value.toString()
                    }
                }
            }
            map
        } catch (e: Exception) {
            emptyMap<String, String>()
        }
        
        val authLevel = RoleLevel.LEVEL_USER
        val response = networkManager.requestJson(path, method, body, authLevel, queryMap)
        // A malformed reply throws from decodeFromString; nothing here catches it.
        return networkManager.json.decodeFromString<APIResponse<GetArticleReply>>(
            APIResponse.serializer(GetArticleReply.serializer()),
            response
        )
    }

    suspend fun GetArticleGroup(req: GetArticleGroupReq): APIResponse<GetArticleGroupReply> {
        // Fixed path with no id, so whatever the request holds reaches the server only through the
        // query map.
        val path = "/article-groups/self"
        val method = HttpMethod.Get
        val body = null
        
        val queryMap = try {
            // encodeDefaults = true sends default-valued fields too, rather than omitting them.
            val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
            val jsonStr = json.encodeToString(GetArticleGroupReq.serializer(), req)
            val jsonElement = json.parseToJsonElement(jsonStr)
            val map = mutableMapOf<String, String>()
            if (jsonElement is kotlinx.serialization.json.JsonObject) {
                jsonElement.entries.forEach { (key, value) ->
                    if (value is kotlinx.serialization.json.JsonPrimitive && value.isString) {
                        val str = value.content
                        // Empty strings are skipped, so such a field is not sent at all.
                        if (str.isNotEmpty()) {
                            map[key] = str
                        }
                    } else if (value is kotlinx.serialization.json.JsonPrimitive) {
                        map[key] = value.content
                    } else {
                        map[key] = value.toString()
                    }
                }
            }
            map
        } catch (e: Exception) {
            // On failure the group is requested with no parameters at all.
            emptyMap<String, String>()
        }
        
        val authLevel = RoleLevel.LEVEL_USER
        val response = networkManager.requestJson(path, method, body, authLevel, queryMap)
        return networkManager.json.decodeFromString<APIResponse<GetArticleGroupReply>>(
            APIResponse.serializer(GetArticleGroupReply.serializer()),
            response
        )
    }

    /**
     * 增加文章组阅读量计数
     */
    suspend fun IncrementArticleGroupReadCount(req: IncrementArticleGroupReadCountReq): APIResponse<IncrementArticleGroupReadCountReply> {
        // articleGroupId picks the group in the path; the full request is also sent as the body.
        val path = "/article-groups/" + req.articleGroupId + "/increment-read-count"
        val method = HttpMethod.Post
        val body = req
        
        val queryMap = null
        
        val authLevel = RoleLevel.LEVEL_USER
        val response = networkManager.requestJson(path, method, body, authLevel, queryMap)
        return networkManager.json.decodeFromString<APIResponse<IncrementArticleGroupReadCountReply>>(
            APIResponse.serializer(IncrementArticleGroupReadCountReply.serializer()),
            response
        )
    }

    /**
     * 增加文章阅读量计数
     */
    suspend fun IncrementArticleReadCount(req: IncrementArticleReadCountReq): APIResponse<IncrementArticleReadCountReply> {
        // Same shape as IncrementArticleGroupReadCount, but keyed by articleId under /articles.
        val path = "/articles/" + req.articleId + "/increment-read-count"
        val method = HttpMethod.Post
        val body = req
        
        val queryMap = null
        
        val authLevel = RoleLevel.LEVEL_USER
        val response = networkManager.requestJson(path, method, body, authLevel, queryMap)
        return networkManager.json.decodeFromString<APIResponse<IncrementArticleReadCountReply>>(
            APIResponse.serializer(IncrementArticleReadCountReply.serializer()),
            response
        )
    }

    /**
     * Mirrors DislikeArticle: a POST to the article's like path with the request as body, at the
     * same auth level and with the same decoding.
     */
    suspend fun LikeArticle(req: LikeArticleReq): APIResponse<LikeArticleReply> {
        val path = "/articles/" + req.articleId + "/like"
        val method = HttpMethod.Post
        val body = req
        
        val queryMap = null
        
        val authLevel = RoleLevel.LEVEL_USER
        val response = networkManager.requestJson(path, method, body, authLevel, queryMap)
        return networkManager.json.decodeFromString<APIResponse<LikeArticleReply>>(
            APIResponse.serializer(LikeArticleReply.serializer()),
            response
        )
    }
}
