/*
 * Renders a full-width primary button with the localized continue label inside a caller's
 * ColumnScope. The click handler and enabled flag are fixed at construction, while the spinner
 * follows the shared loading state.
 */
package app.auth

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.PrimaryButton

// File: app/auth/ContinueButtonContent.kt
class ContinueButtonContent(
    val onClick: () -> Unit,
    val enabled: Boolean,
    val loadingState: MutableState<Boolean>
) {
    /**
     * As a ColumnScope extension it can only be called from within a column, as ResourceLabel does
     * through with(content) { scope.invoke() }.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // loadingState is read during composition, so a change to it recomposes the button.
        PrimaryButton(
            text = stringResource(StringKey.AuthPageContinueNext),
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
            loading = loadingState.value,
            enabled = enabled
        )
    }
}
