/*
 * A composable that passes all six parameters, unchanged and in the same order, to
 * SharingSheetContent and adds no state or logic of its own.
 */
package app.daldenix.link

import androidx.compose.runtime.Composable
import com.capacitorjs.plugins.filesystem.a_2
import com.selvedex.macaron.shared.network.APIResponse

@Composable
fun SharePromptDialogWrapper(
    initialData: APIResponse,
    projectId: String,
    isOpen: Boolean,
    isLoading: Boolean,
    onDismiss: () -> Unit,
    onSubmit: a_2
) {
    SharingSheetContent(
        initialData,
        projectId,
        isOpen, isLoading, onDismiss, onSubmit
    )
}
