/*
 * Binds a target and one argument into a no-argument callback, as click handlers need. On invoke
 * it casts both according to kind and calls the target with the argument. Most kinds just forward
 * to a handler. A few add steps, such as marking a send in progress or launching a coroutine, and
 * only the last branch returns something other than Unit.
 */
package app.chat.intent

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.viewModelScope
import app.chat.listeners.ActionDispatcher
import app.dispatch.DispatchingFunction
import app.items.ItemEntry
import app.models.CoinPurchaseRequest
import app.models.ModeOption
import app.models.ReferenceItem
import app.navigation.RouteActions
import app.params.Parameters
import app.util.classvalue.ResultWrapper
import app.settings.SetVoiceCoroutine
import app.settings.VoiceDemoViewModel
import app.settings.VoiceOption
import app.ui.compose.ReferenceItemHandler
import com.selvedex.macaron.shared.models.AppItemData
import com.selvedex.macaron.ui.viewmodels.SendingViewModel
import kotlinx.coroutines.launch

class DispatchAction(
    private val kind: Int,
    private val target: Any?,
    private val argument: Any?,
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Kinds 0, 3, 7 and 8 pass the argument unchanged to the captured handler.
                @Suppress("UNCHECKED_CAST")
                val onActionClick = target as (ChatResourceItem) -> Unit
                val onResourceClick = argument as ChatResourceItem
                onActionClick(onResourceClick)
                return Unit
            }
            1 -> {
                val viewModel = target as SendingViewModel
                val dispatchAction = argument as () -> Unit
                // Sending is flagged before the action runs, so anything the action triggers
                // already sees setSending(true).
                viewModel.setSending(true)
                dispatchAction()
                return Unit
            }
            2 -> {
                // Focus is cleared before the keyboard is hidden; a null keyboard controller just
                // skips the hide.
                val focusManager = target as FocusManager
                val keyboardController = argument as SoftwareKeyboardController?
                focusManager.clearFocus()
                keyboardController?.hide()
                return Unit
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val onModeSelect = target as (ModeOption) -> Unit
                val mode = argument as ModeOption
                onModeSelect(mode)
                return Unit
            }
            4 -> {
                val onNavigate = target as RouteActions
                val onNavigateModel = argument as AppItemData
                onNavigate.invoke(onNavigateModel)
                return Unit
            }
            5 -> {
                val fetchUserData = target as DispatchingFunction
                val id = argument as CoinPurchaseRequest
                fetchUserData.invoke(id)
                return Unit
            }
            6 -> {
                val viewModel = target as VoiceDemoViewModel
                val voice = argument as VoiceOption
                // The voice change runs in the view model's scope, so it continues after this
                // callback returns and is cancelled together with the view model.
                viewModel.viewModelScope.launch(
                    block = SetVoiceCoroutine(viewModel, voice, null),
                )
                return Unit
            }
            7 -> {
                @Suppress("UNCHECKED_CAST")
                val onDelete = target as (ItemEntry) -> Unit
                val id = argument as ItemEntry
                onDelete(id)
                return Unit
            }
            8 -> {
                val onVideoClick = target as ReferenceItemHandler
                val item = argument as ReferenceItem
                onVideoClick(item)
                return Unit
            }
            9 -> {
                val onResourceClick = target as RouteActions
                val onActionClick = argument as AppItemData
                onResourceClick.invoke(onActionClick)
                return Unit
            }
            else -> {
                val elevation = target as ActionDispatcher
                val item = argument as Parameters
                // In the default branch the dispatcher's result for the parameters is wrapped in
                // ResultWrapper and returned, the one case whose return value carries data.
                return ResultWrapper(elevation.action(item))
            }
        }
    }
}
