/*
 * Draws the beginner guide's back-button label as a 16dp icon, an 8dp gap and bold 16sp localized
 * text. It emits these three siblings with no layout of its own, so the caller's container decides
 * how they are arranged.
 */
package app.beginner

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.showAssetIcon
import theme.appFontFamily

/** 引导页「返回」按钮内容：图标、间隔与文字。 */
@Composable
internal fun BackButtonContent() {
    showAssetIcon(R.drawable.beginner_back, null, Modifier.size(16.dp), Color.Unspecified)
    // The spacer sets only a width, so it separates icon and text only inside a horizontal parent
    // such as a Row; in a column it would add no vertical gap.
    Spacer(Modifier.width(8.dp))
    Text(
        text = stringResource(StringKey.BeginnerPageBack),
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = appFontFamily,
    )
}
