/*
 * Draws one piece of content either as body-large text or as an icon, chosen by the kind given at
 * construction; the same color is applied to either form.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// kind 0 shows the content as text, any other kind shows it as an icon resource.
internal class TextOrIconContent(
    private val content: Any,
    private val color: Color,
    private val kind: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // content is cast per branch, so it must be a String when kind is 0 and an Int drawable id
        // otherwise; a mismatch throws ClassCastException here.
        when (kind) {
            0 -> {
                val textStyle = MaterialTheme.typography.bodyLarge
                Text(text = content as String, color = color, style = textStyle)
            }
            else -> {
                // size comes before padding, so the box is 22 by 22 dp, and the icon filling it
                // gets 17 dp of width after the 5 dp end padding.
                Box(
                    modifier = Modifier
                        .size(22.dp)
                        .padding(end = 5.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    ImageIcon(content as Int, null, Modifier.fillMaxSize(), color, false)
                }
            }
        }
    }
}
