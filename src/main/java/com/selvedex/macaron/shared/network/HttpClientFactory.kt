package com.selvedex.macaron.shared.network

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * 创建 Ktor HttpClient（OkHttp 引擎）
 */
class HttpClientFactory {

    /**
     * Both timeouts are in milliseconds. Each call builds a new client, which the caller closes.
     */
    fun createWithTimeout(connectTimeout: Long, requestTimeout: Long): HttpClient {
        return HttpClient(OkHttp) {
            configureTimeoutClient(connectTimeout, requestTimeout, this)
        }
    }

    companion object {
        /**
         * JSON bodies are encoded and decoded with kotlinx.serialization; unknown keys are ignored.
         */
        @JvmStatic
        fun configureTimeoutClient(connectTimeout: Long, requestTimeout: Long, config: HttpClientConfig<*>) {
            config.install(HttpTimeout) {
                configureTimeouts(connectTimeout, requestTimeout, this)
            }
            config.install(ContentNegotiation) {
                json(Json { ignoreUnknownKeys = true })
            }
        }

        @JvmStatic
        fun configureTimeouts(connectTimeout: Long, requestTimeout: Long, config: HttpTimeoutConfig) {
            config.connectTimeoutMillis = connectTimeout
            config.requestTimeoutMillis = requestTimeout
        }
    }
}
