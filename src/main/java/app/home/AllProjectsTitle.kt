/*
 * Draws one localized heading, the text for StringKey.ChatListPageAllProjects, bold, black and 18
 * sp, centred across the full available width. It is a stateless object that is invoked with a
 * composer and change flags. When those flags allow it, the object skips to the group end instead
 * of drawing again.
 */
package app.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.i18n.StringKey

internal object AllProjectsTitle : Function2<Composer?, Int, Unit> {

    override fun invoke(composer: Composer?, changed: Int) {
        // The body runs unless the flags masked with 0xb equal 2 and the composer reports
        // skipping. In that one case the else branch skips the whole group. The composer is
        // non-null there because the skipping check has already dereferenced it.
        if ((changed and 0xb) != 2 || !composer!!.skipping) {
            // invoke is not composable, so the title is a composable lambda run with this composer.
            val content: @Composable () -> Unit = {
                Box(
                    Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        stringResource(StringKey.ChatListPageAllProjects),
                        color = Color.Black,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            // The incoming flags are passed through unchanged here, while the button labels pass
            // 0.
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit).invoke(composer!!, changed)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
