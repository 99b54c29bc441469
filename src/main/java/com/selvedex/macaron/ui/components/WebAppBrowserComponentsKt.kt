/*
 * Builds the Compose UI overlaid on a web app project screen: a loading view with a bouncing icon,
 * titles, a progress bar and action buttons, a failure view with an optional retry, a password
 * screen, and a cancel confirmation dialog. ProjectContent is the entry point; it reads
 * overlayState from OverlayViewModel and picks which view to compose, while the smaller
 * composables above it only render what they are passed. User actions go back to the view model
 * through its retry, confirm, dismiss and password callbacks.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.ui.viewmodels.ButtonUiState
import com.selvedex.macaron.ui.viewmodels.OverlayProjectInfo
import com.selvedex.macaron.ui.viewmodels.OverlayViewModel
import com.selvedex.macaron.ui.viewmodels.PasswordVerificationViewModel

@Composable
fun ActionButton(
    button: ButtonUiState,
    modifier: Modifier = Modifier
) {
    // RoundedCornerShape(50) takes a percentage, so the corners round to half the height and the
    // button becomes a pill. The outer padding of 0.25.dp is applied after the shadow, so the
    // button surface sits slightly inside its shadow. Disabled buttons keep the white container at
    // 60 percent alpha.
    Button(
        onClick = button.onClick,
        modifier = modifier
            .shadow(
                elevation = 20.dp,
                ambientColor = Color(0x12463400),
                spotColor = Color(0x12463400)
            )
            .padding(0.25.dp),
        enabled = button.isEnabled,
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.White,
            disabledContainerColor = Color.White.copy(alpha = 0.6f)
        ),
        contentPadding = PaddingValues(start = 38.dp, top = 11.dp, end = 39.dp, bottom = 11.dp)
    ) {
        Text(text = button.text)
    }
}

@Composable
fun ItemList(items: List<ButtonUiState>) {
    // Buttons are laid out in list order with 12 dp between them. The Row does not scroll, so
    // every button is placed on one line.
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        items.forEach { item ->
            ActionButton(item)
        }
    }
}

@Composable
fun BouncingMessage(
    text: String?,
    caption: String,
    message: Boolean,
    modifier: Modifier = Modifier
) {
    // Animated offset while bouncing, a constant zero otherwise
    val bounceOffset: State<Float> = if (message) {
        // The value rises from 0 to 1 over 1000 ms and then jumps back to 0 with
        // RepeatMode.Restart, so the motion repeats for as long as message stays true.
        rememberInfiniteTransition(label = "bounce").animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = keyframes { durationMillis = 1000 },
                repeatMode = RepeatMode.Restart
            ),
            label = "bounceOffset"
        )
    } else {
        // Without the animation a fixed state holding 0 is used, so the graphicsLayer below reads
        // a State in both branches.
        remember { mutableFloatStateOf(0f) }
    }
    // translationY is in pixels and is negated, so the icon moves upward by the current offset and
    // never below its resting place.
    Box(
        modifier = modifier.graphicsLayer { translationY = -bounceOffset.value }
    ) {
        ProjectIcon(text, caption, size = 80.dp, cornerRadius = 32.dp)
    }
}

@Composable
fun ConfirmDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // Tapping outside the dialog and tapping the dismiss button both call onDismiss, so the caller
    // treats them as the same action.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm) {
                Text(text = "")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(text = "")
            }
        },
        title = { Text(text = "") },
        text = { Text(text = "") }
    )
}

@Composable
fun BrokenProjectOverlay(
    overlayViewModel: OverlayViewModel,
    projectInfo: OverlayProjectInfo,
    showRetry: Boolean,
    modifier: Modifier = Modifier
) {
    // Padding is applied before background, so the cream fill is inset by 60 dp on the left and
    // right rather than filling the whole width.
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 60.dp)
            .background(Color(0xFFF9F7F1))
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // With a null projectId the caption falls back to an empty string.
            ProjectIcon(
                projectInfo.icon,
                overlayViewModel.webBrowserViewModel.projectId ?: "",
                size = 80.dp,
                cornerRadius = 32.dp
            )

            Spacer(modifier = Modifier.height(16.dp))

            Text(
                text = StringManager.getString(StringKey.WebAppBrowserProjectBrokenTitle),
                modifier = Modifier,
                color = Color.Black,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(16.dp))

            Text(
                text = StringManager.getString(StringKey.WebAppBrowserProjectBrokenSubtitle),
                modifier = Modifier,
                color = Color(0x59161615),
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )

            if (showRetry) {
                Spacer(modifier = Modifier.height(24.dp))
                // isRetrying drives both the enabled flag and the label. While a retry is running
                // the button is disabled and shows "...", so it cannot start a second retry.
                val isRetrying by remember { derivedStateOf { overlayViewModel.isRetrying } }
                // The styling repeats ActionButton so that this button looks like the buttons in
                // the loading view.
                Button(
                    onClick = { overlayViewModel.retry() },
                    modifier = Modifier
                        .shadow(
                            elevation = 20.dp,
                            ambientColor = Color(0x12463400),
                            spotColor = Color(0x12463400)
                        )
                        .padding(0.25.dp),
                    enabled = !isRetrying,
                    shape = RoundedCornerShape(50),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.White,
                        disabledContainerColor = Color.White.copy(alpha = 0.6f)
                    ),
                    contentPadding = PaddingValues(start = 38.dp, top = 11.dp, end = 39.dp, bottom = 11.dp)
                ) {
                    Text(text = if (isRetrying) "..." else "Retry")
                }
            }
        }
    }
}

@Composable
fun TitleText(
    text: String
) {
    Text(
        text = text,
        modifier = Modifier,
        color = Color.Black,
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center
    )
}

@Composable
fun ProgressBar(
    progress: Float,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .height(8.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(Color(0xFFE0E0E0))
    ) {
        // The progress is clamped to 0..1. For example, 1.4 fills the whole track, -0.2 becomes 0
        // and no fill is drawn, and 0.5 fills half the width through fillMaxWidth(0.5f).
        val project = progress.coerceIn(0f, 1f)
        if (project > 0f) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(project)
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color(0xFF8CA72B))
            )
        }
    }
}

@Composable
fun ProjectContent(
    overlayViewModel: OverlayViewModel,
    modifier: Modifier = Modifier
) {
    // All overlay flags below are read from this one state. The branches take precedence in order:
    // password verification first, then the failed state, then the loading content.
    val uiState by remember { derivedStateOf { overlayViewModel.overlayState } }
    if (uiState.isVisible) {
        if (uiState.showPasswordVerification) {
            // A null projectId becomes an empty string, which is then part of the remember key.
            val appId = overlayViewModel.webBrowserViewModel.projectId ?: ""
            val project = overlayViewModel.webBrowserViewModel.projectState.value?.getAction()
            val userId = overlayViewModel.prefilledPassword
            // The view model is rebuilt only when appId or the prefilled password changes, so it
            // lives across recompositions. Its success callback calls onPasswordVerified on the
            // overlay view model.
            val passwordViewModel = remember(appId, userId) {
                PasswordVerificationViewModel(appId, { overlayViewModel.onPasswordVerified() }, userId)
            }
            showPasswordScreen(passwordViewModel, project?.projectName, project?.icon, modifier)
        } else if (uiState.showFailedState) {
            // Only the project name and icon come from the project action. The other
            // OverlayProjectInfo fields are filled with 0L, 0L and null, and a missing name
            // becomes an empty string.
            val project = overlayViewModel.webBrowserViewModel.projectState.value?.getAction()
            BrokenProjectOverlay(
                overlayViewModel,
                OverlayProjectInfo(project?.projectName ?: "", project?.icon, 0L, 0L, null),
                uiState.showRetryButton,
                modifier
            )
        } else {
            Box(
                modifier = modifier
                    .fillMaxSize()
                    .background(Color(0xFFF9F7F1))
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(32.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The bounce runs only while showBounceAnimation is true. Otherwise the icon
                    // stays at rest.
                    BouncingMessage(
                        text = uiState.iconUrl,
                        caption = overlayViewModel.webBrowserViewModel.projectId ?: "",
                        message = uiState.showBounceAnimation
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    val title = uiState.mainTitle
                    // Null or empty titles are skipped, but the spacer after them is still added,
                    // so spacing stays the same.
                    if (!title.isNullOrEmpty()) {
                        TitleText(text = title)
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    val message = uiState.subTitle
                    if (!message.isNullOrEmpty()) {
                        Text(
                            text = message,
                            color = Color(0xFFAEADA9),
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                    // The progress bar is 261 dp wide, and its spacer is added only when the bar
                    // is shown.
                    if (uiState.showProgress) {
                        Spacer(modifier = Modifier.height(16.dp))
                        ProgressBar(
                            progress = uiState.progress,
                            modifier = Modifier.width(261.dp)
                        )
                    }
                    // The buttons and their spacer are added only when at least one button exists.
                    if (uiState.buttons.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(24.dp))
                        ItemList(items = uiState.buttons)
                    }
                }
            }
        }
    }
    // This check sits outside the isVisible block, so the dialog can appear even while the overlay
    // itself is hidden. Confirm and dismiss go to the view model, which controls this flag.
    if (uiState.showCancelConfirmDialog) {
        ConfirmDialog(
            onConfirm = { overlayViewModel.confirmDialog() },
            onDismiss = { overlayViewModel.dismissDialog() }
        )
    }
}
