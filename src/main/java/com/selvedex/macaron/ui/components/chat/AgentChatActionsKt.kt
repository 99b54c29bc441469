/*
 * Draws one pill-shaped button with two localized labels, an arrow and a cube icon in white on a
 * three-stop horizontal gradient, and calls onTap when it is pressed. The pill keeps its natural
 * width and sits at the start of a full-width row, and callers can only style the outer row
 * through modifier.
 */
package com.selvedex.macaron.ui.components.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.TemplateComponents.showResourceIcon

/**
 * GoToPlaybookRow — widget to navigate to the agent chat playbook.
 */
@Composable
fun GoToPlaybookRow(
    onTap: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The outer row spans the width only so that the weighted spacer at its end can push the pill
    // to the start instead of it being stretched or centered.
    Row(
        modifier = modifier.fillMaxWidth(),
    ) {
        // The 19.5dp radius is half the 39dp height, which makes both ends full semicircles; clip
        // comes before background and clickable so the gradient and the press ripple stay inside
        // that shape, and padding comes after clickable so the padded area is tappable too.
        Row(
            modifier = Modifier
                .height(39.dp)
                .clip(RoundedCornerShape(19.5.dp))
                .background(
                    Brush.horizontalGradient(
                        listOf(Color(0xFFFFC300), Color(0xFFFF5A70), Color(0xFFF63B3B))
                    )
                )
                .clickable { onTap() }
                .padding(horizontal = 30.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(StringKey.AgentChatViewGoTo),
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
            )
            showResourceIcon(
                iconRes = R.drawable.right_arrow_icon,
                message = "",
                modifier = Modifier.size(12.dp),
                tint = Color.White,
            )
            showResourceIcon(
                iconRes = R.drawable.cube,
                message = "",
                modifier = Modifier.size(20.dp),
                tint = Color.White,
            )
            // The negative offset pulls this label 4dp back toward the cube icon, cancelling the
            // spacedBy gap visually; offset moves only drawing, so the row still measures the
            // original width.
            Text(
                text = stringResource(StringKey.AgentChatViewPlaybook),
                modifier = Modifier.offset(x = (-4).dp),
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        // Takes all leftover width so the pill stays at its measured size at the start of the row.
        Spacer(modifier = Modifier.weight(1f))
    }
}
