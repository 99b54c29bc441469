/*
 * Pairs a picked image's Uri with its id and current upload status.
 */
package feedback

import android.net.Uri

internal data class ImageUploadItem(
    val uri: Uri,
    val id: String,
    val status: ImageUploadStatus
)
