/*
 * Shows the cached project access list for the current user first, then refreshes it from the
 * server. It reads stored bytes, decodes them as JSON, maps the projects into the view model's
 * chat-page state, and then calls the view model's sync. If the cache is absent or yields no
 * projects, it goes straight to sync.
 */
package com.selvedex.macaron.ui.viewmodels

import android.util.Log
import app.mapper.ModelMappers
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.managers.StorageManager
import com.selvedex.macaron.shared.network.models.GetUserProjectAccessListReply
import com.selvedex.macaron.ui.components.ComponentHelpers.logError

/**
 * 从缓存加载项目列表的实现
 *
 * 流程: 先读本地缓存（立即显示）→ 再同步最新数据
 */
class CachedProjectListLoader(
    private val viewModel: ProjectListViewModel
) {

    suspend fun load() {
        try {
            val storageManager = StorageManager.shared
            // The key includes the current user id, so each account reads its own cache; a null id
            // still builds a key without one.
            val cacheKey = "cachedUserProjectAccessList_${AuthManager.shared.currentUserId ?: ""}"
            val data = storageManager.getData(cacheKey)
            if (data != null) {
                try {
                    val jsonString = String(data, Charsets.UTF_8)
                    val reply = viewModel.json.decodeFromString(GetUserProjectAccessListReply.serializer(), jsonString)
                    val projectList = reply.projectList
                    // A null or empty cached list counts as no cache and falls through to the sync
                    // below.
                    if (!projectList.isNullOrEmpty()) {
                        viewModel._chatPageProjects.value = ModelMappers.toUserAccessItems(projectList)
                        Log.d(
                            "ProjectListVM",
                            "📱 使用缓存数据更新用户项目访问列表: ${viewModel.chatPageProjectsFlow.value.size} 个项目"
                        )

                        // 缓存已显示，再同步最新数据
                        viewModel.syncUserProjectAccessList()
                        // Returning here stops the sync below from running a second time.
                        return
                    }
                } catch (e: Exception) {
                    // This inner catch keeps a bad cache from reaching the outer catch, so the
                    // sync below still runs.
                    Log.e("ProjectListVM", "❌ 解析缓存数据失败: ${e.message}")
                }
            }

            // 缓存为空或解析失败，直接同步
            viewModel.syncUserProjectAccessList()
        } catch (e: Exception) {
            // Storage and sync failures are only logged, so the current list stays as it was.
            logError("❌ 获取用户项目访问列表失败: ", e.message, "ProjectListVM")
        }
    }
}
