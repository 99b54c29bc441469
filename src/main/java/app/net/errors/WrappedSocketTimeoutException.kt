package app.net.errors

import java.net.SocketTimeoutException

/**
 * A custom timeout exception that wraps the actual [cause].
 */
class WrappedSocketTimeoutException(
    message: String,
    override val cause: Throwable?
) : SocketTimeoutException(message)
