/*
 * Draws a full-screen modal for one server notification config over a translucent black scrim. A
 * centred column holds a white rounded card with the image, the optional texts and the confirm
 * button, then a gap and a round close button below the card. The caller decides when it shows:
 * this code only calls onConfirm or onDismiss, and the dialog stays on screen, holding the back
 * press, until the caller stops composing it.
 */
package app.common

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppFontFamily
import coil.compose.AsyncImage
import com.selvedex.macaron.shared.network.models.GetNotificationConfigReplyConfig
import com.selvedex.macaron.ui.components.TemplateComponents
import com.selvedex.macaron.ui.components.PrimaryButton

/**
 * Server notification modal (feature news or a playbook recommendation): the config's image, title
 * and content on a card, its button_content on the confirm button, and a close button below.
 * Tapping outside the card does nothing; back and the close button dismiss.
 */
@Composable
fun NotificationConfigDialog(
    config: GetNotificationConfigReplyConfig,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // BackHandler is enabled for as long as this composable is in composition. A back press
    // therefore calls onDismiss instead of leaving the screen, and it keeps doing so until the
    // caller removes the dialog.
    BackHandler { onDismiss() }
    Box(modifier.fillMaxSize()) {
        // The scrim is drawn first, so it lies beneath the card and the close button. Its click
        // handler is disabled and empty, so a tap on it calls neither callback.
        Box(
            Modifier.fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f))
                .clickable(enabled = false) {}
        )
        // The 45 dp padding on each side sets the card's width from the screen width. Card, gap
        // and close button are centred vertically as one group.
        Column(
            modifier = Modifier.align(Alignment.Center).fillMaxWidth().padding(horizontal = 45.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The background and the clip use the same 24 dp shape, so the image at the top of the
            // card is cut to the rounded corners as well.
            Column(
                modifier = Modifier.fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(24.dp))
                    .clip(RoundedCornerShape(24.dp)),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The image fills a fixed 186 dp band. Crop cuts the edges of any image whose
                // aspect ratio differs, and the null contentDescription leaves the image out for
                // accessibility services.
                AsyncImage(
                    model = config.imageUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth().height(186.dp),
                    contentScale = ContentScale.Crop
                )
                Column(
                    modifier = Modifier.padding(24.dp, 20.dp, 24.dp, 22.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Each text block is shown only when its string is non-empty, and its spacer
                    // goes with it. For example, with an empty title and content "Hi", the content
                    // starts right after the 20 dp top padding, with no 12 dp gap above it.
                    if (config.title.isNotEmpty()) {
                        Text(
                            text = config.title,
                            modifier = Modifier.fillMaxWidth(),
                            color = Color(0xFF161615),
                            fontSize = 20.sp,
                            fontWeight = FontWeight(600),
                            fontFamily = AppFontFamily,
                            textAlign = TextAlign.Center
                        )
                        Spacer(Modifier.height(12.dp))
                    }
                    if (config.content.isNotEmpty()) {
                        Text(
                            text = config.content,
                            modifier = Modifier.fillMaxWidth(),
                            color = Color(0xFF595856),
                            fontSize = 14.sp,
                            fontFamily = AppFontFamily,
                            textAlign = TextAlign.Center,
                            lineHeight = 22.sp
                        )
                        Spacer(Modifier.height(22.dp))
                    }
                    // With an empty buttonContent no confirm button is drawn, so onConfirm cannot
                    // be reached and only back or the close button remain.
                    if (config.buttonContent.isNotEmpty()) {
                        PrimaryButton(
                            config.buttonContent,
                            onConfirm,
                            Modifier.fillMaxWidth().height(50.dp),
                            cornerRadius = 25.dp
                        )
                    }
                }
            }
            Spacer(Modifier.height(32.dp))
            // This is a 36 dp round tap target on a translucent white fill. It calls onDismiss,
            // the same as a back press.
            Box(
                modifier = Modifier.size(36.dp)
                    .background(Color(0x33FFFFFF), CircleShape)
                    .clickable { onDismiss() },
                contentAlignment = Alignment.Center
            ) {
                // The 12 dp icon is loaded by file name from the "images" assets folder and tinted
                // white.
                TemplateComponents.showAssetIcon("update_close.svg", "images", modifier = Modifier.size(12.dp), tint = Color.White)
            }
        }
    }
}
