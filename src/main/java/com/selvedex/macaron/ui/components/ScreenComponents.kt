package com.selvedex.macaron.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import com.selvedex.macaron.ui.viewmodels.MainViewModel
import kotlin.math.abs
import resources.ResourceChatItem
import selection.ResourceSelectionHandler

@Composable
fun IconLabelButton(
    name: String,
    onSelected: () -> Unit,
    iconContent: @Composable BoxScope.() -> Unit
) {
    var isPressed by remember { mutableStateOf(false) }
    // Animates between 1 and 0.95 over 100 ms. The alpha below uses the same timing.
    val scale by animateFloatAsState(if (isPressed) 0.95f else 1f, animationSpec = tween(100), label = "scale")
    val alpha by animateFloatAsState(if (isPressed) 0.8f else 1f, animationSpec = tween(100), label = "alpha")
    // Keyed on onSelected, so a new handler rebuilds the lambda. isPressed is set and cleared
    // inside this one call, and onSelected runs in between.
    val onClick = remember(onSelected) {
        {
            isPressed = true
            onSelected()
            isPressed = false
        }
    }

    // Fixed cell size. The icon box is 4 + 70 + 4 = 78dp wide, matching this width. Icon, top
    // padding and spacer take 4 + 70 + 6 = 80dp, leaving 20dp of the 100dp for the one-line label.
    Column(
        modifier = Modifier
            .width(78.dp)
            .height(100.dp)
            .scale(scale)
            .alpha(alpha)
            .clickable(
                onClick = onClick
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Box(
            modifier = Modifier
                .padding(start = 4.dp, top = 4.dp, end = 4.dp)
                .size(70.dp)
                .clip(RoundedCornerShape(24.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // The content is clipped to the 70dp square with 24dp corners. Content that fills max
            // size covers the whole square.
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
    // Shows fixed "No Project" text centered in full width.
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
        
        // The button always reads "Retry", whatever title is shown above it.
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
    val colors = listOf(
        listOf(Color(0xFFFF9966), Color(0xFFFF6633)),
        listOf(Color(0xFF3366CC), Color(0xFF1A3399)),
        listOf(Color(0xFF99CC4D), Color(0xFFF66993)),
        listOf(Color(0xFFCC4DCC), Color(0xFF993399)),
        listOf(Color(0xFFE6B333), Color(0xFFCC8A1A))
    )
    // The same title always picks the same pair. For example, "a".hashCode() is 97, and 97 % 5 =
    // 2, which picks the third pair.
    val colorIndex = abs(title.hashCode()) % colors.size
    val colorPair = colors[colorIndex]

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

@Composable
fun LoadingNotice() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 20dp spinner with a 2dp stroke, followed by localized loading text.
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

/**
 * 资源项按钮
 * 使用 IconLabelButton 样式
 */
@Composable
fun ResourceItemButton(
    item: ResourceChatItem,
    onClick: () -> Unit
) {
    // The label also serves as the icon's content description. The icon is always tinted white at
    // 24dp.
    IconLabelButton(
        name = item.label,
        onSelected = onClick,
        iconContent = {
            Icon(
                imageVector = item.icon,
                contentDescription = item.label,
                tint = Color.White,
                modifier = Modifier.size(24.dp)
            )
        }
    )
}

/**
 * 资源选择面板
 */
@Composable
fun ResourceSelectionPanel(
    onResourceSelected: ResourceSelectionHandler,
    modifier: Modifier = Modifier,
    viewModel: MainViewModel = viewModel()
) {
    val isRefreshing by viewModel.isRefreshingState.collectAsState()
    val isLoadingState by viewModel.isLoadingState.collectAsState()
    val errorState by viewModel.errorState.collectAsState()
    val items by viewModel.itemsState.collectAsState()
    
    // 加载资源索引
    androidx.compose.runtime.LaunchedEffect(Unit) {
        viewModel.refreshAll(loadComic = false)
    }
    
    // Height is capped at 120dp. That is exactly one 100dp IconLabelButton plus the list's 10dp
    // top and bottom padding.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 80.dp, max = 120.dp),
        color = Color.Blue
    ) {
        // Loading wins over error. The error text shows only when neither refresh nor load is
        // running.
        val isLoading = isRefreshing || isLoadingState
        when {
            isLoading -> {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    UniversalLoadingView()
                }
            }
            errorState != null -> {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = stringResource(StringKey.AppLoadingFailed) + ": $errorState",
                        color = Color.Gray,
                        fontSize = 14.sp
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = stringResource(StringKey.AppPleaseCheckNetwork),
                        color = Color.Gray,
                        fontSize = 12.sp,
                        lineHeight = 16.sp
                    )
                }
            }
            else -> {
                // Recomputed only when items changes. The entries themselves come from
                // ResourceRegistry.allItems.
                val listItems = remember(items) {
                    ResourceRegistry.allItems
                        .map { it.toLegacyChatItem() }
                        .filter { 
                            it.type != InputMessageType.Photo &&
                            it.type != InputMessageType.Album &&
                            it.type != InputMessageType.ControlNet &&
                            it.type != InputMessageType.Ninegrid
                        } // exclude Photo, Album, ControlNet and Ninegrid from this selection panel
                }
                ResourceList(
                    items = listItems,
                    onResourceSelected = onResourceSelected
                )
            }
        }
    }
}

@Composable
fun ResourceList(
    items: List<ResourceChatItem>,
    onResourceSelected: ResourceSelectionHandler
) {
    // Cells are 78dp wide, with 28dp gaps between them and 14dp at each end.
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = androidx.compose.foundation.layout.PaddingValues(
            horizontal = 14.dp,
            vertical = 10.dp
        ),
        horizontalArrangement = Arrangement.spacedBy(28.dp)
    ) {
        itemsIndexed(items) { index, item ->
            ResourceItemButton(
                item = item,
                onClick = { 
                    // 转换 ResourceChatItem 的 ID 为资源类型字符串
                    // ResourceChatItem 使用 "env" 表示环境，但共享模块期望 "env.text"
                    val resourceType = when (item.id) {
                        "env" -> "env.text"  // ResourceChatItem 的 "env" 需要转换为 "env.text"
                        else -> item.id
                    }
                    
                    onResourceSelected(
                        null, // paramText（暂时不支持）
                        resourceType, // resourceId（已转换）
                        item.type, // messageType（使用 ResourceChatItem 的 type，因为它更准确）
                        true // appendText
                    )
                }
            )
        }
    }
}
