/*
 * Handles the upgrade tap. It shows the toast, calls onComplete at once, launches the animated
 * dismissal, and records the agree event.
 */
package h5

import app.modal.ToastHelper
import android.content.Context
import androidx.compose.runtime.MutableState
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun showToastAndUpgradeAction(
    context: Context,
    message: String,
    onComplete: () -> Unit,
    scope: CoroutineScope,
    onUpgrade: () -> Unit,
    visibleState: MutableState<Boolean>
) {
    ToastHelper.show(message)
    onComplete()
    // Launched separately, so the 300 ms exit delay does not hold back the tracking call.
    scope.launch {
        dismissDialogAction(onUpgrade, visibleState)
    }
    MixpanelManager.shared.trackEvent(MixpanelEvent.ClickAppUpdateAgreeBtn)
}
