/*
 * Adapts PhotoPickerDialog to a two-argument composable lambda: when invoked with a Composer and
 * change flags, it renders the dialog from the captured values, passing count as maxPhotos and
 * colors as color.
 */
package app.chat.intent

import androidx.compose.material3.b1_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class SheetContentLambda(
    private val onDismiss: () -> Unit,
    private val onSubmit: SubmitHandler,
    private val modifier: Modifier,
    private val count: Int,
    private val enabled: Boolean,
    private val elevation: Float,
    private val colors: b1_2,
    changed: Int,
) : (Any?, Any?) -> Unit {

    override fun invoke(arg1: Any?, arg2: Any?) {
        // The first argument is cast unchecked, so anything other than a Composer throws
        // ClassCastException.
        val composer = arg1 as Composer
        val changedFlags = arg2 as Int
        PhotoPickerDialog(
            onDismiss = onDismiss,
            onSubmit = onSubmit,
            modifier = modifier,
            maxPhotos = count,
            enabled = enabled,
            elevation = elevation,
            color = colors,
            composer = composer,
            changed = updateChangedFlags(3079),
        )
    }
}
