/*
 * Draws a detail page's top bar, whose look depends on one flag from the caller. At the top of the
 * page the bar is see-through and holds only the back arrow. After scrolling it turns white and
 * adds the title beside the arrow.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The top bar of a detail page: a back button, and once the page is scrolled ([isAtTop] false) a
 * white bar with the page's [title].
 */
@Composable
fun DetailTopBar(
    title: String,
    onNavigateBack: () -> Unit,
    isAtTop: Boolean,
    modifier: Modifier = Modifier,
) {
    // The background comes before statusBarsPadding, so the colour also fills the status-bar
    // inset. The 56 dp height applies below that inset, so the bar's total height is the inset
    // plus 56 dp.
    Row(
        modifier = modifier
            .background(if (isAtTop) Color.Transparent else Color.White)
            .statusBarsPadding()
            .height(56.dp)
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onNavigateBack) {
            // The arrow uses the same dark colour as the title, so both read alike on the white
            // bar.
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = Color(0xFF2A2A29))
        }
        // At the top the title is left out of the row entirely rather than made transparent, so
        // only the button takes space.
        if (!isAtTop) {
            Text(
                text = title,
                color = Color(0xFF2A2A29),
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
