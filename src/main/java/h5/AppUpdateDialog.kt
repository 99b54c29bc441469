/*
 * Shows a modal update prompt with these layers: a dimmed full-screen backdrop, a white card
 * holding a header image, a title, a message and an upgrade button, a round close button under the
 * card, and a logo that overlaps the card's top. A single visible flag drives every animation. It
 * turns true after the first composition and false in dismissDialogAction, so the exit plays the
 * entry animations in reverse. The close button and system back hide the dialog, wait for the
 * exit, then call onDismiss. The upgrade button calls onUpgrade first and then takes the same exit
 * path.
 */
package h5

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.TemplateComponents
import com.selvedex.macaron.ui.components.PrimaryButton
import app.theme.AppFontFamily
import kotlinx.coroutines.launch

/**
 * App update dialog
 * Displays update prompt with background image
 */
@Composable
fun AppUpdateDialog(
    onUpgrade: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Starts false, so the first frame renders every animated value at its hidden target. Changing
    // this flag is the only thing that triggers entry and exit.
    val visible = remember { mutableStateOf(false) }
    // Tied to this composition. Coroutines launched from the click and back handlers are cancelled
    // if the dialog leaves composition, including during the 300 ms exit delay.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Resolved once during composition and captured by the upgrade click handler, which passes it
    // to the toast.
    val toastMessage = stringResource(StringKey.AppUpdateUpdatingQuietlyInTheBackground)

    // Start the enter animation
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once when the dialog enters composition. Setting the flag
        // after the first frame gives the animations a hidden start value to animate from.
        visible.value = true
    }

    // Intercepts system back while the dialog is composed and sends it through the same animated
    // dismissal as the close button.
    BackHandler {
        scope.launch { dismissDialogAction(onDismiss, visible) }
    }

    // Background overlay animation
    val backgroundAlpha by animateFloatAsState(
        targetValue = if (visible.value) 0.5f else 0f,
        animationSpec = tween(300),
        label = "background_alpha"
    )

    // Content animation
    val contentAlpha by animateFloatAsState(
        targetValue = if (visible.value) 1f else 0f,
        animationSpec = tween(300),
        label = "content_alpha"
    )

    // Offsets are in pixels because they feed graphicsLayer.translationY. Hidden content sits 50
    // px lower and springs up to 0, and a damping ratio below 1 lets it overshoot slightly before
    // settling.
    val contentOffset by animateFloatAsState(
        targetValue = if (visible.value) 0f else 50f,
        animationSpec = spring(
            dampingRatio = 0.8f,
            stiffness = 300f
        ),
        label = "content_offset"
    )

    // Close button animation
    val closeAlpha by animateFloatAsState(
        targetValue = if (visible.value) 1f else 0f,
        animationSpec = tween(300),
        label = "close_alpha"
    )

    // Image animation
    val imageAlpha by animateFloatAsState(
        targetValue = if (visible.value) 1f else 0f,
        animationSpec = tween(300),
        label = "image_alpha"
    )

    // Uses the same spring as the card, so logo and card rise together. The logo needs its own
    // layer because it is drawn outside the card's Column.
    val imageOffset by animateFloatAsState(
        targetValue = if (visible.value) 0f else 50f,
        animationSpec = spring(
            dampingRatio = 0.8f,
            stiffness = 300f
        ),
        label = "image_offset"
    )

    // Children stack in order, so the dialog content draws above the dimmed backdrop.
    Box(Modifier.fillMaxSize()) {
        Box(
            Modifier.fillMaxSize()
                .background(Color.Black.copy(alpha = backgroundAlpha))
                .clickable(enabled = false) {}
        )
        // The 45 dp side padding sets the card width. The logo is placed in this same Box so it
        // can overlap the card.
        Box(
            Modifier.align(Alignment.Center)
                .fillMaxWidth()
                .padding(horizontal = 45.dp)
        ) {
            // The 62 dp top padding moves the card down while the 167 dp logo stays at TopCenter,
            // so 167 − 62 = 105 dp of the logo hangs over the card's upper part.
            Column(
                modifier = Modifier.align(Alignment.Center)
                    .padding(top = 62.dp)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Alpha and offset are applied in a graphics layer, so the fade and slide only
                // redraw and don't relayout. The background and clip give the card 24 dp rounded
                // corners, which also trim the header image.
                Box(
                    Modifier.graphicsLayer {
                        alpha = contentAlpha
                        translationY = contentOffset
                    }
                        .background(Color.White, RoundedCornerShape(24.dp))
                        .clip(RoundedCornerShape(24.dp))
                ) {
                    // The cropped header art fills the card's top 186 dp. The text column's 120 dp
                    // top padding starts the title over the lower 186 − 120 = 66 dp of this image.
                    TemplateComponents.showAssetIcon(
                        "update_bg.png",
                        "images",
                        null,
                        Modifier.align(Alignment.TopStart).fillMaxWidth().height(186.dp),
                        ContentScale.Crop
                    )
                    // This column inherits contentAlpha and contentOffset from the card's layer,
                    // so the text fades and moves together with the card.
                    Column(
                        modifier = Modifier
                            .padding(24.dp, 120.dp, 24.dp, 22.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(StringKey.AppUpdateNewVersionAvailable),
                            modifier = Modifier.fillMaxWidth(),
                            color = Color(0xFF161615),
                            fontSize = 20.sp,
                            fontWeight = FontWeight(600),
                            fontFamily = AppFontFamily,
                            textAlign = TextAlign.Center
                        )
                        Spacer(Modifier.height(12.dp))
                        Text(
                            text = stringResource(StringKey.AppUpdateUpdateNowToEnjoyMacaronLatestImprovements),
                            modifier = Modifier.fillMaxWidth(),
                            color = Color(0xFF595856),
                            fontSize = 14.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = AppFontFamily,
                            textAlign = TextAlign.Center,
                            lineHeight = 22.sp
                        )
                        Spacer(Modifier.height(22.dp))
                        // The button does not dismiss on its own. The launched helper shows the
                        // toast, calls onUpgrade at once, and then animates the dialog out.
                        PrimaryButton(
                            stringResource(StringKey.AppUpdateUpgradeNow),
                            {
                                scope.launch {
                                    // Arguments map by position. onUpgrade fills the helper's
                                    // onComplete, and onDismiss fills its parameter named
                                    // onUpgrade, so the dialog's onDismiss is what runs after the
                                    // exit animation.
                                    showToastAndUpgradeAction(context, toastMessage, onUpgrade, scope, onDismiss, visible)
                                }
                            },
                            Modifier.fillMaxWidth().height(50.dp),
                            cornerRadius = 25.dp
                        )
                    }
                }
                // The close button sits 32 dp below the card. It fades with its own alpha but does
                // not slide.
                Spacer(Modifier.height(32.dp))
                Box(
                    modifier = Modifier.size(36.dp)
                        .graphicsLayer { alpha = closeAlpha }
                        .background(Color(0x33FFFFFF), CircleShape)
                        .clickable {
                            // Follows the same dismissal path as back: hide, wait 300 ms, then
                            // call onDismiss.
                            scope.launch { dismissDialogAction(onDismiss, visible) }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    TemplateComponents.showAssetIcon(
                        "update_close.svg",
                        "images",
                        modifier = Modifier.size(12.dp),
                        tint = Color.White
                    )
                }
            }
            // Drawn after the Column, so the logo renders above the card. Fit keeps its aspect
            // ratio inside the 167 dp height.
            TemplateComponents.showAssetIcon(
                "update_macaron_logo.png",
                "images",
                null,
                Modifier.align(Alignment.TopCenter)
                    .fillMaxWidth()
                    .height(167.dp)
                    .graphicsLayer {
                        alpha = imageAlpha
                        translationY = imageOffset
                    },
                ContentScale.Fit
            )
        }
    }
}
