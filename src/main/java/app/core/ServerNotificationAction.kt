package app.core

/**
 * Wraps one modal callback as a no-argument function, chosen by kind.
 */
class ServerNotificationAction(
    private val kind: Int,
    private val owner: app.core.ServerNotificationManager,
    private val name: String
) : () -> Unit {
    override fun invoke(): Unit = when (kind) {
        // kinds 0 and 2 confirm the modal, the others record its closing
        0, 2    -> {
            owner.onModalConfirmed(name)
        }
        else -> ServerNotificationManager.trackModalClose(name)
    }
}
