/*
 * Wraps outgoing content so that reading its body reports progress to a ProgressListener, while
 * length, type, headers and status come straight from the wrapped content. readFrom turns the
 * delegate into a channel through body, then wraps it with observable using the call context and
 * the delegate's length.
 */
package app.network.response

import io.ktor.client.content.ProgressListener
import io.ktor.client.utils.observable
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.OutgoingContent
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.writer
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.GlobalScope
import kotlin.coroutines.CoroutineContext

class ObservedCallResponse(
    private val delegate: OutgoingContent,
    callContext: CompletableJob,
    private val listener: ProgressListener
) : OutgoingContent.ReadChannelContent() {

    /**
     * The CompletableJob is kept as a CoroutineContext so it can run the writer coroutine and the
     * progress-reporting channel.
     */
    private val callContext: CoroutineContext = callContext

    /**
     * The body is built anew on each access, so every readFrom wraps a fresh channel.
     */
    val body: ByteReadChannel get() = when (delegate) {
        is OutgoingContent.ByteArrayContent -> ByteReadChannel(delegate.bytes())
        is e6.c_2 -> ByteReadChannel.Empty
        is OutgoingContent.ReadChannelContent -> delegate.readFrom()
        is OutgoingContent.WriteChannelContent -> GlobalScope.writer(callContext, autoFlush = true) {
            // The writer coroutine runs in GlobalScope under the call context. autoFlush lets each
            // written chunk reach the reader at once.
            delegate.writeTo(channel)
        }.channel
        else -> throw NoWhenBranchMatchedException()
    }

    override val contentLength: Long?
        get() = delegate.contentLength

    override val contentType: ContentType?
        get() = delegate.contentType

    override val headers: Headers
        get() = delegate.headers

    override val status: HttpStatusCode?
        get() = delegate.status

    /**
     * The delegate's contentLength, which may be null, goes to observable as the total that
     * progress is reported against.
     */
    override fun readFrom(): ByteReadChannel = body.observable(
        callContext,
        delegate.contentLength,
        listener
    )
}
