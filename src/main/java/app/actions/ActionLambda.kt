package app.actions

/**
 * A no-argument callback chosen by kind. Its one caller, app.auth.ActionDispatcher (case 17), passes
 * kind 24 as the onDismiss of the share-link modal, whose submit callback there is a no-op as well:
 * the modal is cleared by its own dismiss handler, so nothing is left to do here.
 */
class ActionLambda(val kind: Int) : () -> Unit {
    override fun invoke() = Unit
}
