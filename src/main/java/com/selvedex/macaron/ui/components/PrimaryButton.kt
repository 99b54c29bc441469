/*
 * Draws the app's standard filled button on top of material3's Button with fixed dark colours.
 * Screens use it for a single main action that can show a busy state.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppFontFamily

/**
 * The app's main call-to-action: a dark pill with white text. While [loading] it shows a small
 * spinner instead of the text; clicks are taken only when [enabled] and not loading.
 */
@Composable
fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    loading: Boolean = false,
    enabled: Boolean = true,
    fontSize: TextUnit = 16.sp,
    fontWeight: FontWeight = FontWeight.SemiBold,
    cornerRadius: Dp = 25.dp
) {
    // Loading does not disable the Button, so it keeps its normal dark colours while the click is
    // swallowed. Only enabled false switches to the 30%-alpha container, and the text stays white
    // either way.
    Button(
        onClick = { if (!loading) onClick() },
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(cornerRadius),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color(0xFF161615),
            contentColor = Color.White,
            disabledContainerColor = Color(0xFF161615).copy(alpha = 0.3f),
            disabledContentColor = Color.White
        )
    ) {
        if (loading) {
            // The 20 dp spinner takes the text's place in the same content slot, so the button
            // keeps its shape while busy.
            CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
        } else {
            // AppFontFamily is set here, so the caller's fontSize and fontWeight apply in the
            // app's own font.
            Text(text = text, fontSize = fontSize, fontWeight = fontWeight, fontFamily = AppFontFamily)
        }
    }
}
