/*
 * Draws a 56 dp prompt bar asking the user to turn on notifications, with a text button and a
 * close icon whose taps go straight to the caller's callbacks. It renders nothing unless isWebApp
 * is true. It keeps no state of its own, so whether the bar stays on screen after either tap is
 * decided by the caller.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import app.theme.AppFontFamily

object NotificationBanner {
    @Composable
    fun renderBanner(
        isWebApp: Boolean,
        onTurnOn: () -> Unit,
        onClose: () -> Unit,
        modifier: Modifier = Modifier
    ) {
        // Returning before any layout means the bar takes no space at all when isWebApp is false.
        if (!isWebApp) return

        // The caller's modifier comes first in the chain, so it wraps the fixed full width, 56 dp
        // height, amber background and 16 dp side padding.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(Color(0xFFFEF3C7))
                .padding(horizontal = 16.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1 gives the message whatever width the action row leaves, and it is cut
                // off after two lines instead of pushing the actions out of the bar.
                Text(
                    text = stringResource(StringKey.ChatListPageNeverMissAMessageTurnOnNotificationsNow),
                    modifier = Modifier.weight(1f),
                    color = Color(0xFF92400E),
                    fontSize = 13.sp,
                    fontFamily = AppFontFamily,
                    maxLines = 2
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Padding comes after clickable, so the 6 dp margin around the label is part
                    // of the touch area.
                    Box(
                        modifier = Modifier
                            .clickable(onClick = onTurnOn)
                            .padding(horizontal = 6.dp, vertical = 6.dp)
                    ) {
                        Text(
                            text = stringResource(StringKey.ChatListPageTurnOn),
                            color = Color(0xFF5D6402),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = AppFontFamily
                        )
                    }
                    // The modifier passed here sizes the icon to 20 dp and makes that 20 dp square
                    // the tap target for onClose.
                    TemplateComponents.showAssetIcon(
                        "close_notice_tips.svg",
                        "images",
                        "Close",
                        Modifier
                            .size(20.dp)
                            .clickable(onClick = onClose),
                        tint = Color(0xFF5D6402)
                    )
                }
            }
        }
    }
}
