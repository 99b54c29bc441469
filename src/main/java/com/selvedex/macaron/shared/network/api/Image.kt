/*
 * Wraps the image endpoints. Each method sends its typed request through
 * NetworkManager.requestJson and decodes the returned JSON text into an APIResponse of the
 * matching reply type. The two GET methods flatten the request's serialized fields into string
 * query parameters, and GetImage also puts imageId in the path. The two POST methods pass the
 * request object as the body. The class holds only the shared NetworkManager, so calls need no set
 * order.
 */
package com.selvedex.macaron.shared.network.api

import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.RoleLevel
import com.selvedex.macaron.shared.network.models.GetImageReply
import com.selvedex.macaron.shared.network.models.GetImageReq
import com.selvedex.macaron.shared.network.models.GetRecommendImageCommandsReply
import com.selvedex.macaron.shared.network.models.GetRecommendImageCommandsReq
import com.selvedex.macaron.shared.network.models.ImageToImageReply
import com.selvedex.macaron.shared.network.models.ImageToImageReq
import com.selvedex.macaron.shared.network.models.RecognizeImageReply
import com.selvedex.macaron.shared.network.models.RecognizeImageReq
import io.ktor.http.HttpMethod
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** 图像处理服务 */
class Image(private val networkManager: NetworkManager) {

    /** 获取图片详情对应GET /images/{image_id} */
    suspend fun GetImage(req: GetImageReq): APIResponse<GetImageReply> {
        // Query parameters come from serializing req to JSON again and mapping each top-level
        // field to a string. Non-empty strings stay as they are, empty strings are dropped,
        // numbers and booleans use their literal text, and arrays or objects become JSON text. For
        // example, a count of 5 becomes "5" and a list [1,2] becomes "[1,2]". If any step throws,
        // the request goes out with no query parameters rather than failing.
        val result = networkManager.requestJson(
            url = "/images/" + req.imageId,
            method = HttpMethod.Get,
            roleLevel = RoleLevel.LEVEL_USER,
            queryParams = try { val j = Json { ignoreUnknownKeys = true; isLenient = true }; j.parseToJsonElement(j.encodeToString(GetImageReq.serializer(), req)).jsonObject.mapValues { (_, v) -> if (v is JsonPrimitive && v.isString) v.content.takeIf { it.isNotEmpty() } else runCatching { v.jsonPrimitive.content }.getOrNull() ?: v.toString() }.filterValues { it != null }.mapValues { it.value!! } } catch (e: Exception) { emptyMap() },
        )
        // Decoding uses the manager's Json, not the local one above. A body that does not match
        // APIResponse<GetImageReply> throws from decodeFromString.
        return networkManager.json.decodeFromString(APIResponse.serializer(GetImageReply.serializer()), result)
    }

    /** 获取推荐指令对应GET /images/recommend-commands/random */
    suspend fun GetRecommendImageCommands(req: GetRecommendImageCommandsReq): APIResponse<GetRecommendImageCommandsReply> {
        // Uses the same query flattening as GetImage, but the path is fixed here, so the request's
        // fields reach the server only through the query.
        val result = networkManager.requestJson(
            url = "/images/recommend-commands/random",
            method = HttpMethod.Get,
            roleLevel = RoleLevel.LEVEL_USER,
            queryParams = try { val j = Json { ignoreUnknownKeys = true; isLenient = true }; j.parseToJsonElement(j.encodeToString(GetRecommendImageCommandsReq.serializer(), req)).jsonObject.mapValues { (_, v) -> if (v is JsonPrimitive && v.isString) v.content.takeIf { it.isNotEmpty() } else runCatching { v.jsonPrimitive.content }.getOrNull() ?: v.toString() }.filterValues { it != null }.mapValues { it.value!! } } catch (e: Exception) { emptyMap() },
        )
        return networkManager.json.decodeFromString(APIResponse.serializer(GetRecommendImageCommandsReply.serializer()), result)
    }

    /** 图生图对应POST /images/image-to-image */
    suspend fun ImageToImage(req: ImageToImageReq): APIResponse<ImageToImageReply> {
        // The request object is sent as the body as it is. This call passes LEVEL_IGNORE where the
        // GET methods pass LEVEL_USER, and NetworkManager decides what that changes.
        val result = networkManager.requestJson(
            url = "/images/image-to-image",
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_IGNORE,
        )
        return networkManager.json.decodeFromString(APIResponse.serializer(ImageToImageReply.serializer()), result)
    }

    /** 识别图片对应POST /images/recognize */
    suspend fun RecognizeImage(req: RecognizeImageReq): APIResponse<RecognizeImageReply> {
        // Built like ImageToImage: the request is the body and the role level is LEVEL_IGNORE.
        val result = networkManager.requestJson(
            url = "/images/recognize",
            method = HttpMethod.Post,
            body = req,
            roleLevel = RoleLevel.LEVEL_IGNORE,
        )
        return networkManager.json.decodeFromString(APIResponse.serializer(RecognizeImageReply.serializer()), result)
    }

}
