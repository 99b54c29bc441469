/*
 * Holds the user's shared projects as a paged list exposed through state flows for the UI.
 * fetchProjects requests the page stored in currentPage, maps the records through ModelMappers and
 * updates hasMoreDataFlow. refresh goes back to page 1 and replaces the list inside
 * viewModelScope, while refreshCurrentPages refetches enough pages to cover the current list. Both
 * methods write currentPage, which fetchProjects reads to choose its page. On construction, any
 * initial items are shown at once and then a refresh is started.
 */
package com.selvedex.macaron.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.shared.network.api.Project
import com.selvedex.macaron.shared.network.models.GetSharedProjectListSelfReq
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.mapper.ModelMappers
import com.selvedex.macaron.shared.models.AppItemData
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.ui.components.ComponentHelpers

class SharedProjectsViewModel(initialItems: List<AppItemData> = emptyList()) : ViewModel() {
    internal val projectApi: Project by lazy { Project(NetworkManager.shared) }

    /**
     * 1-based page index sent with every request; refresh sets it to 1 and refreshCurrentPages
     * moves it page by page.
     */
    var currentPage = 1
    private val pageSize = 10
    var isRefreshing = false
    /**
     * Set synchronously before the coroutine launches, so a second refresh call made before the
     * first finishes returns early.
     */
    internal var refreshInProgress = false // 防止重复刷新
    internal var initialized = false // 加载下一页进行中

    internal val mutableProjects = kotlinx.coroutines.flow.MutableStateFlow<List<AppItemData>>(emptyList())
    val projects: kotlinx.coroutines.flow.StateFlow<List<AppItemData>> = mutableProjects.asStateFlow()
    internal val mutableLoading = kotlinx.coroutines.flow.MutableStateFlow(false)
    val isLoadingFlow: kotlinx.coroutines.flow.StateFlow<Boolean> = mutableLoading.asStateFlow()
    internal val mutableRefreshing = kotlinx.coroutines.flow.MutableStateFlow(false)
    val isRefreshingFlow: kotlinx.coroutines.flow.StateFlow<Boolean> = mutableRefreshing.asStateFlow()
    internal val mutableLoadingMore = kotlinx.coroutines.flow.MutableStateFlow(false)
    val isLoadingMore: kotlinx.coroutines.flow.StateFlow<Boolean> = mutableLoadingMore.asStateFlow()
    internal val mutableHasMoreData = kotlinx.coroutines.flow.MutableStateFlow(true)
    val hasMoreDataFlow: kotlinx.coroutines.flow.StateFlow<Boolean> = mutableHasMoreData.asStateFlow()
    internal val mutableErrorMessage = kotlinx.coroutines.flow.MutableStateFlow<String?>(null)
    val errorMessage: kotlinx.coroutines.flow.StateFlow<String?> = mutableErrorMessage.asStateFlow()
    internal val mutableSelectedProject = kotlinx.coroutines.flow.MutableStateFlow<AppItemData?>(null)
    val selectedProjectFlow: kotlinx.coroutines.flow.StateFlow<AppItemData?> = mutableSelectedProject.asStateFlow()
    internal val mutableSubmitting = kotlinx.coroutines.flow.MutableStateFlow(false)
    val isSubmitting: kotlinx.coroutines.flow.StateFlow<Boolean> = mutableSubmitting.asStateFlow()
    internal val mutableCancelling = kotlinx.coroutines.flow.MutableStateFlow(false)
    val isCancelling: kotlinx.coroutines.flow.StateFlow<Boolean> = mutableCancelling.asStateFlow()
    internal val mutableResult = kotlinx.coroutines.flow.MutableStateFlow<Any?>(null)
    val resultFlow: kotlinx.coroutines.flow.StateFlow<Any?> = mutableResult.asStateFlow()

    /**
     * Initial items are shown right away but are replaced by the refresh result, or emptied if
     * that refresh fails.
     */
    init {
        if (initialItems.isNotEmpty()) {
            mutableProjects.value = initialItems
            android.util.Log.d("SharedProjectsVM", "✅ 设置初始数据: ${initialItems.size} 个项目")
        }
        refresh()
    }

    override fun onCleared() {
        super.onCleared()
        android.util.Log.d("SharedProjectsVM", "🗑️ SharedProjectsViewModel 已销毁")
    }

