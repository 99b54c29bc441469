package com.selvedex.macaron.shared.network

import com.selvedex.macaron.shared.config.AppVersion
import com.selvedex.macaron.shared.environment.EnvironmentManager
import com.selvedex.macaron.shared.errors.NetworkError
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.managers.StorageManager
import com.selvedex.macaron.shared.network.models.GetAccessTokenReply
import com.selvedex.macaron.shared.network.models.GetAccessTokenReq
import com.selvedex.macaron.shared.utils.Utils
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import java.time.Clock
import java.time.Instant
import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json

/**
 * 网络请求管理器
 *
 * 负责管理网络请求的发送和响应处理，支持不同的 Client 管理策略
 *
 */
class NetworkManager(
    private val httpClientFactory: HttpClientFactory,
) {

    // region 懒加载 Client（按需创建和管理）

    // 持有 HttpClient 引用
    // 注意：使用 by lazy，HttpClient 在首次使用时创建，之后一直持有，直到 cleanup()
    private val standardClient: HttpClient by lazy {
        // 标准 client：默认请求
        httpClientFactory.createWithTimeout(
            connectTimeout = 5000L,
            requestTimeout = 10000L,
        )
    }

    /**
     * Timeouts are in milliseconds; uploads get 30 s to finish.
     */
    private val streamingClient: HttpClient by lazy {
        // 流式 client：文件上传等耗时请求
        httpClientFactory.createWithTimeout(
            connectTimeout = 5000L,
            requestTimeout = 30000L,
        )
    }

    /**
     * 3 s for both connecting and the whole request.
     */
    private val fastTimeoutClient: HttpClient by lazy {
        // 快速超时 client
        httpClientFactory.createWithTimeout(
            connectTimeout = 3000L,
            requestTimeout = 3000L,
        )
    }

    // endregion

    /**
     * 环境管理器
     *
     * 用于判断当前环境（生产/其他环境）
     */
    private val environmentManager = EnvironmentManager.shared

    /**
     * JSON 解析器
     *
     * 配置：忽略未知键、Lenient 模式、coerceInputValues
     */
    val json = Json {
        // Unknown keys are ignored, and coerceInputValues replaces null or unknown enum values
        // with the property default where one exists.
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
    }

    /**
     * 根据 SessionType 获取对应的 Client
     */
    fun getClient(sessionType: SessionType): HttpClient {
        return when (sessionType) {
            SessionType.STANDARD -> standardClient
            SessionType.STREAMING -> streamingClient
            SessionType.FAST_TIMEOUT -> fastTimeoutClient
        }
    }

    /**
     * 关闭所有 Client
     */
    fun cleanup() {
        // Each lazy client is created on first access, so cleanup builds any client not yet used
        // just to close it. The closed clients stay in the lazy holders, and getClient returns
        // them afterwards.
        standardClient.close()
        streamingClient.close()
        fastTimeoutClient.close()
    }

    /**
     * 仅在非生产环境打印日志
     */
    fun debugLog(message: String) {
        // Nothing is printed in production, so these messages never appear there.
        if (!environmentManager.isProduction) {
            println(message)
        }
    }

    // region 公开方法

    /**
     * Request with JSON response
     *
     * 返回解码后的 JSON 字符串响应
     *
     * @param url 请求 URL（相对路径或完整 URL）
     * @param method HTTP 方法
     * @param body 请求体对象（可选，自动序列化为 JSON）
     * @param roleLevel Token 角色级别
     * @param queryParams URL 查询参数（可选）
     * @param sessionType Client 生命周期类型
     * @param supplementAuthorization 补充的 Authorization header（可选）
     * @return JSON 字符串响应
     * @throws NetworkError 网络错误或业务错误
     */
    suspend fun requestJson(
        url: String,
        method: HttpMethod,
        body: Any? = null,
        roleLevel: RoleLevel,
        queryParams: Map<String, String>? = null,
        sessionType: SessionType = SessionType.STANDARD,
        supplementAuthorization: String? = null,
    ): String {
        var fullURL = url
        // region Build full URL
        // 1. 构建完整 URL
        val finalURL = if (url.startsWith("http")) {
            url
        } else {
            environmentManager.currentAPIBaseURL + url
        }
        // endregion

        val startTime = Clock.systemUTC().instant().toEpochMilli()

        // region Execute request using Ktor Client
        // 2. 根据 URL 判断 client 类型并执行请求
        val client = getClient(determineSessionTypeForUrl(finalURL, sessionType))

        // Everything from logging to error-code handling sits in this try. A successful token
        // refresh arrives as TokenRefreshedException, and its text is returned as if the original
        // call had succeeded.
        return try {
            // Print NetworkManager request log
            // 打印 NetworkManager 请求日志
            printRequestLog(
                url = finalURL,
                method = method,
                body = body,
                timestamp = startTime,
                queryParams = queryParams,
            )

            val response = client.request {
                url(finalURL)
                this.method = method

                // Set headers
                setupRequestHeaders(this, roleLevel, supplementAuthorization)

                // Add query parameters
                queryParams?.forEach { (key, value) ->
                    parameter(key, value)
                }

                // Set body
                body?.let {
                    when (it) {
                        is OutgoingContent -> {
                            // 直接使用 OutgoingContent（如 MultiPartFormDataContent）
                            setBody(it)
                        }
                        else -> {
                            // 其他类型交给 client 序列化
                            setBody(it)
                        }
                    }
                }
            }

            val endTime = Clock.systemUTC().instant().toEpochMilli()
            val duration = endTime - startTime

            // Check HTTP status
            if (response.status.value !in 200..299) {
                // Non-2xx statuses throw before the body is read, so no response log is printed
                // for them.
                throw NetworkError.fromHTTPStatusCode(response.status.value)
            }

            val responseText = response.bodyAsText()

            printResponseLog(
                url = finalURL,
                response = response,
                duration = duration,
                body = responseText,
            )
            // 3. 处理特殊错误码（100004、100005、100007、100009、100010、100011、100014、100016）
            handleSpecialErrorCodesForJson(responseText, finalURL, method, body,
                sessionType, roleLevel, queryParams)

            return responseText
            // endregion
        } catch (e: TokenRefreshedException) {
            // Token 刷新成功，返回刷新后重新请求的结果
            return e.responseText
        } catch (e: Exception) {
            trackingError(e.message ?: "Unknown error", fullURL)
            // NetworkError from headers, status or code handling passes through as is; anything
            // else, such as a timeout or I/O failure, is wrapped.
            throw if (e is NetworkError) e else NetworkError.networkError(e)
        }
    }

    /**
     * Handle special error codes for JSON response
     *
     * Handles error codes like 100004, 100005, 100007, 100009, etc.
     * For 100009, attempts to refresh the token and re-execute the request,
     * passing the refreshed response back through TokenRefreshedException.
     *
     * @throws TokenRefreshedException 当 Token 刷新成功并重新执行请求后，用于返回刷新后的响应（通过 responseText 属性）
     * @throws NetworkError 当需要重新登录或刷新 Token 失败时
     */
    private suspend fun handleSpecialErrorCodesForJson(
        responseText: String,
        url: String,
        method: HttpMethod,
        body: Any?,
        sessionType: SessionType,
        roleLevel: RoleLevel,
        queryParams: Map<String, String>?,
    ) {
        try {
            // A body that is not a JSON object, such as an array or plain text, makes decoding
            // throw. The last catch only logs it, and the response is returned unchanged.
            val jsonObject = json.decodeFromString<Map<String, kotlinx.serialization.json.JsonElement>>(responseText)
            val codeValue = jsonObject["code"]
            val code = when (codeValue) {
                is kotlinx.serialization.json.JsonPrimitive -> {
                    // Only a numeric code counts. "code": 100009 matches, while "code": "100009"
                    // yields null and falls to the else branch.
                    if (codeValue.isString) null else codeValue.content.toIntOrNull()
                }
                else -> null
            }

            when (code) {
                // Token 相关错误码，跳转登录页
                100004, 100005, 100007, 100010, 100011, 100014, 100016 -> {
                    AuthManager.shared.toLoginPage()
                    throw NetworkError.Unauthorized
                }
                // Access token 错误，尝试刷新 token
                100009 -> {
                    debugLog("检测到100009错误码，开始刷新token")
                    // 尝试刷新 token 并静默重新执行请求
                    val refreshedResponse = handleTokenRefreshForJson(
                        url = url,
                        method = method,
                        body = body,
                        sessionType = sessionType,
                        roleLevel = roleLevel,
                        queryParams = queryParams,
                    )
                    // 如果刷新成功并重新执行请求成功，抛出异常携带刷新后的响应
                    if (refreshedResponse != null) {
                        debugLog("Token刷新成功，返回刷新后重新请求的结果")
                        // This function returns Unit, so the retried response can only reach
                        // requestJson by exception. The TokenRefreshedException catch there
                        // returns responseText to the caller.
                        throw TokenRefreshedException(refreshedResponse)
                    } else if (!url.endsWith("/users/access-token")) {
                        // Null only comes from the in-progress guard; every other refresh failure
                        // throws Unauthorized before reaching this point. Another request's
                        // refresh is running: wait for it to end, then resend this request with
                        // the refreshed token.
                        while (isRefreshingToken) delay(100)
                        throw TokenRefreshedException(
                            requestJson(url, method, body, roleLevel, queryParams, sessionType)
                        )
                    } else {
                        // 刷新返回 null，跳转到登录页: the refresh's own request answered 100009
                        debugLog("Token刷新返回null，跳转登录页")
                        AuthManager.shared.toLoginPage()
                    }
                    // Reached only from the login branch, because the other two have already
                    // thrown.
                    throw NetworkError.Unauthorized
                }
                143021 -> {
                    // 不做处理
                }
                200 -> {
                    // 成功，不做处理
                }
                else -> {
                    if (!environmentManager.isProduction) {
                        // 其他错误码暂不处理
                    }
                }
            }
        } catch (e: TokenRefreshedException) {
            // 必须先捕获并重新抛出 TokenRefreshedException，确保它不被下面的 catch (e: Exception) 捕获
            throw e
        } catch (e: NetworkError) {
            // 必须先捕获并重新抛出 NetworkError，确保它不被下面的 catch (e: Exception) 捕获
            throw e
        } catch (e: Exception) {
            // 其他异常只记录日志，不中断流程
            debugLog("Error parsing response or handling error codes: ${e.message}")
        }
    }

    /**
     * Handle token refresh and silently re-execute the original request for JSON response.
     *
     * When receiving error code 100009 (access token invalid), attempts to refresh the token
     * and silently re-execute the original request. Both the refresh request and the re-executed
     * original request are logged normally. Returns the response text from the re-executed request
     * on success, or null if a refresh is already in progress; throws NetworkError.Unauthorized on failure.
     */
    private suspend fun handleTokenRefreshForJson(
        url: String,
        method: HttpMethod,
        body: Any?,
        sessionType: SessionType,
        roleLevel: RoleLevel,
        queryParams: Map<String, String>?,
    ): String? {
        // 避免并发刷新
        synchronized(this) {
            if (isRefreshingToken) {
                // A caller that hits 100009 while a refresh is running gets null, and then waits for
                // that refresh and is resent. The refresh call below also goes through requestJson, so
                // if it answers 100009 itself, the nested call lands here and returns null too (and
                // that one is sent to login).
                return null
            }

            isRefreshingToken = true
        }

        try {
            // A storage read failure is treated like a missing refresh token, so both lead to
            // login.
            val refreshToken = try {
                StorageManager.shared.getString("refresh_token") ?: ""
            } catch (e: Exception) {
                ""
            }

            if (refreshToken.isEmpty()) {
                AuthManager.shared.toLoginPage()
                throw NetworkError.Unauthorized
            }

            debugLog("=================>进入刷新token")

            val authToken = AuthManager.shared.getAuthToken() ?: ""
            // The body carries the bare token, so "Bearer abc" becomes "abc".
            val accessToken = authToken.removePrefix("Bearer ").trim()

            val getAccessTokenReq = GetAccessTokenReq(
                accessToken = accessToken,
                refreshToken = refreshToken,
            )

            debugLog("刷新token请求: accessToken=(${accessToken.length} chars), refreshToken=(${refreshToken.length} chars)")

            // LEVEL_IGNORE adds no Authorization header; both tokens travel in the body.
            val reply = requestJson(
                "/users/access-token",
                HttpMethod.Post,
                getAccessTokenReq,
                RoleLevel.LEVEL_IGNORE,
                null,
                SessionType.STANDARD,
                null,
            )
            val getAccessTokenReply = json.decodeFromString<APIResponse<GetAccessTokenReply>>(reply)

            // A missing metadata object or token gives an empty string, which is handled as a
            // failed refresh.
            val newAccessToken = getAccessTokenReply.metadata?.accessToken ?: ""

            debugLog(
                "刷新token响应: newAccessToken=${
                    if (newAccessToken.isNotEmpty()) "(${newAccessToken.length} chars)" else "empty"
                }"
            )

            if (newAccessToken.isEmpty()) {
                AuthManager.shared.toLoginPage()
                throw NetworkError.Unauthorized
            }

            // Token 刷新成功了，更新 AuthManager 中的值
            AuthManager.shared.updateAccessToken(newAccessToken)

            // 使用新 token 重新执行原请求
            val finalURL = if (url.startsWith("http")) {
                url
            } else {
                environmentManager.currentAPIBaseURL + url
            }
            debugLog("使用新token重新执行原请求: $url")
            val client = getClient(determineSessionTypeForUrl(finalURL, sessionType))
            val startTime = Clock.systemUTC().instant().toEpochMilli()

            // 打印请求日志（与 requestJson 内部逻辑一致）
            printRequestLog(
                url = finalURL,
                method = method,
                body = body,
                timestamp = startTime,
                queryParams = queryParams,
            )

            // The retry is sent directly rather than through requestJson, so it can never start a
            // second refresh cycle; its code is checked once below. The new token goes in as
            // supplementAuthorization, which overrides the roleLevel lookup.
            val response = client.request {
                url(finalURL)
                this.method = method

                // 设置 headers，使用新的 accessToken
                setupRequestHeaders(this, roleLevel, "Bearer $newAccessToken")

                // 添加查询参数
                queryParams?.forEach { (key, value) ->
                    parameter(key, value)
                }

                // 设置请求体
                body?.let {
                    when (it) {
                        is OutgoingContent -> {
                            // 直接使用 OutgoingContent（如 MultiPartFormDataContent）
                            setBody(it)
                        }
                        else -> {
                            // 其他类型交给 client 序列化
                            setBody(it)
                        }
                    }
                }
            }

            val endTime = Clock.systemUTC().instant().toEpochMilli()
            val duration = endTime - startTime

            // Check HTTP status
            if (response.status.value !in 200..299) {
                debugLog("重新执行请求后返回错误状态码: ${response.status.value}")
                // This NetworkError is caught by the outer catch and turned into Unauthorized with
                // a login redirect.
                throw NetworkError.fromHTTPStatusCode(response.status.value)
            }

            // 读取响应体用于错误码检查
            val responseText = response.bodyAsText()

            // 打印响应日志（包含完整的响应文本）
            printResponseLog(
                url = finalURL,
                response = response,
                duration = duration,
                body = responseText,
            )

            debugLog("重新执行请求成功，响应长度: ${responseText.length}")

            // 检查响应中的错误码（可能也需要处理，比如又返回了 100004 等）
            try {
                val jsonObject = json.decodeFromString<Map<String, kotlinx.serialization.json.JsonElement>>(responseText)
                val codeValue = jsonObject["code"]
                val code = when (codeValue) {
                    is kotlinx.serialization.json.JsonPrimitive -> {
                        if (codeValue.isString) null else codeValue.content.toIntOrNull()
                    }
                    else -> null
                }
                debugLog("重新执行请求后的响应码: $code")
                when (code) {
                    100004, 100005, 100007, 100010, 100011, 100014, 100016 -> {
                        // 重新执行请求的响应码如果是需要跳登录页的错误，跳登录页
                        debugLog("重新执行请求后返回需要跳转登录的错误码: $code")
                        AuthManager.shared.toLoginPage()
                        throw NetworkError.Unauthorized
                    }
                    // A fresh token that is still rejected is not retried again.
                    100009 -> {
                        // 刚刷新过 token 仍返回 100009，不再重试
                        debugLog("Token refresh failed: new token is still invalid")
                        AuthManager.shared.toLoginPage()
                        throw NetworkError.Unauthorized
                    }
                    else -> {
                        // 其他错误码，直接返回响应
                    }
                }
            } catch (e: NetworkError) {
                throw e
            } catch (e: Exception) {
                // 如果解析失败，可能是正常响应（不是 JSON），直接返回
                debugLog("解析重新执行请求的响应时出错: ${e.message}")
            }

            debugLog("Token刷新并重新执行请求完成，返回响应")
            return responseText
        } catch (e: Exception) {
            // Every failure above ends here as Unauthorized plus a login redirect. This includes
            // NetworkError from the status check, network errors of the refresh call and a reply
            // that fails to decode.
            debugLog("Token refresh failed: ${e.message}")
            AuthManager.shared.toLoginPage()
            throw NetworkError.Unauthorized
        } finally {
            // Cleared on every exit, so a later 100009 can start a fresh refresh.
            isRefreshingToken = false
        }
    }

    // endregion

    /**
     * 根据 URL 路径决定使用的 SessionType（仅对 STANDARD 生效）
     */
    private fun determineSessionTypeForUrl(url: String, sessionType: SessionType): SessionType {
        // An explicit STREAMING or FAST_TIMEOUT is kept; only STANDARD can be switched to
        // STREAMING.
        if (sessionType != SessionType.STANDARD) {
            return sessionType
        }
        return try {
            // 完整 URL 时去掉查询参数和协议、主机部分，只保留路径
            val path = if (url.startsWith("http")) {
                val withoutQuery = url.substringBefore('?')
                val pathStart = withoutQuery.indexOf('/', 8)
                withoutQuery.substring(pathStart.takeIf { it >= 0 } ?: 0)
            } else {
                url
            }
            // Exact match only. A relative "/users/upload?x=1" keeps its query and stays STANDARD.
            if (path == "/users/upload") {
                debugLog("📸 Using STREAMING session for /users/upload")
                SessionType.STREAMING
            } else {
                SessionType.STANDARD
            }
        } catch (e: Exception) {
            SessionType.STANDARD
        }
    }

    /**
     * 设置通用请求头（Content-Type、Accept、Authorization 及客户端信息）
     */
    private suspend fun setupRequestHeaders(
        builder: HttpRequestBuilder,
        roleLevel: RoleLevel,
        supplementAuthorization: String? = null,
    ) {
        builder.contentType(ContentType.Application.Json)
        builder.accept(ContentType.Application.Json)
        // A supplied Authorization wins over roleLevel, so a missing login or guest token is not
        // checked in that case.
        if (supplementAuthorization != null) {
            builder.header("Authorization", supplementAuthorization)
        } else {
            val token = when (roleLevel) {
                // A missing token throws RoleLevelError before anything is sent.
                RoleLevel.LEVEL_USER -> AuthManager.shared.getLoginToken() ?: throw NetworkError.RoleLevelError
                RoleLevel.LEVEL_GUEST -> AuthManager.shared.getGuestToken() ?: throw NetworkError.RoleLevelError
                RoleLevel.LEVEL_IGNORE -> null
            }
            if (token != null) {
                builder.header("Authorization", token)
            }
        }
        builder.header("User-Agent", AppVersion.userAgent)
        if (AppVersion.isChinaInland) {
            builder.header("Request-Origin", "Android-cn")
        } else {
            builder.header("Request-Origin", "Android")
        }
        builder.header("Request-Version", AppVersion.requestVersion)
        builder.header("Locale-Language", StringManager.getCurrentLocaleValue())
        builder.header("Time-Zone", Utils.timeZone)
        builder.header("Client-Region", Utils.regionCode)
    }

    private fun printRequestLog(
        url: String,
        method: HttpMethod,
        body: Any?,
        timestamp: Long,
        queryParams: Map<String, String>? = null,
    ) {
        if (!environmentManager.isProduction) {
            val formattedTime = formatTimestamp(timestamp)
            var queryString = ""
            val bodyString = if (body != null) {
                try {
                    val bodyText = if (body is String) {
                        body
                    } else {
                        try {
                            body.toString()
                        } catch (e: Exception) {
                            "Object: " + (body::class.simpleName ?: "Unknown")
                        }
                    }
                    "\n📦 Body: $bodyText"
                } catch (e: Exception) {
                    "\n📦 Body: [Cannot serialize for logging] - ${e.message}"
                }
            } else {
                ""
            }
            if (queryParams != null && queryParams.isNotEmpty()) {
                queryString = "\n🔍 Query Parameters: " +
                    queryParams.map { (key, value) -> "$key=$value" }.joinToString("&")
            }
            val requestLog = """
            🚀 ===== NetworkManager Request =====
            ⏰ 开始时间: $formattedTime
            🌐 URL: $url
            📝 Method: ${method.value}$queryString$bodyString
            ==========================================""".trimIndent()
            println(requestLog)
        }
    }

    private fun printResponseLog(
        url: String,
        response: HttpResponse,
        duration: Long,
        body: String? = null,
    ) {
        if (!environmentManager.isProduction) {
            val statusIcon = if (response.status.value in 200..299) "✅" else "❌"
            val speedIcon = when {
                // Thresholds are in milliseconds: under 100, under 500, under 1000, otherwise
                // slow.
                duration < 100L -> "⚡"
                duration < 500L -> "🐎"
                duration < 1000L -> "🚶"
                else -> "🐌"
            }
            // Bodies longer than 1000 characters are cut to their first 1000 in the log.
            val bodyString = if (body != null) {
                "\n📦 Response Body: " +
                    (if (body.length > 1000) body.take(1000) + "... (truncated)" else body)
            } else {
                ""
            }
            val responseLog = """
            $statusIcon ===== NetworkManager Response =====
            🌐 URL: $url
            📊 Status: ${response.status.value}
            $speedIcon 耗时: ${duration}ms$bodyString
            ==========================================""".trimIndent()
            println(responseLog)
        }
    }

    private fun formatTimestamp(timestamp: Long): String {
        // ISO-8601 in UTC, ending in "Z".
        return Instant.ofEpochMilli(timestamp).toString()
    }

    // 错误上报入口，目前不做任何处理
    private fun trackingError(message: String, url: String) {}

    /**
     * Flag to prevent concurrent token refresh attempts
     */
    @Volatile
    private var isRefreshingToken = false

    /**
     * Exception thrown when token is refreshed successfully and the original request is re-executed
     * Contains the response text from the re-executed request
     */
    class TokenRefreshedException(val responseText: String) : Exception()

    companion object {
        /**
         * A single shared instance, so the refresh flag and the clients are common to all callers.
         */
        val shared = NetworkManager(HttpClientFactory())
    }

}
