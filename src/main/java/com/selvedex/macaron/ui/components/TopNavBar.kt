package com.selvedex.macaron.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.selvedex.macaron.R

/**
 * The capsule at the right of the project top bar: a menu button (more_icon) and a close button
 * (ic_close_2) on the same translucent white background as the back button.
 */
@Composable
fun TopNavBar(onMenuClick: () -> Unit, onHomeClick: () -> Unit) {
    Row(
        modifier = Modifier
            .height(40.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(Color.White.copy(alpha = 0.78f)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.width(44.dp).fillMaxHeight().clickable { onMenuClick() },
            contentAlignment = Alignment.Center
        ) {
            Icon(painterResource(R.drawable.more_icon), "更多", Modifier.size(20.dp), tint = Color.Black)
        }
        Box(Modifier.width(0.5.dp).height(18.dp).background(Color.Black.copy(alpha = 0.15f)))
        Box(
            modifier = Modifier.width(44.dp).fillMaxHeight().clickable { onHomeClick() },
            contentAlignment = Alignment.Center
        ) {
            Icon(painterResource(R.drawable.ic_close_2), "关闭", Modifier.size(20.dp), tint = Color.Black)
        }
    }
}
