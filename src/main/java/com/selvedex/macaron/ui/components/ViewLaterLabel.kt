package com.selvedex.macaron.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

/**
 * View later label with localized text
 */
val ViewLaterLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(StringKey.PublishToCommunityViewLater),
        color = Color.Black,
    )
}
