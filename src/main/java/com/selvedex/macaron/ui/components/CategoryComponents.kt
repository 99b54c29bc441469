package com.selvedex.macaron.ui.components

import androidx.compose.runtime.Composable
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
        PrimaryButton(text, onClick, modifier, fontSize = fontSize.sp, fontWeight = FontWeight.SemiBold)
    }
}
