package app.chat.intent

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey

// Sizes, colours and suggestions of the photo intent bar (IntentBarComposables.PhotoIntentBar): the values of the
// first commit's intent bar in app/ui/compose/IntentPanel.kt (intentLabels, intentItem, intentBar, drawDot, loadingDots).

/** The suggested intents shown as chips over the photo input, in order. */
internal val IntentKeys = listOf(
    StringKey.AgentChatViewGenerate3d,
    StringKey.AgentChatViewEnhance,
    StringKey.AgentChatViewUpscale,
    StringKey.AgentChatViewRefineColors,
    StringKey.AgentChatViewBackgroundClean,
)

internal val PhotoIntentBarSpacing = 12.dp
internal val IntentBarHeight = 46.dp
internal val IntentChipSpacing = 8.dp
internal val IntentChipCornerRadius = 16.dp
internal val IntentChipBorderWidth = 0.5.dp
internal val IntentChipPadding = PaddingValues(12.dp)
internal val IntentChipContentSpacing = 8.dp
internal val IntentChipFontSize = 16.sp
internal val IntentChipIconSize = 16.dp

internal val InputCornerRadius = 24.dp
internal val InputBackgroundColor = Color.White

internal val GalleryChipBackground = Color(0x08000000)
internal val GalleryChipBorder = Color(0x26000000)
internal val GalleryChipText = Color(0xFF2A2A29)
internal val CameraChipBackground = Color(0x33FFFFFF)
internal val CameraChipBorder = Color(0x66FFFFFF)
internal val CameraChipText = Color.White

internal val GalleryDotColor = Color(0xFF918D89)
internal val CameraDotColor = Color.White
internal val DotSize = 6.dp
internal val DotSpacing = 4.dp
internal val DotBounceHeight = 4.dp
internal const val DotAnimationDuration = 600
internal const val DotDelayStep = 200
