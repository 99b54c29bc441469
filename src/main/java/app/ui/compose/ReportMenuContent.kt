/*
 * Emits a single report entry for a menu, using the flag drawable as its icon and a click action
 * built from the select and cancel lambdas.
 */
package app.ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import app.lambda.ComposableLambda3
import app.navigation.ClickAction
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.CategoryComponents

/**
 * 举报菜单项 lambda。
 *
 * 单独的 menuItemWithIcon，文本来自 stringResource。
 */
class ReportMenuContent(
    val onSelect: () -> Unit,
    val onCancel: () -> Unit,
) : ComposableLambda3 {
    override fun invoke(scope: F.w_2, composer: Composer, flags: Int): Unit {
        if (flags and 0x51 == 0x10 && composer.skipping) composer.skipToGroupEnd() else {
            // Keyed on both lambdas, so the same ClickAction instance is reused across
            // recompositions until either lambda changes.
            val key = remember(onSelect, onCancel) { ClickAction(15, onSelect, onCancel) }
            // The icon comes from a drawable resource id, so the asset name and type stay null.
            CategoryComponents.menuItemWithIcon(
                text = stringResource(StringKey.GroupChatPageReport),
                onClick = key,
                iconVector = null,
                iconResId = R.drawable.flagicon,
                iconResName = null,
                iconResType = null,
                isDestructive = false,
                composer = composer,
                changed = 0,
                mask = 0x74,
            )
        }
    }
}
