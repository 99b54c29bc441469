package app.imagefetch

import decode.DecodeOptions
import request.ImageRequest

/**
 * Accepts sources declared as SVG, or whose content starts with the expected header
 * and contains the expected tag within the first 1024 bytes.
 */
class ImageTypeCheckFactory : FetcherFactory {
    override fun create(request: ImageRequest, options: DecodeOptions): Fetcher? {
        val mimeType = request.mimeType
        val source = request.source

        // A declared SVG type skips content sniffing.
        if (mimeType == "image/svg+xml") {
            return InterruptibleFetcher(source, options)
        }

        val bufferedSource = source.source
        // A header mismatch at offset 0 rejects the source without scanning for the tag.
        if (!bufferedSource.rangeEquals(0L, ImageSignatures.HEADER)) {
            return null
        }

        // Search for the tag within the first 1024 bytes
        val tag = ImageSignatures.TAG
        require(tag.size > 0) { "bytes is empty" }
        val firstByte = tag[0]
        // The scan stops before this offset. For example, a 4-byte tag is searched from 0 up to
        // 1020, so it ends within the first 1024 bytes.
        val lastIndex = 1024L - tag.size
        var fromIndex = 0L
        var foundIndex = -1L
        while (fromIndex < lastIndex) {
            val candidate = bufferedSource.indexOf(firstByte, fromIndex, lastIndex)
            // A result of -1 means the first tag byte does not occur in range. It also ends the
            // loop, leaving foundIndex at -1.
            if (candidate == -1L || bufferedSource.rangeEquals(candidate, tag)) {
                foundIndex = candidate
                break
            }
            // After a partial match, resume one byte past that candidate.
            fromIndex = candidate + 1L
        }

        val isImage = foundIndex != -1L
        if (isImage) {
            return InterruptibleFetcher(source, options)
        }

        return null
    }

    override fun equals(other: Any?): Boolean = this === other || other is ImageTypeCheckFactory
    override fun hashCode(): Int = true.hashCode()
}
