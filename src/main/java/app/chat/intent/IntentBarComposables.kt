/*
 * Renders an intent bar for the photo pages: a horizontally scrolling row of intent chips above a
 * single-line text input with a send button. PhotoIntentBar owns all state (input text, a shared
 * sending flag, the intent list and its readiness) and passes it down to IntentBar and
 * drawPhotoIntentInput, which only render and report clicks. A chip tap and a send both set the
 * same isSending flag before launching the callback, so while either runs, every chip and the
 * input are disabled. Until the intents are marked ready, IntentBar shows a three-dot bouncing
 * loader built from Dot, then cross-fades to the chip row.
 */
package app.chat.intent

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.managers.ThemeManager
import com.selvedex.macaron.ui.components.TemplateComponents
import com.selvedex.macaron.ui.components.chat.photo.PhotoIntentBarStyle
import kotlinx.coroutines.launch
import app.theme.parseHexColor

/**
 * 拍照/相册页面的意图栏：上方为意图按钮行，下方为输入框。
 */
@Composable
fun PhotoIntentBar(
    onIntentClick: (String) -> Unit,
    onSend: (String) -> Unit,
    modifier: Modifier = Modifier,
    style: PhotoIntentBarStyle,
    initialSuggestion: String = "",
    addNavigationBarPadding: Boolean = false,
    enable: Boolean
) {
    // Typed text lives only here and is cleared only after onSend returns without throwing, so a
    // failed send keeps what the user typed.
    var inputText by remember { mutableStateOf("") }
    // Shared lock for chips and input. It is cleared in finally, so a callback that throws still
    // re-enables the bar.
    var isSending by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // 键盘未顶起时才为导航栏留出底部空间
    val imeBottom = WindowInsets.ime.asPaddingValues().calculateBottomPadding()
    val navigationBarBottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    // Example with addNavigationBarPadding true and a 48dp navigation bar: keyboard closed (ime 0)
    // gives 48dp; keyboard open with an ime inset of 300dp gives 0dp. Changes animate over 100 ms
    // instead of jumping.
    val bottomPadding by animateDpAsState(
        targetValue = if (!addNavigationBarPadding || imeBottom > navigationBarBottom) 0.dp else navigationBarBottom,
        animationSpec = tween(100),
        label = "bottomPadding"
    )

    // intentsReady switches IntentBar from the loader to the chips, and intentsRequested keeps the
    // defaults from being assigned more than once.
    var intentsReady by remember { mutableStateOf(false) }
    var intents by remember { mutableStateOf(emptyList<String>()) }
    var intentsRequested by remember { mutableStateOf(false) }

    // Resolved on every recomposition; the effect below copies whatever list was captured when it
    // launched.
    val defaultIntents = IntentKeys.map { stringResource(it) }

    // Keyed on initialSuggestion, so a new value restarts the effect, but the intentsRequested
    // guard turns every later run into a no-op.
    LaunchedEffect(initialSuggestion) {
        if (!intentsRequested) {
            intentsRequested = true
            intents = defaultIntents
            intentsReady = true
        }
    }

    // 相册模式使用渐变背景
    val backgroundModifier = if (style == PhotoIntentBarStyle.GALLERY) {
        // The vertical gradient runs from a fixed near-white at the top to the theme main color at
        // the bottom, parsed from its hex string on each recomposition. It is chained onto the
        // caller's modifier, so the caller's modifiers apply first.
        modifier.background(
            Brush.verticalGradient(
                listOf(
                    Color(0xFFFFFDF7),
                    Color(ThemeManager.shared.mainColor().parseHexColor())
                )
            )
        )
    } else {
        modifier
    }

    // The background sits before both paddings, so it also fills the animated bottom inset. The
    // inset padding adds to the fixed 12dp bottom padding rather than replacing it.
    Column(
        modifier = backgroundModifier
            .padding(bottom = bottomPadding)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(PhotoIntentBarSpacing),
        horizontalAlignment = Alignment.Start
    ) {
        // The tap is guarded twice: here, and by the enabled flag that IntentBar passes to each
        // chip.
        IntentBar(
            visible = intentsReady,
            intents = intents,
            onIntentClick = { intent ->
                if (enable && !isSending) {
                    // The flag is set synchronously before launching, so a second tap in the same
                    // frame already sees it and is ignored.
                    isSending = true
                    scope.launch {
                        try {
                            onIntentClick(intent)
                        } finally {
                            isSending = false
                        }
                    }
                }
            },
            style = style,
            enabled = enable && !isSending
        )

        drawPhotoIntentInput(
            text = inputText,
            onTextChange = { inputText = it },
            onSend = {
                val text = inputText.trim()
                if (enable && !isSending && text.isNotEmpty()) {
                    isSending = true
                    scope.launch {
                        try {
                            onSend(text)
                            inputText = ""
                        } finally {
                            isSending = false
                        }
                    }
                }
            },
            enabled = enable && !isSending,
            isSending = isSending
        )
    }
}

