/*
 * Renders a project passcode card and a full-screen overlay that hosts it. showPasscodeDialog owns
 * one visibility flag. It sets the flag to true after first composition and passes it to
 * showPasscodeSheet, which animates the card's vertical offset and opacity from it. Taps on the
 * scrim and on the card's cancel button both go through one dismiss lambda, which clears the flag
 * and then calls the caller's onDismiss. Copying puts the passcode on the clipboard and then runs
 * that same dismiss, and loadAssetImage draws the card's bundled images through Coil.
 */
package app.daldenix.link

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppFontFamily
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.models.AgentStatus
import com.selvedex.macaron.shared.network.models.GetProjectShareStatusReplyIconRgb
import com.selvedex.macaron.ui.components.ShowAgentStatus
import com.selvedex.macaron.ui.components.PrimaryButton
import com.selvedex.macaron.ui.components.ProjectIcon

/**
 * PasscodeScreens.kt
 *
 * 项目入口码 (Passcode) 分享 UI 层
 *
 * 实现内容:
 * - showPasscodeSheet (入口码卡片，带使用指引)
 * - showPasscodeDialog (居中弹窗版本)
 * - 卡片动画 spring 位移 / 淡入淡出
 */

/**
 * 从 assets 加载图片
 */
@Composable
fun loadAssetImage(
    modifier: Modifier,
    path: String,
) {
    // The context is only needed to build the Coil ImageRequest. The path is appended to the
    // android_asset file URI, so "images/passcode/tipSend.png" is read from the app's assets
    // folder.
    val context = LocalContext.current
    // Crossfade fades each image in once it loads, and the null contentDescription makes
    // accessibility services treat these images as decorative.
    AsyncImage(
        model = ImageRequest.Builder(context)
            .data("file:///android_asset/$path")
            .crossfade(true)
            .build(),
        contentDescription = null,
        modifier = modifier,
    )
}

/**
 * 入口码卡片
 */
@Composable
fun showPasscodeSheet(
    projectId: String,
    passcode: String,
    logoUrl: String,
    iconRgb: GetProjectShareStatusReplyIconRgb?,
    isVisible: Boolean,
    onDismiss: () -> Unit,
    onCopy: () -> Unit,
) {
    // The target is a plain float later read as dp. When hidden the card rests 200 dp below its
    // place, and the spring with damping 0.8 brings it back to 0 with only slight overshoot.
    val slideOffset by animateFloatAsState(
        targetValue = if (isVisible) 0f else 200f,
        animationSpec = spring(
            dampingRatio = 0.8f,
            stiffness = 300f
        ),
        label = "main_offset",
    )

    // Opacity runs on a fixed 300 ms tween, apart from the spring, so the fade and the slide can
    // finish at different moments.
    val alpha by animateFloatAsState(
        targetValue = if (isVisible) 1f else 0f,
        animationSpec = tween(durationMillis = 300),
        label = "main_alpha",
    )

    // 图标颜色 (当前未使用)
    val iconColor = iconRgb?.let {
        Color(
            red = it.r.coerceIn(0L, 255L) / 255f,
            green = it.g.coerceIn(0L, 255L) / 255f,
            blue = it.b.coerceIn(0L, 255L) / 255f,
        )
    } ?: Color(0xFF7340A6)

    // Placing graphicsLayer before background and clip means the offset and alpha move the
    // gradient, the clip and all children as one layer, with no new measure or layout.
    Box(
        modifier = Modifier
            .padding(horizontal = 32.dp)
            .fillMaxWidth()
            .graphicsLayer {
                // Converts the animated value using the current density, so for example 200f
                // becomes 200.dp expressed in pixels.
                translationY = slideOffset.dp.toPx()
                // The this qualifier is needed because the local alpha delegate shadows the layer
                // scope's own alpha property.
                this.alpha = alpha
            }
            .background(
                brush = Brush.verticalGradient(
                    listOf(Color(0xFFFBC1B6), Color(0xFFF9F7F1), Color(0xFFFFFFFF))
                ),
                shape = RoundedCornerShape(24.dp),
            )
            .clip(RoundedCornerShape(24.dp)),
    ) {
        // Bottom padding is zero because the trailing 4 dp spacer under the cancel button supplies
        // the bottom gap.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 0.dp)
                // 吞掉卡片上的点击，避免穿透到背景
                .pointerInput(Unit) { detectTapGestures { } },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(20.dp))

            // The box is 110 dp, leaving 10 dp under the 100 dp icon for its bottom padding. The
            // arrow is aligned to the bottom end and then offset outward from there.
            Box(
                modifier = Modifier.size(110.dp),
                contentAlignment = Alignment.Center
            ) {
                // Logo
                ProjectIcon(
                    mediaUrl = logoUrl.ifEmpty { null },
                    projectId = projectId,
                    size = 100.dp,
                    modifier = Modifier.padding(bottom = 10.dp),
                )

                // 向下箭头提示
                loadAssetImage(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .offset(x = 65.dp, y = 10.dp)
                        .size(72.dp),
                    path = "images/passcode/tipArrowDown.png",
                )
            }

            Spacer(modifier = Modifier.height(10.dp))

            // The outer padding insets the red strip 18 dp from the column, and the inner 2 dp
            // padding leaves a thin red edge around the white passcode row.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 18.dp)
                    .background(Color(0xFFFA4953), RoundedCornerShape(14.dp))
                    .padding(horizontal = 2.dp, vertical = 2.dp),
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Spacer(modifier = Modifier.height(6.dp))

                    Text(
                        text = stringResource(StringKey.WebAppBrowserSendThisInChat),
                        style = androidx.compose.ui.text.TextStyle(
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = AppFontFamily,
                            textAlign = TextAlign.Center,
                        ),
                    )

                    Spacer(modifier = Modifier.height(8.dp))

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.White, RoundedCornerShape(12.dp))
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // This empty 24 dp box mirrors the 24 dp send icon on the right, so the
                        // weighted passcode text is centred in the row and not shifted left.
                        Box(modifier = Modifier.size(24.dp))

                        // Passcode text
                        Text(
                            text = passcode,
                            modifier = Modifier.weight(1f),
                            style = androidx.compose.ui.text.TextStyle(
                                color = Color(0xFF2A2A29),
                                fontSize = 16.sp,
                                fontWeight = FontWeight(400),
                                fontFamily = AppFontFamily,
                                textAlign = TextAlign.Center,
                            ),
                        )

                        // The icon has a fixed size and no click handler, so the whole row is
                        // display only and copying happens solely through the button below.
                        loadAssetImage(
                            modifier = Modifier.size(24.dp),
                            path = "images/passcode/tipSend.png",
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(20.dp))

            Text(
                text = stringResource(StringKey.WebAppBrowserUseAProjectCode),
                modifier = Modifier.fillMaxWidth(),
                style = androidx.compose.ui.text.TextStyle(
                    color = Color(0xFF000000),
                    fontSize = 24.sp,
                    fontWeight = FontWeight(500),
                    fontFamily = AppFontFamily,
                    textAlign = TextAlign.Center,
                ),
            )

            Spacer(modifier = Modifier.height(9.dp))

            Text(
                text = stringResource(StringKey.WebAppBrowserDropYourProjectCodeInMacaronChatToOpen),
                modifier = Modifier.fillMaxWidth(),
                style = androidx.compose.ui.text.TextStyle(
                    color = Color(0xFF595856),
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = AppFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp,
                ),
            )

            Spacer(modifier = Modifier.height(25.dp))

            // The sheet only forwards the click to onCopy. When hosted by showPasscodeDialog, that
            // handler also writes the clipboard and closes the dialog.
            PrimaryButton(
                text = stringResource(StringKey.PublishToCommunityViewCopyProjectCode),
                onClick = onCopy,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                cornerRadius = 25.dp,
            )

            Spacer(modifier = Modifier.height(4.dp))

            // The sheet calls onDismiss exactly as passed in. From the dialog this is the wrapped
            // dismiss, which hides the card before calling the outer callback.
            TextButton(
                onClick = onDismiss,
            ) {
                Text(text = stringResource(StringKey.Cancel))
            }

            Spacer(modifier = Modifier.height(4.dp))
        }

        // The status comes after the column in the outer Box, so it is drawn on top of the card
        // content, anchored to the top-start corner.
        ShowAgentStatus(
            AgentStatus.IDLE,
            Modifier
                .align(Alignment.TopStart)
                .offset(x = (-40).dp, y = 54.dp)
                .size(80.dp),
        )
    }
}

