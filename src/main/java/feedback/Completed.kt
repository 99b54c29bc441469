/*
 * Defines the upload status that carries the URL returned for an uploaded image.
 */
package feedback

internal data class Completed(
    val url: String
) : ImageUploadStatus()
