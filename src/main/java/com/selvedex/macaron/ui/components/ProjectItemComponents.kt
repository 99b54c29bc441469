/*
 * Draws a project tile: an icon with a status overlay stacked over a centered, possibly pinned
 * title, plus click, long-press and visibility reporting. A long press only sets a flag and plays
 * haptics. The next layout pass then reports the tile's window bounds to onLongPress and clears
 * the flag. Visibility is tracked per item id through layout callbacks, and a processing overlay
 * turns elapsed time between two timestamps into a row of lit dots.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.progressSemantics
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.models.AppItemData
import com.selvedex.macaron.shared.models.ProjectStatus
import app.theme.AppFontFamily as appFontFamily

/**
 * The opt-in covers combinedClickable, which is used for the click and long-click handling below.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ProjectItemCard(
    item: AppItemData,
    onClick: (() -> Unit)? = null,
    onLongPress: ((Rect) -> Unit)? = null,
    onVisibilityChanged: (AppItemData, Boolean) -> Unit = { _, _ -> },
    enabled: Boolean = true,
    size: Dp = 70.dp,
    cornerRadius: Dp = 24.dp,
    modifier: Modifier = Modifier,
    maxLines: Int = 2
) {
    // Links the long-click handler to the positioning callback. It is remembered so the flag
    // survives the recomposition that its own change triggers.
    var isLongPressed by remember { mutableStateOf(false) }
    val haptic = LocalHapticFeedback.current

    // Keyed by item.id, so reused cards showing a different item start with fresh visibility
    // state. Tracking applies even when enabled is false.
    var itemModifier = modifier.trackVisibility(
        key = item.id,
        onVisibilityChanged = { visible -> onVisibilityChanged(item, visible) }
    )
    // After a long press, report the item's bounds once it has been laid out
    if (isLongPressed && onLongPress != null) {
        // This callback is attached only while the flag is set and clears it on the first layout
        // pass. That gives one bounds report, in window coordinates, per long press.
        itemModifier = itemModifier.onGloballyPositioned { coordinates ->
            isLongPressed = false
            onLongPress(coordinates.boundsInWindow())
        }
    }
    if (enabled) {
        // indication is null, so presses show no ripple. The interaction source is remembered so
        // it stays the same across recompositions.
        itemModifier = itemModifier.combinedClickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onLongClick = {
                if (onLongPress != null) {
                    // Haptics and the flag are skipped when there is no long-press handler, so a
                    // long press then does nothing.
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    isLongPressed = true
                }
            },
            onClick = { onClick?.invoke() }
        )
    }

    Column(
        modifier = itemModifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Centers the status overlay on top of the icon within the full width.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            ProjectIcon(item.imageURL, item.id, size, cornerRadius, color = item.color, title = item.title)

            StatusIndicator(
                status = item.status,
                startTimestamp = item.creatingTimestampAt,
                endTimestamp = item.expectedFinishedTimestampAt,
                size = size,
                cornerRadius = cornerRadius
            )
        }

        renderTitle(
            title = item.title.ifEmpty {
                StringManager.getString(StringKey.NoteAppHomeViewNewProject)
            },
            pinned = item.isPinned,
            maxLines = maxLines
        )
    }
}

@Composable
fun renderTitle(
    title: String,
    pinned: Boolean,
    maxLines: Int
) {
    // A pinned title gets a pin emoji drawn as inline content before it; unpinned titles use the
    // same style without it.
    if (pinned) {
        val text = buildAnnotatedString {
            // The id "pin" must match the key of the map below, or the placeholder stays empty.
            appendInlineContent("pin", "[📌]")
            append(" $title")
        }
        val inlineContent = mapOf(
            "pin" to InlineTextContent(
                Placeholder(10.sp, 10.sp, PlaceholderVerticalAlign.Center)
            ) {
                Text(text = "📌")
            }
        )
        Text(
            text = text,
            color = Color(0xFF2A2A29),
            fontSize = 14.sp,
            fontWeight = FontWeight(400),
            fontFamily = appFontFamily,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines,
            inlineContent = inlineContent
        )
    } else {
        Text(
            text = title,
            color = Color(0xFF2A2A29),
            fontSize = 14.sp,
            fontWeight = FontWeight(400),
            fontFamily = appFontFamily,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines
        )
    }
}

@Composable
fun StatusIndicator(
    status: ProjectStatus,
    startTimestamp: Long,
    endTimestamp: Long,
    size: Dp,
    cornerRadius: Dp
) {
    // Only PROCESSING, DISCONNECT/CONNECTING and PAUSED draw anything. A status without a branch here
    // shows the plain icon.
    when (status) {
        ProjectStatus.NORMAL -> { /* No indicator */ }
        ProjectStatus.CREATE_FAILED -> { /* No indicator */ }
        ProjectStatus.MODIFY_FAILED -> { /* No indicator */ }
        // Darkens the icon area, sized and clipped to the icon's corners, and shows progress dots
        // from the creation time to the expected finish.
        ProjectStatus.PROCESSING -> {
            Box(
                modifier = Modifier.size(size).clip(RoundedCornerShape(cornerRadius)),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.6f), RectangleShape)
                )
                DotsIndicator(
                    Modifier.size(40.dp),
                    5,
                    Color(0xFF8CA72B),
                    Color(0xFFE5E5E5),
                    startTimestamp,
                    endTimestamp
                )
            }
        }
        // Both statuses show the same cracked image, cropped and clipped to the icon's size and
        // corners.
        ProjectStatus.DISCONNECT, ProjectStatus.CONNECTING -> {
            Image(
                painter = painterResource(R.drawable.icon_crack),
                contentDescription = null,
                modifier = Modifier.size(size).clip(RoundedCornerShape(cornerRadius)),
                contentScale = ContentScale.Crop
            )
        }
        // Unlike PROCESSING, the outer box fills the available space while the dark layer is sized
        // and clipped to the icon.
        ProjectStatus.PAUSED -> {
            // Paused indicator
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // The darkening layer matches the icon's size and corners, so the pause icon sits
                // on the dimmed icon only.
                Box(
                    modifier = Modifier
                        .size(size)
                        .clip(RoundedCornerShape(cornerRadius))
                        .background(Color.Black.copy(alpha = 0.6f), RectangleShape)
                )
                // Draws pause_circle.svg at 40dp, half-transparent white, centered over the
                // darkened icon.
                TemplateComponents.showAssetIcon(
                    "pause_circle.svg",
                    "images",
                    null,
                    Modifier.size(40.dp),
                    ContentScale.Fit,
                    Color.White.copy(alpha = 0.5f)
                )
            }
        }
    }
}

