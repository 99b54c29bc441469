/*
 * Composable lambda object that renders the localized OK label as a single Text, ignores all three
 * of its parameters and returns Unit.
 */
package app.categorydetail

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

internal object OkButtonContent : @Composable (Any?, Any?, Any?) -> Any? {
    @Composable
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any? {
        Text(stringResource(StringKey.CommunityPageOk))
        return Unit
    }
}
