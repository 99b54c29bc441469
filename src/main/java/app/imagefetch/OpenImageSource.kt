/*
 * Wraps an already opened BufferedSource as an ImageSource, with the getter and close synchronized
 * on the instance; after close, reading source fails its check.
 */
package app.imagefetch

import imagesource.ImageSource
import kotlin.jvm.functions.Function0
import metadata.ImageMetadata
import okio.BufferedSource
import util.closeQuietly

/**
 * Image source backed by an already opened buffered source.
 */
class OpenImageSource(
    private val sourceOrNull: BufferedSource?,
    diskCacheKey: Function0<String?>,
    override val metadata: ImageMetadata?,
) : ImageSource() {
    private var closed = false

    override val source: BufferedSource
        @Synchronized get() {
            check(!closed) { "closed" }
            return sourceOrNull!!
        }

    @Synchronized
    override fun close() {
        // The flag is set under the same lock the getter takes, so once close starts no caller can
        // obtain the stream.
        closed = true
        sourceOrNull?.closeQuietly()
    }
}
