/*
 * Holds one snapshot of the feedback form and derives from its items the picked Uris, the finished
 * URLs, overall completion and the first failure.
 */
package feedback

import android.net.Uri

internal data class FormState(
    val uploadState: UploadState,
    val userEmail: String,
    val imageItems: List<ImageUploadItem>
) {
    fun getImageUris(): List<Uri> {
        return imageItems.map { it.uri }
    }

    fun getCompletedUrls(): List<String> {
        return imageItems.mapNotNull { item ->
            (item.status as? Completed)?.url
        }
    }

    /**
     * Returns true for an empty list, so a form with no images counts as complete.
     */
    fun allUploadsCompleted(): Boolean {
        return imageItems.all { item ->
            when (item.status) {
                is PendingStatus, is UploadingStatus, is Failed -> false
                is Completed -> true
            }
        }
    }

    /**
     * Reports only the first failed item's error, in list order.
     */
    fun getFailureMessage(): String? {
        return imageItems.firstOrNull { it.status is Failed }?.let { item ->
            (item.status as? Failed)?.error
        }
    }
}
