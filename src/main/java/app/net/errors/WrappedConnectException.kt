package app.net.errors

import java.net.ConnectException

/**
 * A custom connect failure exception that wraps the actual [cause].
 */
class WrappedConnectException(
    message: String,
    override val cause: Throwable?
) : ConnectException(message)
