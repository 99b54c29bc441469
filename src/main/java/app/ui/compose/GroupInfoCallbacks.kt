/*
 * Packs three group info click handlers into one function object, chosen by kind, which share one
 * optional callback and one optional state. Kind 0 and the default kind need both a non-null
 * callback and a state, while kind 1 needs only the state.
 */
package app.ui.compose

import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.ui.viewmodels.GroupUiState
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState

/**
 * GroupInfo 页面的 click action。
 *
 * - 0 编辑：Mixpanel 埋点后调用 callback
 * - 1 展开：isExpanded 置为 true，再调用可选的 callback
 * - 2 隐藏：isVisible 置为 false，并在 MainScope 中调用 onDismiss
 */
class GroupInfoCallbacks(
    val callback: (() -> Unit)?,
    val state: MutableState<*>?,
    val kind: Int,
) : (() -> Any) {
    /**
     * The parameter order is reversed here: state comes first, and this form always gives kind 2.
     */
    constructor(state: MutableState<*>?, callback: () -> Unit) : this(callback, state, 2)

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val guiState = (state as MutableState<GroupUiState>).value
                MixpanelManager.shared.trackEvent(
                    MixpanelEvent.ClickGroupInfoEdit(guiState.groupInfo.id)
                )
                callback!!.invoke()
                Unit
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                (state as MutableState<Boolean>).value = true
                callback?.invoke()
                Unit
            }

            else -> {
                // The callback is checked before the state changes, so a null callback throws
                // without hiding anything.
                val onDismiss = callback!!
                @Suppress("UNCHECKED_CAST")
                (state as MutableState<Boolean>).value = false
                // onDismiss is dispatched to the main thread after the state is already false, and
                // this branch returns the launched Job rather than Unit.
                MainScope().launch { onDismiss.invoke() }
            }
        }
    }
}
