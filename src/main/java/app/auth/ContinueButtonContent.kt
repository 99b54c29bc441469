package app.auth

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.ActionButton
import app.categorydetail.ActionRunner

// File: app/auth/ContinueButtonContent.kt
class ContinueButtonContent(
    val onClick: ActionRunner,
    val outlined: Boolean,
    val enabledState: MutableState<Boolean>
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // enabledState is read during composition, so a change to it recomposes the button.
        ActionButton(
            text = stringResource(StringKey.AuthPageContinueNext),
            onClick = onClick,
            outlined = outlined,
            enabled = enabledState.value
        )
    }
}
