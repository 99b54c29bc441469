/*
 * Supplies a composable that takes three unread arguments, shows a Text holding the
 * CommunityPageCancel string, and returns Unit.
 */
package app.categorydetail

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

/**
 * CancelTextButton item.
 */
object CancelTextButtonLambda : @Composable (Any?, Any?, Any?) -> Any? {
    /**
     * The arguments are not read.
     */
    @Composable
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        Text(stringResource(StringKey.CommunityPageCancel))
        return Unit
    }
}
