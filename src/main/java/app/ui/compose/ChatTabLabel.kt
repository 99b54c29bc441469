/*
 * Draws the localized chat tab title inside a box padded 16dp from the start, and reads its font
 * size from a shared mutable holder.
 */
package app.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.theme.ComposeTextColor
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import kotlin.jvm.internal.Ref

/**
 * Chat tab 的标签文本 lambda，字号由外部的 fontSize 引用提供。
 */
class ChatTabLabel(val fontSize: Ref.LongRef) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int): Unit {
        // The body is emitted when the masked flags differ from 2 or the composer is not skipping;
        // otherwise the group is skipped unchanged.
        if (flags and 0xB != 2 || !composer.skipping) {
            Box(modifier = Modifier.padding(start = 16.dp), contentAlignment = i0.b_2.e) {
                // fontSize.element is read only during composition. A Ref.LongRef is not snapshot
                // state, so changing it does not by itself recompose this label.
                Text(
                    stringResource(StringKey.TabbarPageChat),
                    style = TextStyle(
                        color = Color(0xFF161615),
                        fontSize = TextUnit(fontSize.element),
                        fontFamily = ComposeTextColor.defaultFontFamily, fontWeight = P0.s_2.e,
                    ),
                )
            }
        } else composer.skipToGroupEnd()
    }
}
