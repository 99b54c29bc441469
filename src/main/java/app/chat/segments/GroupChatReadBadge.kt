/*
 * Draws a small row with the themed macaron icon followed by the localized group-chat read label.
 * The icon name is read from the shared ThemeManager on every composition, so a theme change picks
 * a different asset from the images folder.
 */
package app.chat.segments

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.managers.ThemeManager
import com.selvedex.macaron.ui.components.showAssetIcon
import app.theme.ComposeTextColor

private object GroupChatReadBadge {
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope
    ) {
        // One 4 dp value sets both the top padding and the gap between icon and label, so changing
        // it moves both together.
        val spacing = 4f
        val modifier = Modifier.padding(top = spacing.dp, end = 12.dp)
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(spacing.dp),
            verticalAlignment = i0.b_2.k
        ) {
            val chatMacaronIconName = ThemeManager.shared.chatMacaronIconName()
            val iconModifier = Modifier.size(16.dp)
            // Size is applied before clipping, so the clip shape works on the 16 dp icon bounds.
            val clipModifier = iconModifier.clip(L.f_2.a)
            showAssetIcon(
                assetName = chatMacaronIconName,
                folder = "images",
                description = "Macaron",
                modifier = clipModifier,
                contentScale = androidx.compose.ui.layout.j_2.a,
                animate = false
            )
            // Text is a fixed 11 sp in the shared font family, and its colour is hard-coded rather
            // than taken from the theme.
            Text(
                text = stringResource(StringKey.GroupChatPageRead),
                color = Color(0xFFABAAA6),
                fontSize = 11.sp,
                fontFamily = ComposeTextColor.fontFamily
            )
        }
    }
}
