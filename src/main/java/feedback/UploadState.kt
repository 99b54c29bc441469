package feedback

/** State of the form's uploads as a whole; the form starts Idle. */
internal sealed class UploadState {
    object Idle : UploadState()
}
