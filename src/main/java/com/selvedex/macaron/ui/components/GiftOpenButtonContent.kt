/*
 * Supplies the content of a gift's open button: a single bold 14sp label with localized text,
 * drawn inside a Row.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

val giftOpenButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(StringKey.GiftProjectOpen),
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
    )
}
