/*
 * Builds the group chat's top app bar with a back button and the group actions, on a transparent
 * container so the screen behind shows through.
 */
package app.ui.compose

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.selvedex.macaron.ui.viewmodels.ChatListViewModel
import com.selvedex.macaron.ui.viewmodels.GroupUiState
import kotlin.jvm.internal.Ref

/**
 * The timestamp holder is passed by reference, so the back button and the caller share one
 * last-click value.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupChatTopBarContent(
    timestamp: Ref.LongRef,
    chatState: State<GroupUiState>,
    viewModel: ChatListViewModel,
    expandedState: State<Boolean>,
    dialogState: MutableState<Boolean>
) {
    // The title slot is left empty, and the bar's height is fixed at 54 dp.
    TopAppBar(
        title = {},
        navigationIcon = { GroupChatBackButton(lastClickTime = timestamp) },
        actions = { GroupChatTopBarActions(chatState, viewModel, expandedState, dialogState) },
        expandedHeight = 54.dp,
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
    )
}
