/*
 * Renders the content of a delete card: a box with a white gradient background fills the card and
 * centers a row holding the red, semibold, localized delete label. When the constructor flag is
 * true, a small red spinner and an 8 dp gap appear before the label; when it is false, only the
 * label is drawn. The flag is a fixed val, so switching it requires a new instance.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

// Card content of the delete button; shows a progress indicator in front of the label when the flag is set.
internal class SettingsDeleteCard(
    private val showDivider: Boolean,
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // fillMaxSize makes the gradient cover all the space the card's column gives it, and
        // center alignment keeps the row in the middle whatever the label's width.
        Box(
            modifier = Modifier
                .fillMaxSize()
                // gradient brush from white to half-transparent white
                .background(k5.j_2.z(14, listOf(Color.White, Color.White.copy(alpha = 0.5f)))),
            contentAlignment = Alignment.Center,
        ) {
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (showDivider) {
                    // The spinner is 16 dp with a 2 dp stroke and is red to match the label; no
                    // progress value is given, so it spins indeterminately.
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        color = Color.Red,
                        strokeWidth = 2.dp,
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                }

                Text(
                    text = stringResource(StringKey.SettingsPageDelete),

                    color = Color.Red,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
