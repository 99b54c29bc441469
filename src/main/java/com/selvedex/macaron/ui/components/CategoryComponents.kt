/*
 * Groups two overloads of textButton. The first hands off to PrimaryButton with a SemiBold label,
 * turning an Int size into sp. The second draws the pill directly from Text, with its colours
 * chosen by isPrimary.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Shared buttons of the category and sheet screens. */
object CategoryComponents {

    /** A full-width text call-to-action in the app's primary button style, label [fontSize] sp. */
    @Composable
    fun textButton(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        fontSize: Int = 16
    ) {
        // fontSize is a plain Int here, so the default 16 becomes 16.sp; the other overload takes
        // a TextUnit.
        PrimaryButton(text, onClick, modifier, fontSize = fontSize.sp, fontWeight = FontWeight.SemiBold)
    }

    /** A small pill labelled [title]: dark when [isPrimary], else white with a thin border. */
    @Composable
    fun textButton(
        title: String,
        onTap: () -> Unit,
        fontSize: TextUnit,
        cornerRadius: Dp,
        contentPadding: PaddingValues,
        isPrimary: Boolean,
        modifier: Modifier = Modifier,
    ) {
        // One shape serves the clip, the background and the border, so all three share the same
        // corners.
        val shape = RoundedCornerShape(cornerRadius)
        // Modifier order matters here. Clipping before the background keeps the fill inside the
        // rounded shape, and clickable before padding makes the padded area part of the touch
        // target. The thin border is drawn in both variants.
        Text(
            text = title,
            modifier = modifier
                .clip(shape)
                .background(if (isPrimary) Color(0xFF161615) else Color.White)
                .border(0.5.dp, Color(0x26000000), shape)
                .clickable(onClick = onTap)
                .padding(contentPadding),
            color = if (isPrimary) Color.White else Color(0xFF161615),
            fontSize = fontSize,
            fontWeight = FontWeight.Medium,
        )
    }
}
