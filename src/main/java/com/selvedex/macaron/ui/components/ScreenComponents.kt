/*
 * Provides small Compose building blocks: a pressable icon tile with a label, empty, loading and
 * retry notices, and a gradient background chosen from a title. Only IconLabelButton keeps state
 * of its own, the press interaction and its animations; the rest render purely from their
 * arguments. Callers supply text and callbacks, and strings are either literals or looked up
 * through stringResource with a StringKey.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import kotlin.math.abs

/**
 * Lays out a fixed 78 by 100 dp tile with a 70 dp rounded icon box above a one-line label;
 * pressing shrinks it and fades it slightly, and releasing animates it back.
 */
@Composable
fun IconLabelButton(
    name: String,
    onSelected: () -> Unit,
    iconContent: @Composable BoxScope.() -> Unit
) {
    // The clickable below shares this source, so its press events drive both animations, and
    // remember keeps the same source across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // Both animations follow the same isPressed value, so scale and alpha move together; for
    // example, a press animates scale from 1 to 0.95 and alpha from 1 to 0.8, each over 100 ms.
    val scale by animateFloatAsState(if (isPressed) 0.95f else 1f, animationSpec = tween(100), label = "scale")
    val alpha by animateFloatAsState(if (isPressed) 0.8f else 1f, animationSpec = tween(100), label = "alpha")
    // Keyed on onSelected, so a new handler rebuilds the lambda. isPressed follows the press
    // interactions of the clickable below.
    val onClick = remember(onSelected) {
        {
            onSelected()
        }
    }

    // The fixed width and height mean a long name cannot grow the tile; the label is cut short
    // with an ellipsis instead.
    Column(
        modifier = Modifier
            .width(78.dp)
            .height(100.dp)
            .scale(scale)
            .alpha(alpha)
            .clickable(
                interactionSource = interactionSource,
                indication = LocalIndication.current,
                onClick = onClick
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The 4 dp start and end padding plus the 70 dp box exactly fill the 78 dp column, and the
        // clip keeps iconContent inside the 24 dp rounded corners.
        Box(
            modifier = Modifier
                .padding(start = 4.dp, top = 4.dp, end = 4.dp)
                .size(70.dp)
                .clip(RoundedCornerShape(24.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // iconContent runs in BoxScope with top-start alignment, so it places itself; a filler
            // such as HashColorBackground would cover the whole clipped box.
            iconContent()
        }
        
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = name,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            color = Color.DarkGray,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 2.dp, vertical = 0.dp)
        )
    }
}

/**
 * 空项目状态
 */
@Composable
fun EmptyProjectState() {
    // The message is a literal, not looked up through stringResource, and it is centered across
    // the full width.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "No Project",
            fontSize = 14.sp,
            color = Color.Gray,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * 标题文本与按钮组件
 */
@Composable
fun TitledBadge(
    title: String,
    onClick: () -> Unit
) {
    // Stacks the title above a blue Retry button; onClick goes straight to the button, so the
    // caller decides what retrying does.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = title,
            fontSize = 14.sp,
            color = Color.Gray,
            textAlign = TextAlign.Center
        )
        
        Spacer(modifier = Modifier.height(8.dp))
        
        TextButton(
            onClick = onClick,
            colors = ButtonDefaults.textButtonColors(contentColor = Color(0xFF007AFF))
        ) {
            Text(text = "Retry")
        }
    }
}

/**
 * 根据标题生成哈希颜色背景
 */
@Composable
fun HashColorBackground(title: String) {
    // There are five two-stop gradients, and the title picks one of them, so the same title always
    // gets the same pair of colors.
    val colors = listOf(
        listOf(Color(0xFFFF9966), Color(0xFFFF6633)),
        listOf(Color(0xFF3366CC), Color(0xFF1A3399)),
        listOf(Color(0xFF99CC4D), Color(0xFFF66993)),
        listOf(Color(0xFFCC4DCC), Color(0xFF993399)),
        listOf(Color(0xFFE6B333), Color(0xFFCC8A1A))
    )
    // The remainder is taken before abs because hashCode can be negative and Kotlin's % keeps the
    // sign; for example, a hash of -7 gives -7 % 5 = -2, so the index is 2.
    val colorIndex = abs(title.hashCode() % colors.size)
    val colorPair = colors[colorIndex]

    // An end of Offset.Infinite resolves to the drawing size, so the gradient runs from the
    // top-left corner to the bottom-right corner.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.linearGradient(
                    colors = colorPair,
                    start = Offset.Zero,
                    end = Offset.Infinite
                )
            )
    )
}

/**
 * Shows a small gray spinner beside the localized loading text, centered in a full-width row.
 */
@Composable
fun LoadingNotice() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // No progress value is given, so the indicator spins indefinitely until it leaves
        // composition.
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = Color.Gray,
            strokeWidth = 2.dp
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = stringResource(StringKey.NoteAppHomeViewLoading),
            fontSize = 14.sp,
            color = Color.Gray
        )
    }
}
