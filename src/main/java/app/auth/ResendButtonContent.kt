/*
 * A fixed composable draws the localized resend label as dimmed 14sp text inside a row.
 */
package app.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import app.compose.ComposableLambda3
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

/**
 * Being an object, one shared instance serves every caller.
 */
object ResendButtonContent : ComposableLambda3<RowScope> {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // The row scope is not used; the colour and size never change.
        Text(
            stringResource(StringKey.AuthPageResend),
            color = Color(0xFF000000).copy(alpha = 0.3f),
            fontSize = 14.sp,
        )
    }
}
