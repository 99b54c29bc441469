package com.selvedex.macaron.ui.viewmodels

/**
 * The viewer's polling follows the project's state (DispatchingFunction kind 24): paused and creating every 10 s,
 * disconnected and connecting every 3 s; any other state stops polling.
 */
class ProjectStatePolling(val captured: WebBrowserViewModel) : (ProjectState?) -> Unit {
    override fun invoke(p0: ProjectState?) {
        // A null state leaves polling as it is.
        if (p0 != null) {
            android.util.Log.d("WebBrowserViewModel", "Handling project loading state change: ${p0::class.java.simpleName}")

            when (p0) {
                is PausedState,
                is CreatingOrModifyState -> {
                    // Paused and creating states poll with an argument of 10, and
                    // disconnected and connecting states with 3, so the latter poll more
                    // often. Any other state stops polling.
                    captured.startPolling(10L)
                }
                is DisconnectedState,
                is ConnectingState -> {
                    captured.startPolling(3L)
                }
                else -> {
                    captured.stopPolling()
                }
            }
        }
    }
}
