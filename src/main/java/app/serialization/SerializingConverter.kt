/*
 * Turns values into outgoing content and reads values back from a byte channel. Each direction
 * first offers the work to the format converters and falls back to the wrapped format, using a
 * serializer looked up by type. The converter list is built once at construction.
 */
package app.serialization

import app.content.CharsetHelper
import app.content.ContentCodec
import app.content.FormatConverter
import app.content.OutgoingContent
import app.content.SerializedContent
import app.flow.DecodingException
import flow.DecodingFlow
import flow.HasContentCheck
import app.screen.ScreenHost
import io.ktor.utils.io.ByteReadChannel
import java.nio.charset.Charset
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException

class SerializingConverter(
    private val format: ErrorHandler
) {
    /**
     * It holds one FormatConverter per registry provider, all sharing this format. An empty
     * registry leaves it empty, so every call goes to the fallback paths.
     */
    private val converters: List<FormatConverter>

    init {
        val mutableListOf = mutableListOf<FormatConverter>()
        // One format converter for each registered provider
        ConverterRegistry.converters.forEach { _ ->
            mutableListOf += FormatConverter(format)
        }
        this.converters = mutableListOf
    }

    suspend fun serialize(contentType: ContentType, charset: Charset, typeInfo: Decoder, value: Any?): OutgoingContent {
        // The first converter yielding non-null content wins; with none, the format encodes the
        // value itself.
        val content = EncodingFlow(converters.asFlow(), contentType, charset, typeInfo, value)
            .firstOrNull { it != null }
        if (content != null) {
            return content
        }
        val serializer = try {
            ScreenHost.serializerFor(format.module, typeInfo)
        } catch (cause: SerializationException) {
            ScreenHost.serializerForValue(value, format.module)
        }
        val text = format.encode(serializer as KSerializer<Any?>, value)
        // Text content types get the charset attached
        val resultContentType = if (contentType.type.lowercase() == "text") {
            // The type is lowercased first, so TEXT/plain also gets a charset; application/json
            // passes through unchanged.
            contentType.withCharset(CharsetHelper.charsetOf(charset))
        } else {
            contentType
        }
        return SerializedContent(text, resultContentType)
    }

    suspend fun deserialize(charset: Charset, typeInfo: Decoder, content: ByteReadChannel): Any? {
        val content2 = DecodingFlow(converters.asFlow(), charset, typeInfo, content, 1).firstOrNull(HasContentCheck(content, null, 1))
        // An empty converter list always falls through to the format, even when the flow returned
        // something.
        if (converters.isNotEmpty() && (content2 != null || (content as io.ktor.utils.io.t).n())) {
            return content2
        }
        // Unlike serialize, there is no value to fall back on, and this lookup runs outside the
        // try below.
        val serializer = ScreenHost.serializerFor(format.module, typeInfo)
        val packet = android.support.v4.media.session.b_2.J(content)
        try {
            return format.decode(serializer, ContentCodec.readWithCharset(packet, charset))
        } catch (cause: Throwable) {
            throw DecodingException("Illegal input: " + cause.message, cause)
        }
    }
}
