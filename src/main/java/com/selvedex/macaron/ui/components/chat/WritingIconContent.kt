/*
 * Draws a fixed 15 by 14 dp writing drawable through an object that can be called like a
 * composable function.
 */
package com.selvedex.macaron.ui.components.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.selvedex.macaron.R

object WritingIconContent {
    @Composable
    operator fun invoke(text: String) {
        // The negative y offset moves the icon up 2 dp when drawn without changing its measured
        // size, so neighbouring layout stays put.
        Image(
            painter = painterResource(id = R.drawable.writingicon),
            contentDescription = "Writing",
            modifier = Modifier
                .size(15.dp, 14.dp)
                .offset(y = (-2).dp)
        )
    }
}
