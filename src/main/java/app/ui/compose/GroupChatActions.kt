package app.ui.compose

import androidx.compose.runtime.MutableState
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.ui.viewmodels.GroupUiState

/**
 * Kind 0 opens the share sheet ([firstState]) and tracks the share click for the group held in [secondState].
 * Any other kind closes the crop screen ([firstState]) and clears the image to crop ([secondState]).
 */
class GroupChatActions(
    private val kind: Int,
    private val firstState: MutableState<Boolean>,
    private val secondState: MutableState<*>
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                firstState.value = true
                // The cast throws ClassCastException unless the state holds a GroupUiState, so
                // kind 0 needs that state. The group id is read at click time.
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickGroupShare((secondState.value as GroupUiState).groupInfo.id))
            }
            else -> {
                firstState.value = false
                // The unchecked cast only lets null be written. The state must be declared
                // nullable, or later readers will fail.
                @Suppress("UNCHECKED_CAST")
                (secondState as MutableState<Any?>).value = null
            }
        }
    }
}
