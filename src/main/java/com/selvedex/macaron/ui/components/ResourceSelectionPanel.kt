/*
 * Offers a horizontal row of resource buttons inside a blue strip that is 80 to 120 dp tall. On
 * entry it asks MainViewModel to refresh and shows a spinner while refreshing or loading, and a
 * message if an error is set. Otherwise it shows the registry's items, leaving out four input
 * types. Tapping a button passes the item's resource type and message type to the
 * ResourceSelectionHandler, with no parameter text and appendText set to true.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.viewmodels.MainViewModel
import resources.ResourceChatItem
import selection.ResourceSelectionHandler

/**
 * 资源项按钮
 * 使用 IconLabelButton 样式
 */
@Composable
fun ResourceItemButton(
    item: ResourceChatItem,
    onClick: () -> Unit
) {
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
    // The four flows are collected as state, so each change in them recomposes the strip.
    val isRefreshing by viewModel.isRefreshingState.collectAsState()
    val isLoadingState by viewModel.isLoadingState.collectAsState()
    val errorState by viewModel.errorState.collectAsState()
    val items by viewModel.itemsState.collectAsState()
    
    // 加载资源索引
    androidx.compose.runtime.LaunchedEffect(Unit) {
        // The Unit key makes this run once per entry into the composition, with loadComic set to
        // false.
        viewModel.refreshAll(loadComic = false)
    }
    
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 80.dp, max = 120.dp),
        color = Color.Blue
    ) {
        // Loading is checked before the error, so an error set while still refreshing shows the
        // spinner until loading ends.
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
            // The error value is shown through its string form, appended after the localized
            // failure text.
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
                // Built from ResourceRegistry.allItems, converted and filtered, and kept until the
                // collected items value changes.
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
                // The list is drawn only in the case with no loading and no error.
                ResourceList(
                    items = listItems,
                    onResourceSelected = onResourceSelected
                )
            }
        }
    }
}

/**
 * Lays out the buttons in a lazy horizontal row, 28 dp apart with 14 dp of padding at each side.
 * Each tap maps the item's id to a resource type before calling the handler.
 */
@Composable
fun ResourceList(
    items: List<ResourceChatItem>,
    onResourceSelected: ResourceSelectionHandler
) {
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = androidx.compose.foundation.layout.PaddingValues(
            horizontal = 14.dp,
            vertical = 10.dp
        ),
        horizontalArrangement = Arrangement.spacedBy(28.dp)
    ) {
        // The index is not used; each button is built from its item alone.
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
