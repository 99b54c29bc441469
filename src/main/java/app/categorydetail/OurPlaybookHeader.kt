/*
 * Renders the localized playbook heading as one centered line of semibold 18sp text, colored with
 * the onSurface color of the gradient theme passed in.
 */
package app.categorydetail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import app.theme.MacaronGradientTheme

/**
 * The instance keeps the theme so callers choose colors once; invoking it composes the header, so
 * it can only be called from a composable context.
 */
internal class OurPlaybookHeader(
    private val theme: MacaronGradientTheme,
) {
    @Composable
    operator fun invoke() {
        // A full-width Box with center alignment keeps the text centered across the whole row even
        // when the text is narrower than the screen.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(StringKey.CommunityPageOurPlaybook),
                color = theme.onSurfaceColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
        }
    }
}
