/*
 * Draws a full-width, 84dp-high rounded card that calls onTap when tapped anywhere on it. A
 * microphone vector is drawn large in its top-end corner, and a title and subtitle, both looked up
 * by StringKey, are stacked at its start edge.
 */
package com.selvedex.macaron.ui.components.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.TemplateComponents

/**
 * Sizes set in the caller's modifier come first in the chain, so they take precedence over the
 * fixed width and height below.
 */
@Composable
fun FeedbackProjectCell(
    onTap: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Clip is applied before background and clickable, so both the fill and the tap ripple stay
    // inside the 12dp rounded corners.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(84.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0xFFF9F7F0))
            .clickable { onTap() }
    ) {

        // The icon is 84dp square, moved 10dp right and 20dp down from the top-end corner, and
        // scaled to 110%. Its bottom therefore lands near 104dp and reaches past the card's right
        // and bottom edges, where the Box's clip trims it.
        TemplateComponents.showVectorIcon(
            R.drawable.microphone,
            "",
            Modifier
                .size(84.dp)
                .align(Alignment.TopEnd)
                .offset(10.dp, 20.dp)
                .scale(1.1f, 1.1f)
        )

        // The text is declared after the icon, so it is drawn on top of the icon where the two
        // overlap.
        Column(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 16.dp, end = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(StringKey.FeedbackPageProjectFeedbackCellTitle),
                color = Color(0xFF580000),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )

            Spacer(modifier = Modifier.height(4.dp))

            // Uses the title's color at 30% opacity.
            Text(
                text = stringResource(StringKey.FeedbackPageProjectFeedbackCellSubtitle),
                color = Color(0xFF580000).copy(alpha = 0.3f),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
        }
    }
}
