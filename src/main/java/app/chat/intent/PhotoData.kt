/*
 * Holds a compressed photo's bytes, file path and pixel size along with its source Uri. Equality
 * and hashing compare the byte array by content, so two instances holding the same bytes match in
 * sets and maps.
 */
package app.chat.intent

import android.net.Uri

data class PhotoData(
    val compressedData: ByteArray,
    val compressedPath: String,
    val width: Int,
    val height: Int,
    val originalUri: Uri
) {
    // Compares the byte array by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as PhotoData
        if (!compressedData.contentEquals(other.compressedData)) return false
        if (compressedPath != other.compressedPath) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (originalUri != other.originalUri) return false
        return true
    }

    /**
     * Mirrors equals: contentHashCode keeps equal byte contents hashing alike, and each later
     * field is folded in with the usual multiplier 31.
     */
    override fun hashCode(): Int {
        var result = compressedData.contentHashCode()
        result = 31 * result + compressedPath.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + originalUri.hashCode()
        return result
    }
}
