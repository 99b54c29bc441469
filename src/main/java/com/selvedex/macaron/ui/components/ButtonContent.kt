/*
 * Draws a button's inner content as either a 20 dp progress spinner in indicatorColor while
 * loading, or the label in textColor at 16 sp.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class ButtonContent(
    private val loading: Boolean,
    private val indicatorColor: Color,
    private val text: String,
    private val textColor: Color
) {
    /**
     * Called with the button's RowScope, which is accepted but not used, so the spinner and text
     * sit directly in the caller's row.
     */
    @Composable
    operator fun invoke(scope: RowScope) {
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = indicatorColor
            )
        } else {
            Text(
                text = text,
                color = textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.f
            )
        }
    }
}
