/*
 * Bundles the sheet's inputs into an object that is itself a function taking a Composer and an Int
 * of change flags. Calling that object renders PasteLinkSheet with the stored values.
 */
package app.daldenix.link

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp

/**
 * 包装类：用于构建 Sheet 的内容
 */
class ProjectSheetContent(
    val linkText: String,
    val linkEnabled: Boolean,
    val showSubmitState: Boolean,
    val focusRequester: FocusRequester,
    val sheetWidth: Dp,
    val onDismiss: () -> Unit,
    val onLinkTextChange: (String) -> Unit,
    val onSubmit: SchemaValidationResult,
    changed: Int
): (Composer, Int) -> Unit {

    /**
     * 构建 Sheet 内容
     */
    override fun invoke(composer: Composer, changed: Int) {
        // The stored fields are passed in declaration order, followed by the Composer given to
        // invoke and a fixed flags value produced by updateChangedFlags.
        PasteLinkSheet(
            linkText,
            linkEnabled,
            showSubmitState,
            focusRequester,
            sheetWidth,
            onDismiss,
            onLinkTextChange,
            onSubmit,
            composer,
            updateChangedFlags(1575937)
        )
    }
}
