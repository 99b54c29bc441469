package feedback

/**
 * Upload status of one feedback image: waiting, uploading, then Completed (with its URL) or
 * Failed (with the reason).
 */
sealed class ImageUploadStatus

/** Added to the form, upload not started yet. */
object PendingStatus : ImageUploadStatus()

/** The upload request is running. */
object UploadingStatus : ImageUploadStatus()
