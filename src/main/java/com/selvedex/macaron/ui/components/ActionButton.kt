/*
 * Draws the copy button as a Material 3 Button. The container and content colours are fixed, and
 * the caller sets only the corner radius and the label size. With no inner padding, the modifier
 * alone decides how big the button is.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/** A filled button showing [text] at [fontSize], its corners rounded by [cornerRadius] dp (ShareLinkContent's copy button). */
@Composable
fun ActionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    fontSize: TextUnit,
    cornerRadius: Int
) {
    // Because contentPadding is zero, the label gets only the room the modifier's size leaves.
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(cornerRadius.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2A2A29), contentColor = Color.White),
        contentPadding = PaddingValues(0.dp)
    ) {
        // Weight is fixed at Medium; only the size comes from the caller.
        Text(text = text, fontSize = fontSize, fontWeight = FontWeight.Medium)
    }
}
