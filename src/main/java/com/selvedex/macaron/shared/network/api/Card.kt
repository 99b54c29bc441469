/*
 * Exposes card endpoints as suspend functions, each sending one request model to the backend and
 * returning the reply wrapped in APIResponse. Every method builds a path, passes it to
 * NetworkManager.requestJson at user role level, and decodes the returned string with
 * networkManager.json, using APIResponse's serializer built around the reply's serializer. The
 * POST methods send the whole request object as the body. The three GET methods first turn the
 * request into a string query map. The only shared state is the injected NetworkManager, so calls
 * need no order between them.
 */
package com.selvedex.macaron.shared.network.api

import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.RoleLevel
import com.selvedex.macaron.shared.network.models.DislikeCardReply
import com.selvedex.macaron.shared.network.models.DislikeCardReq
import com.selvedex.macaron.shared.network.models.GetCardDataReply
import com.selvedex.macaron.shared.network.models.GetCardDataReq
import com.selvedex.macaron.shared.network.models.GetCardFeedbackListReply
import com.selvedex.macaron.shared.network.models.GetCardFeedbackListReq
import com.selvedex.macaron.shared.network.models.GetCardReply
import com.selvedex.macaron.shared.network.models.GetCardReq
import com.selvedex.macaron.shared.network.models.LikeCardReply
import com.selvedex.macaron.shared.network.models.LikeCardReq
import com.selvedex.macaron.shared.network.models.TestCardNotificationReply
import com.selvedex.macaron.shared.network.models.TestCardNotificationReq
import com.selvedex.macaron.shared.network.models.UpdateCardDynamicDataReply
import com.selvedex.macaron.shared.network.models.UpdateCardDynamicDataReq
import com.selvedex.macaron.shared.network.models.UpdateCardFeedbackReply
import com.selvedex.macaron.shared.network.models.UpdateCardFeedbackReq
import io.ktor.http.HttpMethod
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * 卡片 API：获取卡片与卡片数据、喜欢、点踩、反馈等卡片交互。
 */
class Card(private val networkManager: NetworkManager) {

	/**
	 * The card id goes into the path, and the full request, card id included, is also posted as
	 * the body.
	 */
	suspend fun DislikeCard(req: DislikeCardReq): APIResponse<DislikeCardReply> {
		val path = "/cards/${req.cardId}/dislike"
		val body = networkManager.requestJson(
			url = path,
			method = HttpMethod.Post,
			body = req,
			roleLevel = RoleLevel.LEVEL_USER
		)
		// A reply that does not match the expected shape makes decodeFromString throw to the
		// caller. Only the query building in the GET methods catches exceptions.
		return networkManager.json.decodeFromString(APIResponse.serializer(DislikeCardReply.serializer()), body)
	}

	suspend fun GetCard(req: GetCardReq): APIResponse<GetCardReply> {
		val path = "/cards/${req.cardId}"
		// Flatten the request into query parameters; empty strings are skipped
		val query = try {
			// encodeDefaults makes fields left at their default values still become parameters.
			// explicitNulls = false drops null fields from the JSON, so they never reach the
			// query. A new Json instance is built on every call.
			val json = Json { encodeDefaults = true; explicitNulls = false }
			val encoded = json.encodeToString(GetCardReq.serializer(), req)
			// Parsing the string back gives a JsonObject whose entries can be walked as key and
			// value pairs.
			val transformed = json.parseToJsonElement(encoded)
			buildMap<String, String> {
				if (transformed is JsonObject) {
					for ((key, value) in transformed) {
						if (value is JsonPrimitive) {
							// Only quoted strings are checked for emptiness: a field holding "" is
							// left out, but a value of 0 or false is still sent as "0" or "false".
							if (value.isString) {
								val str = value.content
								if (str.isNotEmpty()) {
									put(key, str)
								}
							} else {
								// Numbers and booleans use their literal text, so 10 becomes "10".
								// A JSON null that is still present would also land here.
								put(key, value.content)
							}
						} else {
							// Nested objects and arrays are sent as their compact JSON text, so a
							// list of 1 and 2 becomes "[1,2]".
							put(key, value.toString())
						}
					}
				}
			}
		} catch (e: Exception) {
			// Any failure while encoding is swallowed here, and the request still goes out with no
			// query parameters rather than failing.
			emptyMap<String, String>()
		}
		val body = networkManager.requestJson(
			url = path,
			method = HttpMethod.Get,
			queryParams = query,
			roleLevel = RoleLevel.LEVEL_USER
		)
		// Returns the reply in the same envelope and through the same decoding path as the POST
		// methods.
		return networkManager.json.decodeFromString(APIResponse.serializer(GetCardReply.serializer()), body)
	}

