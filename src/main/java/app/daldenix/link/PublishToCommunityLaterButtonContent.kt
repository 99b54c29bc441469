/*
 * Draws the localized "later" label of the publish-to-community dialog as one centered Text. It
 * uses the same grey, font family, weight and 20sp line height as the DaldeNix label, but 16sp
 * text and a separate string key.
 */
package app.daldenix.link

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.theme.ComposeTextColor
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

/**
 * 发布到社区弹窗中“稍后”按钮的文字内容
 */
object PublishToCommunityLaterButtonContent {
    /**
     * Declared as a RowScope invoke operator, so it is called as
     * PublishToCommunityLaterButtonContent() inside a Row-scoped lambda, such as a Button's
     * content. The receiver is not used in the body.
     */
    @Composable
    operator fun RowScope.invoke() {
        val LaterText = stringResource(StringKey.PublishToCommunityViewLater)

        // 16sp text on a 20sp line leaves 4sp of leading, 2sp less than the DaldeNix variant.
        val fontSize = 16.sp
        val lineHeight = 20.sp

        val fontFamily: FontFamily = ComposeTextColor.fontFamily
        val fontWeight = FontWeight(400)

        Text(
            text = LaterText,
            style = TextStyle(
                color = Color(0xFF595856),
                fontSize = fontSize,
                fontWeight = fontWeight,
                fontFamily = fontFamily,
                textAlign = TextAlign.Center,
                lineHeight = lineHeight
            )
        )
    }

}