/**
 * [count] dots in a row: as many lit ([activeColor]) as the share of the time from [startTimestamp]
 * to [endTimestamp] (milliseconds) that has passed, the rest [inactiveColor].
 */
@Composable
fun DotsIndicator(
    modifier: Modifier,
    count: Int,
    activeColor: Color,
    inactiveColor: Color,
    startTimestamp: Long,
    endTimestamp: Long
) {
    // Example: start 0, end 10000, now 4000 gives 0.4. A time before the start is clamped to 0 and
    // one past the end to 1. When end is not after start the result is 0, which also avoids
    // dividing by zero. The clock is read only during composition, so the dots advance only when
    // the caller recomposes.
    val progress = if (endTimestamp > startTimestamp) {
        ((System.currentTimeMillis() - startTimestamp).toFloat() / (endTimestamp - startTimestamp)).coerceIn(0f, 1f)
    } else 0f
    Row(
        modifier = modifier.progressSemantics(progress),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        repeat(count) { index ->
            val color = if (index < (progress * count).toInt()) activeColor else inactiveColor
            Box(modifier = Modifier.size(6.dp).background(color, CircleShape))
        }
    }
}

/** Reports to [onVisibilityChanged] whether the element lies in the window, each time that changes. */
fun Modifier.trackVisibility(key: Any, onVisibilityChanged: (Boolean) -> Unit): Modifier = composed {
    // Starts as null, so the first layout always reports, even when the result is false.
    // Remembered per key, so a new key resets it.
    var visible by remember(key) { mutableStateOf<Boolean?>(null) }
    onGloballyPositioned { coordinates ->
        val now = !coordinates.boundsInWindow().isEmpty
        // Reports only changes, not every layout pass, so scrolling within the window does not
        // repeat the callback.
        if (now != visible) {
            visible = now
            onVisibilityChanged(now)
        }
    }
}