/**
 * Moves from 0 to -bounceHeight, where negative y is upward, over half of durationMillis, then
 * reverses. One full up-and-down cycle therefore spans durationMillis. delayMillis belongs to the
 * tween and staggers each dot against its siblings on the shared transition.
 */
@Composable
private fun Dot(
    transition: InfiniteTransition,
    color: Color,
    delayMillis: Int,
    durationMillis: Int,
    size: Dp,
    bounceHeight: Dp
) {
    // The raw dp number is animated as a float and rewrapped with .dp in offset. For example,
    // bounceHeight 6.dp gives yOffset from 0 to -6, which becomes offset(y = -6.dp).
    val yOffset by transition.animateFloat(
        initialValue = 0f,
        targetValue = -bounceHeight.value,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = durationMillis / 2, delayMillis = delayMillis),
            repeatMode = RepeatMode.Reverse
        ),
        label = "dotYOffset"
    )

    Box(
        modifier = Modifier
            .size(size)
            .offset(y = yOffset.dp)
            .background(color, CircleShape)
    )
}

/**
 * When disabled, the chip drops the clickable modifier entirely, so taps do nothing and show no
 * ripple. Text and arrow icon drop to 50% alpha, while background and border keep full opacity.
 */
@Composable
private fun IntentChip(
    text: String,
    onClick: () -> Unit,
    backgroundColor: Color,
    borderColor: Color,
    textColor: Color,
    modifier: Modifier = Modifier,
    enabled: Boolean
) {
    Row(
        modifier = modifier
            .height(IntentBarHeight)
            .background(backgroundColor, RoundedCornerShape(IntentChipCornerRadius))
            .border(IntentChipBorderWidth, borderColor, RoundedCornerShape(IntentChipCornerRadius))
            .then(if (enabled) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(IntentChipPadding),
        horizontalArrangement = Arrangement.spacedBy(IntentChipContentSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            color = textColor.copy(alpha = if (enabled) 1.0f else 0.5f),
            fontSize = IntentChipFontSize,
            maxLines = 1
        )
        // The graphicsLayer alpha dims the icon by the same amount as the text.
        TemplateComponents.showResourceIcon(
            R.drawable.ic_chat_input_intent_arrow,
            message = null,
            modifier = Modifier
                .size(IntentChipIconSize)
                .graphicsLayer { alpha = if (enabled) 1.0f else 0.5f },
            slot = false
        )
    }
}

/**
 * Each chip's onClick re-checks enabled even though disabled chips have no clickable. The row
 * scrolls horizontally, so any number of chips fits within the fixed bar height.
 */
@Composable
private fun IntentChipRow(
    intents: List<String>,
    onIntentClick: (String) -> Unit,
    backgroundColor: Color,
    borderColor: Color,
    textColor: Color,
    enabled: Boolean
) {
    val scrollState = rememberScrollState()

    // 意图按钮可横向滚动
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(scrollState),
        horizontalArrangement = Arrangement.spacedBy(IntentChipSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        for (intent in intents) {
            IntentChip(
                text = intent,
                onClick = { if (enabled) onIntentClick(intent) },
                backgroundColor = backgroundColor,
                borderColor = borderColor,
                textColor = textColor,
                enabled = enabled
            )
        }
    }
}

/**
 * Stateless: text, enabled and isSending all come from PhotoIntentBar. The whole surface dims to
 * 50% when disabled. While sending, a progress indicator replaces the send button, so a second
 * send cannot be tapped.
 */
@Composable
private fun drawPhotoIntentInput(
    text: String,
    onTextChange: (String) -> Unit,
    onSend: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean,
    isSending: Boolean
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(InputCornerRadius),
        color = InputBackgroundColor.copy(alpha = if (!enabled) 0.5f else 1.0f)
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 输入框
            BasicTextField(
                value = text,
                onValueChange = onTextChange,
                modifier = Modifier.weight(1f),
                enabled = enabled,
                singleLine = true
            )

            // 发送中显示进度，否则显示发送按钮
            if (isSending) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    strokeWidth = 2.dp
                )
            } else {
                IconButton(
                    onClick = onSend,
                    enabled = enabled && text.isNotBlank()
                ) {
                    TemplateComponents.showResourceIcon(
                        R.drawable.ic_chat_input_intent_arrow,
                        message = null,
                        modifier = Modifier.size(IntentChipIconSize),
                        slot = false
                    )
                }
            }
        }
    }
}

