package app.chat.sheet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A sheet body: [content] in a box [heightFraction] of the available height. */
@Composable
fun SheetContainer(content: @Composable () -> Unit, heightFraction: Float, modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxHeight(heightFraction)) {
        content()
    }
}
