package app.core

/**
 * Outcome of the update check: Idle until a check has finished, then whether the upgrade dialog
 * is shown.
 */
enum class UpdateDialogState {
    Idle,
    ShowUpgradeDialog,
    NoUpgradeNeeded
}
