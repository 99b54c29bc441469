/*
 * Holds composable button content that shows the localized publish-to-community confirm label in
 * red.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

/**
 * The RowScope receiver matches the content slot of Material3 buttons, so this lambda can be
 * passed directly as a button's content.
 */
internal val publish_confirm_button_text: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(StringKey.PublishToCommunityViewConfirm),
        color = Color.Red
    )
}
