/*
 * Shows a bottom sheet that asks the user to turn on notifications, with a dimmed backdrop behind
 * it. PushPermissionDialog owns the visibility state: it sets isVisible to true after the first
 * composition so the sheet animates in. Its local dismiss() sets isVisible to false, waits 300 ms
 * and then calls onDismiss. AnimatedSheetContent reads isVisible to slide and fade the sheet, and
 * sizes a background image from the screen width. PushPermissionDescription places text blocks
 * over that image at coordinates scaled from a fixed design. Back press, backdrop tap, the close
 * button and confirm all go through dismiss().
 */
package app.pushpermission

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.CategoryComponents
import kotlinx.coroutines.launch

/**
 * Emits two title and subtitle blocks as children of whatever Box calls it, so each block starts
 * at that Box's top start and is moved by its offset. The width and height arguments are plain
 * floats that are read as dp.
 */
@Composable
fun PushPermissionDescription(width: Float, height: Float) {
    // Positions are scaled from a 430 x 353 design of the background image
    val scaleX = (width / 430).dp
    // The caller passes height = 0.82 * width, so the two scales stay nearly equal. For width 400,
    // scaleX = 400/430 ≈ 0.930dp and scaleY = 328/353 ≈ 0.929dp, which puts the first block at
    // about (108.8dp, 99.4dp).
    val scaleY = (height / 353).dp
    Box(
        modifier = Modifier.offset(x = 117 * scaleX, y = 107 * scaleY)
            .size(width = 280 * scaleX, height = 70 * scaleY),
    ) {
        // SpaceBetween within the scaled height, minus the 8dp vertical padding, pins the title to
        // the top and the subtitle to the bottom of the block.
        Column(
            modifier = Modifier.fillMaxSize().padding(vertical = 8.dp),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                text = stringResource(StringKey.PushPermissionSheetViewFirstTitle),
                color = Color(0xFF2A2A29),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start,
            )
            Text(
                text = stringResource(StringKey.PushPermissionSheetViewFirstSubtitle),
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start,
            )
        }
    }
    // The second block uses the same layout, placed lower and narrower in design units.
    Box(
        modifier = Modifier.offset(x = 131 * scaleX, y = 217 * scaleY)
            .size(width = 252 * scaleX, height = 70 * scaleY),
    ) {
        Column(
            modifier = Modifier.fillMaxSize().padding(vertical = 8.dp),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                text = stringResource(StringKey.PushPermissionSheetViewSecondTitle),
                color = Color(0xFF2A2A29),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start,
            )
            Text(
                text = stringResource(StringKey.PushPermissionSheetViewSecondSubtitle),
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start,
            )
        }
    }
}

@Composable
fun PushPermissionDialog(
    onSure: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // isVisible starts false so the first frame is hidden, and the change made in LaunchedEffect
    // is what animates the sheet in.
    var isVisible by remember { mutableStateOf(false) }
    // This latch is never cleared, so onDismiss runs at most once while this dialog stays
    // composed, even after repeated taps or back presses.
    var isDismissing by remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    fun dismiss() {
        if (isDismissing) return
        isDismissing = true
        coroutineScope.launch {
            isVisible = false
            // 300 ms matches the tween used for both alphas. The spring for the sheet offset has
            // no fixed length and may still be moving when onDismiss runs.
            kotlinx.coroutines.delay(300) // 等待动画结束
            onDismiss()
        }
    }

    // 触发进入动画
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs once, after the first composition.
        isVisible = true
    }

    // 添加系统返回键监听
    BackHandler {
        // While this is composed, the system back press closes the sheet through the same animated
        // path instead of going back.
        dismiss()
    }

    // The backdrop dims from 0 up to 50 percent black.
    val backgroundAlpha by animateFloatAsState(
        targetValue = if (isVisible) 0.5f else 0f,
        animationSpec = tween(300),
        label = "background_alpha"
    )

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // This full-screen backdrop is drawn first, so the sheet drawn after it covers the bottom
        // and takes taps there. A tap anywhere else dismisses the sheet.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = backgroundAlpha))
                .clickable(onClick = { dismiss() })
        )
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            // The weighted Spacer takes all the height the sheet leaves free, which pins the sheet
            // to the bottom.
            Spacer(modifier = Modifier.weight(1f))
            AnimatedSheetContent(
                isVisible = isVisible,
                onDismiss = { dismiss() },
                onSure = {
                    onSure()
                    dismiss()
                },
            )
        }
    }
}


@Composable
fun AnimatedSheetContent(
    isVisible: Boolean,
    onDismiss: () -> Unit,
    onSure: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The screen width in dp is used as a float so the image height and the text positions all
    // scale from it.
    val scaleValue = LocalConfiguration.current.screenWidthDp.toFloat()
    // This ratio keeps the design proportions: a 430dp wide screen gives a height of about 352.6,
    // close to the 353 in the design.
    val height = scaleValue * 0.82f
    // translationY is in pixels, so the hidden state sits 200 px below the resting position. The
    // damping ratio of 0.8 gives a small overshoot.
    val offsetY by animateFloatAsState(
        targetValue = if (isVisible) 0f else 200f,
        animationSpec = spring(
            dampingRatio = 0.8f,
            stiffness = 300f
        ),
        label = "sheet_offset"
    )

    val alpha by animateFloatAsState(
        targetValue = if (isVisible) 1f else 0f,
        animationSpec = tween(300),
        label = "sheet_alpha"
    )

    // The graphicsLayer comes before clip and background, so the whole sheet moves and fades as
    // one. Layout still reserves its space at offset 0.
    Column(
        modifier = Modifier.fillMaxWidth()
            .graphicsLayer {
                translationY = offsetY
                this.alpha = alpha
            }
            .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
            .background(Color(0xFFF9F7F1))
            .padding(bottom = 44.dp),
    ) {
        Box(modifier = Modifier.fillMaxWidth().height(height.dp)) {
            // ContentScale.FillBounds stretches the image to fill the box, so it scales with the
            // screen width just as the text positions do.
            Image(
                painter = painterResource(id = R.drawable.push_sheet_bg),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds,
            )
            IconButton(
                onClick = onDismiss,
                modifier = Modifier.align(Alignment.TopEnd).padding(top = 20.dp, end = 20.dp).size(36.dp),
            ) {
                Icon(imageVector = Icons.Default.Close, contentDescription = null)
            }
            // The width and box height given here are the same ones used to size the image, so the
            // text stays aligned with it.
            PushPermissionDescription(scaleValue, height)
        }
        Text(
            text = stringResource(StringKey.PushPermissionSheetViewLetStayConnected),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp).padding(top = 0.dp),
            color = Color.Black,
            fontSize = 26.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
        Text(
            text = stringResource(StringKey.PushPermissionSheetViewNotificationsAreCurrentlyDisabled),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp).padding(top = 15.dp),
            color = Color(0xFF595856),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
        )
        // Confirm calls onSure, which in PushPermissionDialog also closes the sheet.
        CategoryComponents.textButton(
            text = stringResource(StringKey.PushPermissionSheetViewSure),
            onClick = onSure,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp).padding(top = 50.dp).height(50.dp),
            fontSize = 25,
        )
    }
}
