package app.state

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import app.auth.updateHistoryItems
import app.chat.segments.RevertVersionAction
import app.model.VersionItem
import app.modal.ToastHelper
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.CommonBottomSheetWithScope
import com.selvedex.macaron.ui.viewmodels.LoadInstancesContinuation
import com.selvedex.macaron.ui.viewmodels.ProjectInstanceListViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The UpdateHistory modal: a bottom sheet with the project's versions, newest first (updateHistoryItems:
 * VersionHistoryUi rows, the next page loaded when the list's end shows). Restore on a version asks for confirmation,
 * then rolls the project back; on success a toast shows, the sheet closes through [onDismiss] and [onRevertSuccess] gets the version's id and
 * update time.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun UpdateHistoryLoadingState(
    projectId: String,
    onDismiss: () -> Unit,
    onRevertSuccess: (Any?, Any?) -> Unit,
    modifier: Modifier,
    viewModel: ProjectInstanceListViewModel
) {
    val instances by viewModel.instances.collectAsState()
    val loadingState by viewModel.loadingState.collectAsState()
    val hasMore by viewModel.hasMore.collectAsState()
    val showRevertDialog = remember { mutableStateOf(false) }
    val revertItem = remember { mutableStateOf<VersionItem?>(null) }

    // Each opening loads the first page of this project's versions, applied on the main thread as the next pages
    // are (viewModelScope): the effect's own dispatcher may resume it on the network's thread, whose writes would
    // change the list while a frame measures it.
    LaunchedEffect(projectId) {
        viewModel.projectId = projectId
        withContext(Dispatchers.Main.immediate) { LoadInstancesContinuation(1, viewModel) }
    }

    CommonBottomSheetWithScope(onDismiss) { _, _ ->
        Column(modifier.fillMaxWidth().padding(horizontal = 20.dp)) {
            Text(
                text = stringResource(StringKey.MyDaldeNixViewUpdateHistory),
                color = Color(0xFF2A2A29),
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.padding(vertical = 16.dp)
            )
            LazyColumn(Modifier.fillMaxWidth().heightIn(max = 560.dp)) {
                updateHistoryItems(instances, hasMore, loadingState, { item ->
                    revertItem.value = item
                    showRevertDialog.value = true
                }, { viewModel.viewModelScope.launch { LoadInstancesContinuation(0, viewModel) } })
            }
        }
    }

    if (showRevertDialog.value) {
        AlertDialog(
            onDismissRequest = { showRevertDialog.value = false },
            confirmButton = {
                TextButton(onClick = RevertVersionAction(viewModel, onDismiss, onRevertSuccess, showRevertDialog, revertItem)) {
                    RestoreButtonContent(this)
                }
            },
            dismissButton = {
                TextButton(onClick = { showRevertDialog.value = false }) { CancelTextButtonContent(this) }
            },
            title = { Text(stringResource(StringKey.MyDaldeNixViewRevertToThisVersion)) },
            text = { Text(stringResource(StringKey.MyDaldeNixViewYourCurrentVersionWillBePreserved)) }
        )
    }
}
