/*
 * Label for the publish-to-community button, drawn through the app's own StringKey lookup.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

/**
 * Declared as an object with operator invoke, so callers write PublishButtonLabel() like a
 * composable function call.
 */
object PublishButtonLabel {
    /** Label of the publish-to-community button, 12sp. */
    @Composable
    operator fun invoke() {
        Text(
            text = stringResource(StringKey.PublishToCommunityViewUpdate),
            fontSize = 12.sp,
        )
    }
}
