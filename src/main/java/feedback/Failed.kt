/*
 * Defines the upload status that carries the message explaining why an upload did not complete.
 */
package feedback

internal data class Failed(
    val error: String
) : ImageUploadStatus()
