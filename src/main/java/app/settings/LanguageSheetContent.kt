/*
 * Lists each supported language as a tappable row in a bottom sheet and marks the current one with
 * a check icon. A tap passes the language code to onSelectLanguage and then hides the sheet
 * through the given SheetState on the given scope. Only after that hide finishes does it call
 * onDismissLanguageSelector, so the caller can drop the sheet from composition without cutting the
 * hide animation short.
 */
package app.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.R
import com.selvedex.macaron.ui.components.TemplateComponents.showResourceIcon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.theme.LocalMacaronGradientTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ColumnScope.LanguageSheetContent(
    uiState: SettingsUiState,
    onSelectLanguage: (String) -> Unit,
    onDismissLanguageSelector: () -> Unit,
    sheetState: SheetState,
    scope: CoroutineScope
) {
    Spacer(Modifier.height(14.dp))
    // If supportedLanguages is empty, the sheet shows only the two spacers.
    for (language in uiState.supportedLanguages) {
        // Selection compares nativeName, not code, against currentLanguage, so no row is marked
        // unless currentLanguage holds a native name, and every language with a matching native
        // name shows the check.
        val isSelected: Boolean = language.nativeName == uiState.currentLanguage
        // A new MutableInteractionSource with null indication makes taps show no ripple while the
        // whole padded row stays clickable.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 65.dp)
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ) {
                    // Apply the choice, then close the sheet once it has been hidden
                    onSelectLanguage(language.code)
                    // invokeOnCompletion also fires when the hide job is cancelled, so the dismiss
                    // callback runs in that case too.
                    scope.launch { sheetState.hide() }.invokeOnCompletion {
                        onDismissLanguageSelector()
                    }
                }
                .padding(horizontal = 20.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = language.nativeName,
                color = Color(0xFF2A2A29),
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium
            )
            if (isSelected) {
                // The check icon is tinted with the primary color of the gradient theme in scope.
                val colors = LocalMacaronGradientTheme.current
                showResourceIcon(
                    R.drawable.ic_check_circle,
                    "Selected",
                    Modifier.size(24.dp),
                    colors.primaryColor
                )
            }
        }
    }
    Spacer(Modifier.height(20.dp))
}
