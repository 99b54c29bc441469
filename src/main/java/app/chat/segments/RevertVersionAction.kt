package app.chat.segments

import androidx.compose.runtime.MutableState
import app.auth.ModalActionLambda
import app.model.VersionItem
import com.selvedex.macaron.ui.viewmodels.ProjectInstanceListViewModel

/**
 * The update history's confirm of "Revert to this version" (ShareActionCallback branch 4): rolls the project back to
 * the chosen version; on success ModalActionLambda variant 1 toasts, closes the sheet and reports the version.
 */
class RevertVersionAction(
    private val viewModel: ProjectInstanceListViewModel,
    private val onDismiss: () -> Unit,
    private val onRevertSuccess: (Any?, Any?) -> Unit,
    private val showRevertDialog: MutableState<Boolean>,
    private val revertItem: MutableState<VersionItem?>,
) : () -> Unit {
    override fun invoke() {
        revertItem.value?.let { item ->
            viewModel.revertToVersion(
                projectInstanceId = item.id,
                onSuccess = ModalActionLambda(1, onDismiss, onRevertSuccess, item, showRevertDialog),
                onError = {}
            )
        }
        // The dialog closes whether or not a revert was started. With a null revertItem
        // nothing else happens.
        showRevertDialog.value = false
    }
}