    /**
     * Logs any failure and rethrows it, so each caller decides whether to clear the list or keep
     * it.
     */
    internal suspend fun fetchProjects(): List<AppItemData> {
        try {
            val req = GetSharedProjectListSelfReq(currentPage.toLong(), pageSize.toLong())
            android.util.Log.d("SharedProjectsVM", "🔄 请求分享项目列表，页面: $currentPage, 页大小: $pageSize")

            val api: Project = projectApi
            val response = api.GetSharedProjectListSelf(req)

            if (!response.success) {
                throw Exception("API回应失败: ${response.message}")
            }

            // A missing metadata block is treated as an empty page. With pageSize 10, a page of 10
            // items sets hasMoreData to true, while 7 or 0 items set it to false.
            val records = response.metadata?.projectList ?: emptyList()
            val items: List<AppItemData> = ModelMappers.toSharedProjectItems(records)

            // 根据返回的数据量判断是否还有更多数据
            mutableHasMoreData.value = items.isNotEmpty() && items.size >= pageSize

            android.util.Log.d("SharedProjectsVM", "✅ 获取分享项目成功: ${items.size} 个项目，hasMoreData: ${mutableHasMoreData.value}")
            return items
        } catch (e: Exception) {
            ComponentHelpers.logError("❌ 获取分享项目失败: ", e.message, "SharedProjectsVM")
            throw e
        }
    }

    /**
     * Only the flag checks and currentPage = 1 run before returning; the request itself runs later
     * in viewModelScope.
     */
    fun refresh() {
        // 防止重复刷新
        if (refreshInProgress) {
            android.util.Log.w("SharedProjectsVM", "⚠️ 已有刷新请求正在进行中，跳过此次请求")
            return
        }

        mutableLoading.value = true
        refreshInProgress = true  // 设置刷新进行中标志
        currentPage = 1

        viewModelScope.launch {
            try {
                val list = fetchProjects()
                mutableProjects.value = list
                android.util.Log.d("SharedProjectsVM", "✅ 所有页面数据加载完成，共 ${list.size} 个项目")
            } catch (e: Exception) {
                // A failed refresh empties the visible list rather than keeping stale data, and
                // exposes the message through errorMessage.
                mutableProjects.value = emptyList()
                mutableErrorMessage.value = e.message
            } finally {
                mutableLoading.value = false
                isRefreshing = false
                refreshInProgress = false // 重置刷新进行中标志
            }
        }
    }

    // 刷新当前页面的数据
    internal suspend fun refreshCurrentPages() {
        try {
            android.util.Log.d("SharedProjectsVM", "🔄 开始刷新当前页面数据")
            
            // The page count is a ceiling division of the current item count: 23 items with
            // pageSize 10 give (23 + 9) / 10 = 3 pages.
            val totalItems = mutableProjects.value.size
            val pagesNeeded = (totalItems + pageSize - 1) / pageSize // 计算需要请求的页数
            val maxPageToRefresh = currentPage // 记录最大页码，防止在刷新过程中页码变化
            val refreshedItems = mutableListOf<AppItemData>()
            var allPagesLoaded = true
            
            // 逐页请求数据
            for (page in 1..pagesNeeded) {
                // fetchProjects reads currentPage, so the field must be set before each call.
                currentPage = page
                val pageData = fetchProjects()
                refreshedItems.addAll(pageData)
                
                // 如果当前页数据不足，说明已经没有更多数据了
                if (pageData.size < pageSize) {
                    // A short page means the server has run out of data, so the remaining pages
                    // are skipped.
                    allPagesLoaded = false
                    break
                }
            }
            
            // 更新数据
            if (!allPagesLoaded) {
                mutableHasMoreData.value = false
            }
            
            // The list is replaced only after every page succeeds. currentPage is then clamped to
            // the number of pages fetched: a currentPage of 5 with 23 items becomes 3.
            mutableProjects.value = refreshedItems
            // 恢复最大页码，防止在刷新过程中页码变化
            currentPage = if (maxPageToRefresh <= pagesNeeded) maxPageToRefresh else pagesNeeded
            
            android.util.Log.d("SharedProjectsVM", "✅ 刷新当前页面数据完成: ${refreshedItems.size} 个项目")
        } catch (e: Exception) {
            // Errors are only logged here. The list keeps its old contents, errorMessage is not
            // set, and currentPage stays at the page that failed.
            ComponentHelpers.logError("❌ 刷新当前页面数据失败: ", e.message, "SharedProjectsVM")
        }
    }
}
