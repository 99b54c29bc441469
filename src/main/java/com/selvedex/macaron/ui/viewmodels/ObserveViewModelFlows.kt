/*
 * Starts three collectors in viewModelScope, so they run until the view model is cleared. Locale
 * changes rebuild each item's cachedDisplayText, push-permission changes recheck the banner, and
 * the conversation repository flow feeds mutableItems. The locale collector and the repository
 * collector both write mutableItems, and each repository emission replaces the whole list.
 */
package com.selvedex.macaron.ui.viewmodels

import androidx.lifecycle.viewModelScope
import app.core.PushNotificationManager
import com.selvedex.macaron.shared.i18n.StringManager
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import text.ConversationTextFormatter

/**
 * 观察各种 Flow
 */
private fun ChatListViewModel.observeFlows() {
    // 直接在ViewModel中收集Flow，集中处理
    // 监听语言变化，更新缓存的文本
    viewModelScope.launch {
        StringManager.currentLocale.collect {
            val currentLocale = StringManager.currentLocaleValue
            println("🌐 语言切换为 $currentLocale，更新会话列表显示文本")
            // 语言变化时，更新缓存的文本
            val updatedItems = mutableItems.value.map { item ->
                val cachedText = ConversationTextFormatter.formatCachedText(
                    message = item.rawLastMessage,
                    conversationType = item.type,
                    languageCode = currentLocale
                )
                // Only cachedDisplayText changes; it is rebuilt from rawLastMessage and the item
                // type.
                item.copy(cachedDisplayText = cachedText)
            }
            mutableItems.value = updatedItems
            println("✅ 已更新 ${updatedItems.size} 条会话的显示文本")
        }
    }

    // 监听推送权限状态变化，重新检查权限状态
    viewModelScope.launch {
        val notificationManager = PushNotificationManager.getInstance()
        // Each emission reruns refreshBannerVisibility; the emitted value itself is ignored.
        notificationManager.permissionStateFlow.collect {
            // 权限状态变化时，重新检查 Banner 显示状态
            refreshBannerVisibility()
        }
    }

    viewModelScope.launch {
        // ✅ Offline-first workflow:
        // 1. Refresh remote data into the database on start
        // 2. Collect updated data from the database
        conversationsRepository.getOrCreateFlow(userId)
            .onStart {
                // onStart runs before the database flow is collected, so the remote refresh is
                // requested before the first list is read.
                conversationsRepository.refreshConversationIds(userId)
            }
            .collect { items ->
                println("📊 ViewModel: 收到会话更新，数量=${items.size}")
                mutableItems.value = items
            }
    }
}
