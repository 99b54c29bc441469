/*
 * Animates the dialog out by clearing the shared visible flag. It waits 300 ms to match the tween
 * durations, then calls onDismiss and records the close-button event.
 */
package h5

import androidx.compose.runtime.MutableState
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import kotlinx.coroutines.delay

internal suspend fun dismissDialogAction(
    onDismiss: () -> Unit,
    visibleState: MutableState<Boolean>
) {
    visibleState.value = false
    delay(300) // Wait for animation to complete
    onDismiss()
    MixpanelManager.shared.trackEvent(MixpanelEvent.ClickAppUpdateCloseBtn)
}