	/**
	 * Flattens the request with the same steps and rules as GetCard, so a change to one copy
	 * should be made to all three.
	 */
	suspend fun GetCardData(req: GetCardDataReq): APIResponse<GetCardDataReply> {
		val path = "/cards/${req.cardId}/data"
		// Flatten the request into query parameters; empty strings are skipped
		val query = try {
			val json = Json { encodeDefaults = true; explicitNulls = false }
			val encoded = json.encodeToString(GetCardDataReq.serializer(), req)
			val transformed = json.parseToJsonElement(encoded)
			buildMap<String, String> {
				if (transformed is JsonObject) {
					for ((key, value) in transformed) {
						if (value is JsonPrimitive) {
							if (value.isString) {
								val str = value.content
								if (str.isNotEmpty()) {
									put(key, str)
								}
							} else {
								put(key, value.content)
							}
						} else {
							put(key, value.toString())
						}
					}
				}
			}
		} catch (e: Exception) {
			emptyMap<String, String>()
		}
		val body = networkManager.requestJson(
			url = path,
			method = HttpMethod.Get,
			queryParams = query,
			roleLevel = RoleLevel.LEVEL_USER
		)
		return networkManager.json.decodeFromString(APIResponse.serializer(GetCardDataReply.serializer()), body)
	}

	/**
	 * The path has no card id, so every filter, paging value or identifier the request holds
	 * reaches the server only as a query parameter.
	 */
	suspend fun GetCardFeedbackList(req: GetCardFeedbackListReq): APIResponse<GetCardFeedbackListReply> {
		val path = "/cards/feedbacks/list"
		// Flatten the request into query parameters; empty strings are skipped
		val query = try {
			val json = Json { encodeDefaults = true; explicitNulls = false }
			val encoded = json.encodeToString(GetCardFeedbackListReq.serializer(), req)
			val transformed = json.parseToJsonElement(encoded)
			buildMap<String, String> {
				if (transformed is JsonObject) {
					for ((key, value) in transformed) {
						if (value is JsonPrimitive) {
							if (value.isString) {
								val str = value.content
								if (str.isNotEmpty()) {
									put(key, str)
								}
							} else {
								put(key, value.content)
							}
						} else {
							put(key, value.toString())
						}
					}
				}
			}
		} catch (e: Exception) {
			emptyMap<String, String>()
		}
		val body = networkManager.requestJson(
			url = path,
			method = HttpMethod.Get,
			queryParams = query,
			roleLevel = RoleLevel.LEVEL_USER
		)
		return networkManager.json.decodeFromString(APIResponse.serializer(GetCardFeedbackListReply.serializer()), body)
	}

	/**
	 * Same flow as DislikeCard, posting to the like path of the same card.
	 */
	suspend fun LikeCard(req: LikeCardReq): APIResponse<LikeCardReply> {
		val path = "/cards/${req.cardId}/like"
		val body = networkManager.requestJson(
			url = path,
			method = HttpMethod.Post,
			body = req,
			roleLevel = RoleLevel.LEVEL_USER
		)
		return networkManager.json.decodeFromString(APIResponse.serializer(LikeCardReply.serializer()), body)
	}

	suspend fun TestCardNotification(req: TestCardNotificationReq): APIResponse<TestCardNotificationReply> {
		// The path is fixed, so the request object in the body carries everything the server
		// needs.
		val path = "/cards/test-notification"
		val body = networkManager.requestJson(
			url = path,
			method = HttpMethod.Post,
			body = req,
			roleLevel = RoleLevel.LEVEL_USER
		)
		return networkManager.json.decodeFromString(APIResponse.serializer(TestCardNotificationReply.serializer()), body)
	}

	suspend fun UpdateCardDynamicData(req: UpdateCardDynamicDataReq): APIResponse<UpdateCardDynamicDataReply> {
		// Posts the whole request to the card's dynamic-data path.
		val path = "/cards/${req.cardId}/dynamic-data"
		val body = networkManager.requestJson(
			url = path,
			method = HttpMethod.Post,
			body = req,
			roleLevel = RoleLevel.LEVEL_USER
		)
		return networkManager.json.decodeFromString(APIResponse.serializer(UpdateCardDynamicDataReply.serializer()), body)
	}

	suspend fun UpdateCardFeedback(req: UpdateCardFeedbackReq): APIResponse<UpdateCardFeedbackReply> {
		// The card id comes from the request and is sent in both the path and the body.
		val path = "/cards/${req.cardId}/feedback"
		val body = networkManager.requestJson(
			url = path,
			method = HttpMethod.Post,
			body = req,
			roleLevel = RoleLevel.LEVEL_USER
		)
		return networkManager.json.decodeFromString(APIResponse.serializer(UpdateCardFeedbackReply.serializer()), body)
	}

}