/**
 * 居中弹窗版本
 */
@Composable
fun showPasscodeDialog(
    projectId: String,
    passcode: String,
    logoUrl: String,
    iconRgb: GetProjectShareStatusReplyIconRgb?,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The context is read during composition because the copy lambda runs later from a click,
    // where LocalContext cannot be read. That lambda stores the passcode as plain text, labelled
    // with projectId, and then dismisses.
    val context = LocalContext.current
    // Starting at false makes the first frame draw the card at its hidden offset with zero alpha.
    // Setting it to true afterwards is what plays the entrance animation.
    var isVisible by remember { mutableStateOf(false) }

    // 进入时触发显示动画
    LaunchedEffect(Unit) {
        // With the key Unit the effect runs once when the dialog enters composition, so later
        // recompositions do not restart the entrance.
        isVisible = true
    }

    // remember dismiss lambda: 先隐藏再回调关闭
    val dismiss = remember(onDismiss) {
        {
            // The flag is cleared first so the exit animations start, but onDismiss runs in the
            // same call. Whether the exit is ever seen depends on how soon the caller removes this
            // composable.
            isVisible = false
            onDismiss()
        }
    }

    // 复制项目入口码到剪贴板后关闭
    val onCopy = {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(projectId, passcode))
        dismiss()
    }

    // The scrim is drawn first and the centred container second, so taps land on the card before
    // the scrim. The card column's empty tap detector then consumes taps inside the card.
    androidx.compose.foundation.layout.Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        // The scrim fades to half-opacity black, never fully opaque, and shares the 300 ms
        // duration used by the card's fade.
        val alpha by animateFloatAsState(
            targetValue = if (isVisible) 0.5f else 0f,
            animationSpec = tween(durationMillis = 300),
            label = "background_alpha",
        )

        // Scrim 背景
        androidx.compose.foundation.layout.Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = alpha))
                .clickable { dismiss() },
        )

        // This box fills the screen only to centre the card. It has no click handler, so taps
        // outside the card fall through to the scrim beneath and dismiss the dialog.
        androidx.compose.foundation.layout.Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // The dialog passes its own isVisible, the wrapped dismiss and the clipboard handler,
            // so the card's animation and both buttons are driven by the state held here.
            showPasscodeSheet(
                projectId = projectId,
                passcode = passcode,
                logoUrl = logoUrl,
                iconRgb = iconRgb,
                isVisible = isVisible,
                onDismiss = dismiss,
                onCopy = onCopy,
            )
        }
    }
}
