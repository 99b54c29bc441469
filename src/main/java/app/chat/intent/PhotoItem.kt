/*
 * Pairs an identifier with a photo Uri string and optional thumbnail.
 */
package app.chat.intent

data class PhotoItem(
    val id: String,
    val uri: String,
    val thumbnail: String?
)
