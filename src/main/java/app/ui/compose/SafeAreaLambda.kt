/*
 * Computes bottom spacing as Dp from two states, reading their current values on each call. typeId
 * chooses between a safe-area difference floored at zero and a remaining history height floored at
 * 8dp.
 */
package app.ui.compose

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import com.selvedex.macaron.ui.viewmodels.AgentChatUiState

class SafeAreaLambda(
    private val param1: State<*>,
    private val param2: State<*>,
    private val typeId: Int
) : () -> Dp {
    override fun invoke(): Dp {
        when (typeId) {
            0 -> {

                val bottomSafeArea = param1 as State<Dp>
                val fixedBottomSafeArea = param2 as State<Dp>

                // 差值为负时取 0
                return if (bottomSafeArea.value < fixedBottomSafeArea.value) {
                    0.dp
                } else {
                    // For example, 34dp and 20dp give 14dp, while 10dp and 20dp give 0dp.
                    bottomSafeArea.value - fixedBottomSafeArea.value
                }
            }
            else -> {
                val uiState = param1 as State<AgentChatUiState>
                // With more messages, a 600dp height, 120dp of space and 3 new messages give
                // 477dp, while 100dp, 120dp and 3 give 8dp; the count is read as dp, so each
                // message subtracts 1dp.
                val totalBottomSpace = param2 as State<Dp>

                // 剩余高度，至少 8dp
                return if (uiState.value.hasMoreMessages) {
                    (uiState.value.lastMessageHeight - totalBottomSpace.value -
                            uiState.value.newHistoryMessagesCount.dp).coerceAtLeast(8.dp)
                } else {
                    8.dp
                }
            }
        }
    }

}
