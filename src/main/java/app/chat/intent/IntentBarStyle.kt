package app.chat.intent

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey

// Sizes, colours and suggestions of the photo intent bar (IntentBarComposables.PhotoIntentBar).

/** The suggested intents shown as chips over the photo input, in order. */
internal val IntentKeys = listOf(
    StringKey.AgentChatViewEnhance,
    StringKey.AgentChatViewBackgroundClean,
    StringKey.AgentChatViewUpscale,
    StringKey.AgentChatViewRefineColors,
    StringKey.AgentChatViewGenerate3d,
)

internal val PhotoIntentBarSpacing = 12.dp
internal val IntentBarHeight = 36.dp
internal val IntentChipSpacing = 8.dp
internal val IntentChipCornerRadius = 18.dp
internal val IntentChipBorderWidth = 1.dp
internal val IntentChipPadding = PaddingValues(horizontal = 14.dp, vertical = 8.dp)
internal val IntentChipContentSpacing = 4.dp
internal val IntentChipFontSize = 14.sp
internal val IntentChipIconSize = 16.dp

internal val InputCornerRadius = 24.dp
internal val InputBackgroundColor = Color.White

internal val GalleryChipBackground = Color.White
internal val GalleryChipBorder = Color(0xFFE8E6E0)
internal val GalleryChipText = Color(0xFF161615)
internal val CameraChipBackground = Color(0x33FFFFFF)
internal val CameraChipBorder = Color(0x66FFFFFF)
internal val CameraChipText = Color.White

internal val GalleryDotColor = Color(0xFF8A8986)
internal val CameraDotColor = Color.White
internal val DotSize = 6.dp
internal val DotSpacing = 6.dp
internal val DotBounceHeight = 6.dp
internal const val DotAnimationDuration = 600
internal const val DotDelayStep = 120
