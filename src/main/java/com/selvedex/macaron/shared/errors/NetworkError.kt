/*
 * Models network failures as a closed set of exception types, each of which supplies its own
 * message text. Cases that carry no data are singleton objects, while the HTTP status and a
 * wrapped throwable are held in data classes. The companion turns raw HTTP status codes and
 * lower-level throwables into these cases, so callers can match every case with an exhaustive
 * when.
 */
package com.selvedex.macaron.shared.errors

/**
 * 网络错误类型
 */
sealed class NetworkError : Exception() {
    object InvalidURL : NetworkError() {
        override val message: String get() = "Invalid URL"
    }

    data class HTTPError(val statusCode: Int) : NetworkError() {
        override val message: String get() = "HTTP Error: $statusCode"
    }

    object DecodingError : NetworkError() {
        override val message: String get() = "Decoding error"
    }

    object EncodingError : NetworkError() {
        override val message: String get() = "Encoding error"
    }

    object Unauthorized : NetworkError() {
        override val message: String get() = "Unauthorized"
    }

    object RoleLevelError : NetworkError() {
        override val message: String get() = "RoleLevelError"
    }

    object Timeout : NetworkError() {
        override val message: String get() = "Request timeout"
    }

    object NoInternetConnection : NetworkError() {
        override val message: String get() = "No internet connection"
    }

    object Unknown : NetworkError() {
        override val message: String get() = "Unknown error"
    }

    data class NetworkErrorWithCause(override val cause: Throwable) : NetworkError() {
        /**
         * If the wrapped cause has no message, the text falls back to "Network error".
         */
        override val message: String get() = cause.message ?: "Network error"
    }

    companion object {
        /**
         * 从 HTTP 状态码创建错误
         */
        fun fromHTTPStatusCode(statusCode: Int): NetworkError = when (statusCode) {
            // Only 401 and 408 map to dedicated objects, and every other code becomes HTTPError,
            // including 2xx and 3xx. For example, 503 gives HTTPError(503) with the message "HTTP
            // Error: 503".
            401 -> Unauthorized
            408 -> Timeout
            in 400..499 -> HTTPError(statusCode)
            in 500..599 -> HTTPError(statusCode)
            else -> HTTPError(statusCode)
        }

        /**
         * 从底层异常创建错误
         */
        fun networkError(error: Throwable): NetworkError = NetworkErrorWithCause(error)
    }
}
