/*
 * Renders the localized new-project label as 16 sp text in the shared font family. It is called
 * with a RowScope, the way Compose row content is called.
 */
package app.chat.segments

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import app.theme.ComposeTextColor

private object NewProjectButton {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            text = stringResource(StringKey.ProjectGenerationCardViewNewProject),
            color = o0.x_2.e,
            fontSize = 16.sp,
            fontWeight = P0.s_2.g,
            fontFamily = ComposeTextColor.fontFamily
        )
    }
}
