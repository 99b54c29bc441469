/*
 * Routes one value into an AgentChatViewModel. Kind 0 sends a String through sendMessage with an
 * empty list. Any other kind stores the Dp's float value as measuredDp in a copy of the current ui
 * state, which is written back to the flow.
 */
package app.ui.compose

import androidx.compose.ui.unit.Dp
import com.selvedex.macaron.ui.viewmodels.AgentChatUiState
import com.selvedex.macaron.ui.viewmodels.AgentChatViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class ViewModelCallback(
    val viewModel: AgentChatViewModel,
    val kind: Int
) : (Any?) -> Unit {
    @Override
    override fun invoke(p1: Any?): Unit {
        when (kind) {
            0 -> {
                val p1 = p1 as String
                viewModel.sendMessage(p1, emptyList())
            }
            else -> {
                val dpValue = (p1 as Dp).value
                val mutableUiState: MutableStateFlow<AgentChatUiState> = viewModel.mutableUiState
                mutableUiState.value = mutableUiState.value.copy(measuredDp = dpValue)
            }
        }
    }
}
