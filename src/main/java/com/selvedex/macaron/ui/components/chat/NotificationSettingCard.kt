/*
 * Renders a compact, rounded row for a notification's project: a small tinted tile with the
 * project name's first character, then a localized line of text that includes the project name.
 * Tapping the row passes the current context and the project id to
 * WebBrowserLauncher.launchProject. The composable keeps no state of its own and reads everything
 * from the NotificationProject it is given.
 */
package com.selvedex.macaron.ui.components.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auth.locals.WebBrowserLauncher
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.models.NotificationProject

@Composable
fun showNotificationSetting(
    notificationProject: NotificationProject,
    modifier: Modifier = Modifier
) {
    // The context is read here during composition because the click lambda is not composable and
    // cannot read LocalContext itself, so the lambda captures this value.
    val context = LocalContext.current

    // Modifier order matters: clip comes before background and clickable, so both the tint and the
    // tap ripple follow the 16dp rounded shape. Padding comes after clickable, so taps on the
    // padded edges still count.
    Row(
        modifier = modifier
            .height(32.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(Color(0, 0, 0, 7))
            .clickable {
                // Open the project this notification belongs to
                if (notificationProject.projectId.isNotEmpty()) {
                    // Without an id the click does nothing (the app opens projects by id only).
                    WebBrowserLauncher.launchProject(
                        context,
                        notificationProject.projectId,
                        null
                    )
                }
            }
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Project color from its RGB values, if set
        val iconColor = notificationProject.iconRgb?.let { rgb ->
            Color(
                red = rgb.r / 255f,
                green = rgb.g / 255f,
                blue = rgb.b / 255f
            )
        } ?: Color.Unspecified

        // Project icon
        Surface(
            modifier = Modifier.size(20.dp),
            shape = RoundedCornerShape(7.dp),
            color = iconColor
        ) {
            Box(contentAlignment = Alignment.Center) {
                // take(1) gives at most one character, so an empty project name leaves the tile
                // blank instead of throwing.
                Text(text = notificationProject.projectName.take(1))
            }
        }

        // Fixed 8dp gap between the icon tile and the text.
        Spacer(modifier = Modifier.width(8.dp))

        // Localized notification text with the project name
        val text = String.format(
            StringManager.getString(StringKey.NotificationSettingFromMacaron),
            " Macaron: ${notificationProject.projectName}"
        )

        // The localized pattern's placeholder receives " Macaron: " plus the name, including the
        // leading space, so a project named "Docs" is inserted as " Macaron: Docs".
        Text(
            text = text,
            color = Color(0xFF595856),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