/**
 * Chooses chip colors by style. Each when is an expression over PhotoIntentBarStyle, so adding a
 * new style stops compilation until it gets colors here and in drawLoadingIndicator.
 */
@Composable
private fun IntentBar(
    visible: Boolean,
    intents: List<String>,
    onIntentClick: (String) -> Unit,
    style: PhotoIntentBarStyle,
    enabled: Boolean
) {
    // 根据场景选择按钮配色
    val chipBackground = when (style) {
        PhotoIntentBarStyle.GALLERY -> GalleryChipBackground
        PhotoIntentBarStyle.CAMERA -> CameraChipBackground
    }
    val chipBorder = when (style) {
        PhotoIntentBarStyle.GALLERY -> GalleryChipBorder
        PhotoIntentBarStyle.CAMERA -> CameraChipBorder
    }
    val chipText = when (style) {
        PhotoIntentBarStyle.GALLERY -> GalleryChipText
        PhotoIntentBarStyle.CAMERA -> CameraChipText
    }

    // The fixed IntentBarHeight keeps the bar from changing height when the loader and the chips
    // swap. During the fade, both contents are drawn at once.
    AnimatedContent(
        targetState = visible,
        modifier = Modifier.height(IntentBarHeight),
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        label = "intentBarTransition"
    ) { ready ->
        // 意图未就绪时显示加载动画
        if (ready) {
            IntentChipRow(
                intents = intents,
                onIntentClick = onIntentClick,
                backgroundColor = chipBackground,
                borderColor = chipBorder,
                textColor = chipText,
                enabled = enabled
            )
        } else {
            drawLoadingIndicator(style)
        }
    }
}

/**
 * All three dots share one infinite transition and differ only in delay: 0, DotDelayStep and twice
 * DotDelayStep. This makes them peak one after another as a wave.
 */
@Composable
private fun drawLoadingIndicator(
    style: PhotoIntentBarStyle
) {
    val infiniteTransition = rememberInfiniteTransition(label = "dots")

    val color = when (style) {
        PhotoIntentBarStyle.GALLERY -> GalleryDotColor
        PhotoIntentBarStyle.CAMERA -> CameraDotColor
    }

    Row(
        horizontalArrangement = Arrangement.spacedBy(DotSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Dot(infiniteTransition, color, 0, DotAnimationDuration, DotSize, DotBounceHeight)
        Dot(infiniteTransition, color, DotDelayStep, DotAnimationDuration, DotSize, DotBounceHeight)
        Dot(infiniteTransition, color, DotDelayStep * 2, DotAnimationDuration, DotSize, DotBounceHeight)
    }
}
