/*
 * Renders the localized Open text of the agent chat view as a Text inside a row, such as a
 * button's content.
 */
package app.auth.model

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

/**
 * 统一的 Open 按钮文本渲染
 */
@Composable
fun RowScope.OpenButtonLabel() {
    Text(text = stringResource(StringKey.AgentChatViewOpen))
}
