/*
 * Turns AgentChatViewModel actions into no-argument callbacks. typeId 0 and 1 switch history
 * loading on and off, typeId 2 runs the flow, and any other value only prints a log line.
 */
package app.ui.compose

import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.ui.viewmodels.AgentChatViewModel
import kotlinx.coroutines.launch

/**
 * 捕获 AgentChatViewModel 的无参 lambda
 */
class ViewModelActionLambda(
    private val viewModel: AgentChatViewModel,
    private val typeId: Int
): () -> Unit {
    override fun invoke() {
        when (typeId) {
            0 -> {
                viewModel.setHistoryLoading(true)
            }
            1 -> {
                viewModel.setHistoryLoading(false)
            }
            2 -> {
                // runFlow runs in viewModelScope, so it is cancelled when the view model is
                // cleared and does not block the caller.
                viewModel.viewModelScope.launch {
                    viewModel.runFlow()
                }
            }
            else -> {
                println("Agent status clicked")
            }
        }
    }
}
