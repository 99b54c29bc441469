/*
 * Draws a fixed-size rounded badge with the white text "New", or nothing.
 */
package app.chat.intent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The red "New" badge (IntentBarIcons kind 2), drawn only when [enabled]. */
@Composable
fun NewBadge(enabled: Boolean) {
    // When disabled nothing is emitted, so the badge takes no space in its parent.
    if (enabled) {
        // The badge is 36 by 17 dp, and its 8.5 dp corner radius is half the height, so both ends
        // are fully round.
        Box(
            Modifier.width(36f.dp).height(17f.dp).background(Color(4294327099L), RoundedCornerShape(8.5f.dp)),
            contentAlignment = Alignment.Center
        ) {
            Text("New", color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Medium)
        }
    }
}
