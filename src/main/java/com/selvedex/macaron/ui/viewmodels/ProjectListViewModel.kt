/*
 * Holds the project list screen's state as StateFlows: the user's own projects loaded page by
 * page, projects shared with the user, the chat page access list, and flags for refreshing,
 * errors, pending actions and dialogs, all combined into one uiState. Data enters through
 * fetchUsedProjects and fetchSharedProjects. pollRefresh refetches chosen pages and folds them
 * into the current list with mergePages, startRoundRefresh replaces both lists, and loadMore
 * appends the next page. The plain flags isPollRefreshing and isBusy keep these loads from
 * overlapping, and isDeleting does the same for pin, unpin, cancel, share and delete. handleAction
 * consumes pinTarget and pinTargetPage, which must be set before it is called, and a loop started
 * in init polls every ten seconds while isActiveFlow is true.
 */
package com.selvedex.macaron.ui.viewmodels

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.managers.StorageManager
import com.selvedex.macaron.shared.models.AppItemData
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.Project
import com.selvedex.macaron.shared.network.api.UserProjectAccess
import com.selvedex.macaron.shared.network.models.GetProjectListSelfReq
import com.selvedex.macaron.shared.network.models.GetProjectReq
import com.selvedex.macaron.shared.network.models.GetSharedProjectListSelfReq
import com.selvedex.macaron.shared.network.models.GetUserProjectAccessListReply
import com.selvedex.macaron.shared.network.models.GetUserProjectAccessListReq
import com.selvedex.macaron.ui.components.ComponentHelpers
import com.selvedex.macaron.ui.components.SelectedItemFrame
import com.selvedex.macaron.ui.screens.main.ProjectActionType
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import app.mapper.ModelMappers
import app.modal.ModalManager
import app.home.ProjectAction
import app.home.ProjectListUiState
import app.core.SubscriptionCoinManager
import app.core.SubscriptionStatus
import app.core.coinAmount

/**
 * 專案列表畫面 ViewModel
 *
 * 管理项目列表数据的加载、状态管理和重载逻辑
 */
class ProjectListViewModel : ViewModel() {

    companion object {
        /**
         * Instance held by the companion object, so every caller reading shared gets the same
         * object.
         */
        val shared = ProjectListViewModel()

        /**
         * 直接套用強制刷新的結果（不檢查既有列表）
         */
        @Suppress("UNCHECKED_CAST")
        fun applyForcedRefreshResult(vm: ProjectListViewModel, newData: MergedDataResult) {
            // Replaces both lists outright, with no merge against the current items; unlike
            // applyRefreshResult it leaves hasMoreData and pageCount alone, which
            // buildForcedRefreshResult has already set.
            vm._usedProjects.value = newData.usedProjectItems as List<AppItemData>
            vm._sharedProjects.value = newData.sharedWithMeItems as List<AppItemData>
            vm._errorMessage.value = null
            Log.d(
                "ProjectListVM",
                "✅ 強制刷新數據應用完成: ${vm._sharedProjects.value.size} 個分享項目 + ${vm._usedProjects.value.size} 個已使用項目"
            )
        }

        /**
         * 將新獲取的頁面數據合併進現有的已使用項目列表
         */
        fun mergePages(currentProjects: List<AppItemData>, result: MultiPageUsedProjectsResult): List<AppItemData> {
            // Keys are page numbers and values are the items fetched for that page.
            @Suppress("UNCHECKED_CAST")
            val projectsByPage = result.pageResults as Map<Int, List<AppItemData>>
            // With nothing loaded there is no position to merge into, so the pages are
            // concatenated in the map's iteration order; fetchPagesConcurrently builds that map
            // from sorted pages, so the items come out in page order.
            if (currentProjects.isEmpty()) {
                val initialItems = projectsByPage.values.flatten()
                Log.d(
                    "ProjectListVM",
                    "🔄 初始加載項目: ${initialItems.size} 個，涉及頁面: ${projectsByPage.keys.sorted()}"
                )
                return initialItems
            }

            val pages = projectsByPage.keys.sorted()
            // Non-contiguous pages are merged one contiguous run at a time, so items of pages
            // that were not fetched stay in place.
            val runs = mutableListOf<MutableList<Int>>()
            // A page extends the last run only when it is exactly one more than that run's last
            // page. Example: pages 1, 2 and 4 give runs [1, 2] and [4].
            for (page in pages) {
                if (runs.isNotEmpty() && runs.last().last() + 1 == page) runs.last().add(page) else runs.add(mutableListOf(page))
            }
            if (runs.size > 1) {
                // Each run is merged into the result of the previous one; every recursive call
                // gets a single run, so it goes straight to the one-run strategies below and does
                // not split again.
                return runs.fold(currentProjects) { acc, run ->
                    mergePages(acc, MultiPageUsedProjectsResult(run.associateWith { projectsByPage.getValue(it) }))
                }
            }
            val newItems = projectsByPage.values.flatten()
            // A refetch that starts at page 1 uses the prefix strategy; any other first page uses
            // the middle-insert strategy.
            val startsFromFirstPage = pages.firstOrNull() == 1
            Log.d(
                "ProjectListVM",
                "🔄 頁面合併策略: ${if (startsFromFirstPage) "從第1頁開始" else "中間頁面插入"}, 涉及頁面: $pages"
            )

            // 現有項目 ID -> 在列表中的位置
            val indexById = currentProjects.mapIndexed { index, item -> item.id to index }.toMap()

            if (startsFromFirstPage) {
                Log.d("ProjectListVM", "📄 使用策略1: 新數據替換前面頁面，保留後面頁面")
                var endIndex: Int? = null
                // The last new item that already exists in the list marks where the refetched
                // range ended; everything after it is kept. Example: current [A,B,C,D], page 1
                // returns [Y,A,B]; scanning backwards finds B at index 1, endIndex is 2, and the
                // result is [Y,A,B,C,D].
                for (item in newItems.reversed()) {
                    if (indexById.containsKey(item.id)) {
                        endIndex = indexById[item.id]!! + 1
                        break
                    }
                }
                val merged = newItems.toMutableList()
                // If no new item matches, endIndex stays null and only the new items are returned;
                // an endIndex at the end of the list keeps nothing.
                if (endIndex != null && endIndex < currentProjects.size) {
                    val kept = currentProjects.subList(endIndex, currentProjects.size)
                    merged.addAll(kept)
                    Log.d("ProjectListVM", "📄 保留項目: ${kept.size} 個")
                }
                Log.d("ProjectListVM", "✅ 策略1完成: 總計 ${merged.size} 個")
                return merged
            }

            Log.d("ProjectListVM", "📄 使用策略2: 中間頁面插入/替換")
            var startIndex: Int? = null
            // The first new item found in the list gives startIndex and the last one found gives
            // endIndex; items before the start and after the end are kept, and everything between
            // is replaced. Example: current [A,B,C,D,E,F], page 2 returns [C,D,X]; start is 2, end
            // is 4 (D at 3 plus one), giving [A,B,C,D,X,E,F].
            for (item in newItems) {
                if (!indexById.containsKey(item.id)) {
                    continue
                }
                startIndex = indexById[item.id]!!
                Log.d("ProjectListVM", "🎯 找到起始點: ${item.title}")
                break
            }
            var endIndex: Int? = null
            for (item in newItems.reversed()) {
                if (!indexById.containsKey(item.id)) {
                    continue
                }
                endIndex = indexById[item.id]!! + 1
                Log.d("ProjectListVM", "🎯 找到結束點: ${item.title}")
                break
            }

            val merged = ArrayList<AppItemData>()
            // A null startIndex keeps no leading items, and a startIndex of 0 has none to keep.
            if (startIndex != null && startIndex > 0) {
                val kept = currentProjects.subList(0, startIndex)
                merged.addAll(kept)
                Log.d("ProjectListVM", "📄 保留前半部分: ${kept.size} 個")
            }
            merged.addAll(newItems)
            Log.d("ProjectListVM", "📄 插入新數據: ${newItems.size} 個")
            // A null endIndex, or one at the end of the list, keeps no trailing items.
            if (endIndex != null && endIndex < currentProjects.size) {
                val kept = currentProjects.subList(endIndex, currentProjects.size)
                merged.addAll(kept)
                Log.d("ProjectListVM", "📄 保留後半部分: ${kept.size} 個")
            }
            Log.d("ProjectListVM", "✅ 策略2完成: 總計 ${merged.size} 個")
            return merged
        }
    }

    /**
     * Its userState is read only by uiState.
     */
    private val cache = SubscriptionCoinManager.shared
    /**
     * Used here to encode the access-list reply before caching it; ignoreUnknownKeys only affects
     * decoding.
     */
    internal val json = Json { ignoreUnknownKeys = true }

    /**
     * The user's own projects across every page loaded so far, in display order. mergePages,
     * appendUsedProjects, removeProjectFromLists and refreshSingleProject all write it.
     */
    private val _usedProjects = MutableStateFlow<List<AppItemData>>(emptyList())

    val usedProjectsFlow: StateFlow<List<AppItemData>> = _usedProjects.asStateFlow()
    private val _sharedProjects = MutableStateFlow<List<AppItemData>>(emptyList())

    val sharedProjectsFlow: StateFlow<List<AppItemData>> = _sharedProjects.asStateFlow()
    /**
     * Filled by syncUserProjectAccessList and pruned by removeProjectFromLists; it is not part of
     * uiState.
     */
    internal val _chatPageProjects = MutableStateFlow<List<AppItemData>>(emptyList())
    val chatPageProjectsFlow: StateFlow<List<AppItemData>> = _chatPageProjects.asStateFlow()
    /**
     * Starts true so the screen shows loading before the first poll. pollRefresh sets it only on
     * its first run and clears it when it ends, on success or failure.
     */
    private val _isRefreshing = MutableStateFlow(true)
    val isRefreshingFlow: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    /**
     * Set only by non-silent failures in handleLoadError. A successful poll, append or forced
     * refresh clears it.
     */
    private val _errorMessage = MutableStateFlow<String?>(null)

    val errorMessageFlow: StateFlow<String?> = _errorMessage.asStateFlow()

    /**
     * IDs whose pages the ten-second poll and refreshTabData refetch. When the set is empty or
     * none of its IDs is in the used list, page 1 is used.
     */
    val processingProjectIds = MutableStateFlow<Set<String>>(emptySet())
    val processingProjectIdsFlow: StateFlow<Set<String>> = processingProjectIds.asStateFlow()

    val selectedProjectIds = MutableStateFlow<Set<String>>(emptySet())
    val selectedProjectIdsFlow: StateFlow<Set<String>> = selectedProjectIds.asStateFlow()

    val isDeleting = MutableStateFlow(false)
    val isDeletingFlow: StateFlow<Boolean> = isDeleting.asStateFlow()

    /**
     * Raised by the DELETE action and lowered at the start of deleteSelectedProject, whether or
     * not the delete goes ahead.
     */
    val showDeleteDialog = MutableStateFlow(false)
    val showDeleteDialogFlow: StateFlow<Boolean> = showDeleteDialog.asStateFlow()

    /**
     * Item waiting for delete confirmation. The DELETE action stores it, and deleteSelectedProject
     * reads and clears it.
     */
    var selectedItem: AppItemData? = null

    // 根據 project IDs 找到所屬的 pages
    fun pagesForProjects(projectIds: Set<String>): Set<Int> {
        // Example: two IDs found on pages 1 and 2 give {1, 2}. An ID not in the used list adds
        // nothing, and IDs on the same page collapse into one entry.
        val usedProjectList = _usedProjects.value
        // Empty input or an empty list fall back to page 1, the same default returned when no ID
        // matches.
        if (projectIds.isEmpty() || usedProjectList.isEmpty()) return setOf(1)

        // 從 used projects 找到對應的 page numbers
        val pages = mutableSetOf<Int>()
        for (id in projectIds) {
            usedProjectList.find { it.id == id }?.let { item ->
                pages.add(item.page)
            }
        }

        // 如果找不到，返回預設頁面 1
        return if (pages.isEmpty()) setOf(1) else pages
    }

    /**
     * 删除选中的项目
     */
    fun deleteSelectedProject() {
        // The dialog and the stored item are cleared before any check, so each confirmation is
        // used once even when the method returns early.
        val selectedItem = selectedItem
        showDeleteDialog.value = false
        this.selectedItem = null

        if (selectedItem == null) {
            Log.e("ProjectListVM", "❌ No selected item to delete")
            return
        }

        // Only one busy action runs at a time; the flag is shared with pin, unpin, cancel and
        // share.
        if (isDeleting.value) {
            return
        }

        // 確認項目存在
        val projectSource = findProjectSource(selectedItem.id)

        // A project in neither the used nor the shared list is not deleted.
        if (projectSource == null) {
            ComponentHelpers.logError("❌ Project not found: ", selectedItem.id, "ProjectListVM")
            return
        }

        // 委托给独立的 DeleteProjectCoroutine() 方法处理
        isDeleting.value = true

        // The coroutine gets the source list name, the item and this view model; isDeleting stays
        // true from before the launch.
        viewModelScope.launch {
            deleteProjectCoroutine(projectSource, selectedItem, this@ProjectListViewModel)
        }
    }

    /**
     * 处理项目操作
     */
    fun handleAction(action: ProjectAction) {
        // The target is read and then cleared, so every action consumes it, including actions that
        // return early for a missing item or a busy flag.
        val selected = pinTarget.value
        val page = pinTargetPage.value

        // 清理状态
        pinTarget.value = null
        pinTargetPage.value = null

        // 根据操作类型委托给独立方法处理
        when (action.type) {
            ProjectActionType.PIN -> {
                if (selected == null) {
                    Log.e("ProjectListVM", "❌ No selected item to pin")
                    return
                }
                // isDeleting is one busy flag for pin, unpin, share and cancel. It is set
                // before launch, so a repeated tap is rejected. Version history, delete dialog and
                // feedback do not check it.
                if (isDeleting.value) {
                    return
                }

                val projectSource = findProjectSource(selected.id)
                if (projectSource == null) {
                    ComponentHelpers.logError(
                        "❌ Project not found: ",
                        selected.id,
                        "ProjectListVM"
                    )
                    return
                }

                isDeleting.value = true

                viewModelScope.launch {
                    pinProject(projectSource, selected)
                }
            }

            ProjectActionType.UNPIN -> {
                if (selected == null) {
                    Log.e("ProjectListVM", "❌ No selected item to unpin")
                    return
                }
                if (isDeleting.value) {
                    return
                }

                val projectSource = findProjectSource(selected.id)
                if (projectSource == null) {
                    ComponentHelpers.logError(
                        "❌ Project not found: ",
                        selected.id,
                        "ProjectListVM"
                    )
                    return
                }

                isDeleting.value = true

                viewModelScope.launch {
                    unpinProjectCoroutine(projectSource, selected, this@ProjectListViewModel)
                }
            }

            ProjectActionType.VERSION -> {
                if (selected == null) {
                    Log.e("ProjectListVM", "❌ No selected item for version history")
                    return
                }

                // 显示底部版本历史（使用项目 ID）
                val projectId = selected.id
                // The first callback ignores its two arguments and calls reloadAll; the second
                // callback is empty.
                ModalManager.showUpdateHistory(projectId, { _, _ -> reloadAll() }, { })
                Log.d("ProjectListVM", "📱 显示项目版本历史: $projectId")
            }

            ProjectActionType.DELETE -> {
                if (selected == null) {
                    Log.e("ProjectListVM", "❌ No selected item to show delete dialog")
                    return
                }

                // 显示删除确认对话框
                selectedItem = selected
                // Nothing is deleted here; deleteSelectedProject later acts on selectedItem.
                showDeleteDialog.value = true
            }

            ProjectActionType.CANCEL -> {
                // Here the busy check comes before the null check, unlike the other branches; both
                // paths simply return.
                if (isDeleting.value) {
                    return
                }
                if (selected == null) {
                    Log.e("ProjectListVM", "❌ No selected item to cancel")
                    return
                }

                // 取消項目
                val projectId = selected.id
                // Cancel looks only in used projects, unlike pin and unpin, which also accept
                // shared ones.
                val projectItem = _usedProjects.value.find { it.id == projectId }
                if (projectItem == null) {
                    ComponentHelpers.logError("❌ Project not found: ", projectId, "ProjectListVM")
                    return
                }

                // A null title is passed on as Unknown.
                val projectTitle = projectItem.title ?: "Unknown"

                isDeleting.value = true
                viewModelScope.launch {
                    cancelProjectCoroutine(projectTitle, projectId, this@ProjectListViewModel)
                }
            }

            ProjectActionType.SHARE -> {
                if (selected == null) {
                    Log.e("ProjectListVM", "❌ No selected item to share")
                    return
                }
                if (isDeleting.value) {
                    return
                }

                isDeleting.value = true
                viewModelScope.launch {
                    // The share helper gets the item and this view model; no source lookup is done
                    // first.
                    ShareProjectAction(selected, this@ProjectListViewModel).share()
                }
            }

            ProjectActionType.FEEDBACK -> {
                if (selected == null) {
                    Log.e("ProjectListVM", "❌ No selected item for feedback")
                    return
                }

               // Feedback only records the id in feedbackProjectIdFlow for the UI. It ignores the
               // busy flag.
               Log.d(
                   "ProjectListVM",
                   "💬 Navigate to feedback for project: ${selected.title} (ID: ${selected.id})"
               )
                // 設置狀態，供 UI 導航到反饋頁面
                _feedbackProjectId.value = selected.id
            }
        }
    }

    /**
     * 激活頁面，首次激活時加載初始數據
     */
    fun onActive() {
        Log.d("ProjectListVM", "🟢 激活")
        // Marks the screen active, which lets the init loop poll. The first load happens at most
        // once per instance because pollRefresh sets hasLoadedOnce when it starts.
        isActiveFlow.value = true
        if (!hasLoadedOnce) {
            // If a poll or loadMore is running, the initial load is skipped and not retried here;
            // the periodic poll still fetches page 1 while the used list is empty.
            if (!isPollRefreshing && !isBusy) {
                Log.d("ProjectListVM", "🚀 開始初始數據加載")
                viewModelScope.launch {
                    pollRefresh(setOf(1))
                }
                return
            }
            Log.w("ProjectListVM", "⚠️ 已有請求正在進行中，跳過初始加載")
        }
    }

    /**
     * 停止轮询刷新任务
     */
    fun cancelRoundRefresh() {
        // Cancelling a null job does nothing, and clearing the reference makes a second call a
        // no-op.
        refreshJob?.cancel()
        refreshJob = null
        Log.d("ProjectListVM", "⏹️ 停止輪詢任務")
    }

    override fun onCleared() {
        // viewModelScope itself is cancelled when the view model is cleared, which ends the init
        // polling loop and any launched loads.
        cancelRoundRefresh()
        Log.d("ProjectListVM", "🗑️ ProjectListViewModel 已銷毀，所有輪詢任務已停止")
    }

    /**
     * 处理数据加载失败的通用逻辑
     */
    internal fun handleLoadError(error: Exception, silentReload: Boolean) {
        // Silent failures come from background polls, so they leave errorMessage untouched.
        // Visible failures set it, with a fixed fallback text when the exception has no message.
        if (silentReload) {
            Log.w("ProjectListVM", "🔄 靜默刷新失敗: $error")
        } else {
            Log.e("ProjectListVM", "❌ 加載項目失敗: $error")

            // 設置錯誤訊息（僅非靜默刷新）
            _errorMessage.value = error.message ?: "加載失敗"
        }
    }

    /**
     * 輪詢刷新指定頁面的已使用項目及分享項目
     */
    suspend fun pollRefresh(pages: Set<Int>) {
        // The flags are plain fields, checked and set with no suspension point between them, so a
        // call that arrives while a load is in flight is turned away.
        if (isPollRefreshing || isBusy) {
            Log.w("ProjectListVM", "⚠️ 已有請求正在進行中，跳過此次輪詢刷新")
            return
        }
        Log.d("ProjectListVM", "🔄 執行輪詢刷新: 頁面 ${pages.sorted()}")
        isPollRefreshing = true
        // 只有首次加載時顯示加載狀態
        _isRefreshing.value = !hasLoadedOnce
        hasLoadedOnce = true
        try {
            val usedDeferred = coroutineScope { async { fetchPagesConcurrently(pages) } }
            val sharedDeferred = coroutineScope { async { fetchSharedProjects() } }
            val pageResult = usedDeferred.await()
            val sharedProjects = sharedDeferred.await()
            // The merge base is the used list as it stands after the fetches, not as it was when
            // the poll began.
            val result = MergedDataResult(mergePages(_usedProjects.value, pageResult), sharedProjects)
            applyRefreshResult(result)
            _isRefreshing.value = false
            Log.d("ProjectListVM", "✅ 輪詢刷新完成")
        } catch (error: Exception) {
            // Polling failures are silent; the lists keep their last values and the next poll
            // tries again.
            handleLoadError(error, true)
            _isRefreshing.value = false
        } finally {
            // Released in finally so a failure or cancellation never leaves polling locked.
            isPollRefreshing = false
        }
    }

    /**
     * 刷新項目列表（已有請求進行中時跳過）
     */
    fun startRoundRefresh() {
        if (isPollRefreshing || isBusy) {
            Log.w("ProjectListVM", "⚠️ 已有請求正在進行中，跳過此次請求")
            return
        }

        // The flag is set before launch, so a second call made before the coroutine runs is also
        // rejected.
        isPollRefreshing = true
        viewModelScope.launch {
            try {
                // Page 1 and the shared list are fetched one after the other. If either throws,
                // neither list changes and the error becomes visible.
                val usedProjects = fetchUsedProjects(1)
                val sharedProjects = fetchSharedProjects()
                applyForcedRefreshResult(
                    this@ProjectListViewModel,
                    buildForcedRefreshResult(usedProjects, sharedProjects)
                )
            } catch (error: Exception) {
                handleLoadError(error, false)
            } finally {
                isPollRefreshing = false
            }
        }
    }

    /**
     * 記錄強制刷新結果並重置分頁狀態
     */
    fun buildForcedRefreshResult(
        usedProjects: List<AppItemData>,
        sharedProjects: List<AppItemData>
    ): MergedDataResult {
        // hasMoreData is false when page 1 came back empty, and pageCount 2 makes the next
        // loadMore fetch page 2.
        hasMoreData = usedProjects.isNotEmpty()
        pageCount = 2
        Log.d(
            "ProjectListVM",
            "🔄 強制刷新完成: ${sharedProjects.size} 個分享項目, ${usedProjects.size} 個已使用項目"
        )
        return MergedDataResult(usedProjects, sharedProjects)
    }

    /**
     * 將下一頁的項目追加到已使用項目列表
     */
    fun appendUsedProjects(newProjects: List<AppItemData>) {
        // An empty page marks the end, and pageCount still advances. Example: with pageCount 3 and
        // 18 items on page 3, the list grows by 18 and pageCount becomes 4.
        hasMoreData = newProjects.isNotEmpty()
        val updatedList = _usedProjects.value.toMutableList()
        updatedList.addAll(newProjects)
        _usedProjects.value = updatedList
        pageCount++
        _errorMessage.value = null
    }

    /** The next page of the user's projects (ProjectListCallback 6 sets [isBusy] before). */
    suspend fun loadMore() {
        try {
            // On failure nothing is appended and pageCount is unchanged, so the next call retries
            // the same page; isBusy is cleared either way.
            appendUsedProjects(fetchUsedProjects(pageCount))
        } catch (error: Exception) {
            handleLoadError(error, false)
        } finally {
            isBusy = false
        }
    }

    /**
     * 从所有列表中移除指定的项目
     *
     * 用于在删除项目后立即更新UI，无需重新加载整个列表
     * 从 used、shared、和 chatPage 列表中都移除该项目
     */
    fun removeProjectFromLists(projectId: String) {
        // 从 used projects 列表中移除
        val usedList = _usedProjects.value
        // Each list is reassigned only if it actually held the id, which limits writes and logs to
        // those lists.
        val updatedUsedList = usedList.filter { it.id != projectId }
        if (updatedUsedList.size != usedList.size) {
            _usedProjects.value = updatedUsedList
            Log.d(
                "ProjectListVM",
                "✅ Removed project from used projects, remaining: ${updatedUsedList.size} used projects"
            )
        }

        // 从 shared projects 列表中移除
        val sharedList = _sharedProjects.value
        val updatedSharedList = sharedList.filter { it.id != projectId }
        if (updatedSharedList.size != sharedList.size) {
            _sharedProjects.value = updatedSharedList
            Log.d(
                "ProjectListVM",
                "✅ Removed project from shared projects, remaining: ${updatedSharedList.size} shared projects"
            )
        }

        // 從 chat page projects 列表中移除
        val chatPageList = _chatPageProjects.value
        val updatedChatPageList = chatPageList.filter { it.id != projectId }
        if (updatedChatPageList.size != chatPageList.size) {
            _chatPageProjects.value = updatedChatPageList
            Log.d(
                "ProjectListVM",
                "✅ Removed project from chat page projects, remaining: ${updatedChatPageList.size} chat page projects"
            )
        }

        // 重新同步當前頁面數據
        viewModelScope.launch {
            // Afterwards the used pages holding processing IDs are refetched and merged. This runs
            // even when the id was only in the shared or chat list.
            refreshTabData("used")
        }
    }

    /**
     * 後台同步用户项目访问列表並寫入緩存
     */
    suspend fun syncUserProjectAccessList() {
        try {
            // Any failure here, including a failed response or empty metadata, reaches the outer
            // catch and is only logged; the chat list keeps its old value.
            val response = userProjectAccessApi.GetUserProjectAccessList(GetUserProjectAccessListReq())
            if (!response.success) {
                throw Exception("获取用户项目访问列表API回應失敗: ${response.message}")
            }
            val metadata = response.metadata ?: throw Exception("获取用户项目访问列表返回数据为空")
            try {
                // A failed cache write is caught on its own, so the in-memory list still updates.
                val bytes = json.encodeToString(GetUserProjectAccessListReply.serializer(), metadata)
                    .toByteArray(Charsets.UTF_8)
                // The key ends with the current user id, or with nothing when no user is signed
                // in.
                StorageManager.shared.setData(
                    "cachedUserProjectAccessList_" + (AuthManager.shared.currentUserId ?: ""),
                    bytes
                )
            } catch (error: Exception) {
                Log.e("ProjectListVM", "❌ 保存缓存失败: ${error.message}")
            }
            // A null projectList clears the chat page list.
            val chatPageProjects = ModelMappers.toUserAccessItems(metadata.projectList ?: emptyList())
            _chatPageProjects.value = chatPageProjects
            Log.d("ProjectListVM", "✅ 用户项目访问列表更新完成: ${chatPageProjects.size} 个项目")
        } catch (error: Exception) {
            ComponentHelpers.logError("❌ 后台同步用户项目访问列表失败: ", error.message, "ProjectListVM")
        }
    }

    /**
     * 获取指定页的已使用项目
     */
    suspend fun fetchUsedProjects(page: Int): List<AppItemData> {
        try {
            Log.d("ProjectListVM", "🔄 獲取已使用項目列表 - 第 $page 頁")
            // Page 1 is the first page, and each request asks for pageSize (18) items.
            val request = GetProjectListSelfReq(page.toLong(), pageSize.toLong())
            val response = getProjectApi().GetProjectListSelf(request)
            if (!response.success) {
                throw Exception("API回應失敗: ${response.message}")
            }
            val projectListFromApi = response.metadata?.projectList ?: emptyList()
            // The page number is handed to the mapper with the items; pagesForProjects later reads
            // each item's page.
            val usedProjects = ModelMappers.toProjectItems(page, projectListFromApi)
            // This only reflects whether this page was non-empty. A short page of 5 items still
            // leaves it true.
            hasMoreData = projectListFromApi.isNotEmpty()
            Log.d(
                "ProjectListVM",
                "✅ 獲取已使用項目成功: ${usedProjects.size} 個項目，hasMoreData: $hasMoreData"
            )
            return usedProjects
        } catch (error: Exception) {
            ComponentHelpers.logError("❌ 獲取已使用項目失敗: ", error.message, "ProjectListVM")
            // Rethrown after logging so each caller chooses silent or visible handling.
            throw error
        }
    }

    /**
     * 並發获取多个页面的已使用项目
     */
    suspend fun fetchPagesConcurrently(pages: Set<Int>): MultiPageUsedProjectsResult {
        Log.d("ProjectListVM", "🔄 並發獲取多個頁面: ${pages.sorted()}")
        return coroutineScope {
            // Each page is fetched in its own async child, and coroutineScope waits for all of
            // them. If one page fails, the others are cancelled and the error is rethrown, so no
            // partial map is returned. The map keeps sorted page order, which mergePages relies on
            // when it flattens.
            val pageResults = pages.sorted()
                .map { page -> async { page to fetchUsedProjects(page) } }
                .awaitAll()
            MultiPageUsedProjectsResult(pageResults.toMap())
        }
    }

    /**
     * 置頂/取消置頂後刷新當前來源列表的數據
     */
    suspend fun refreshTabData(source: String) {
        try {
            if (source == "used") {
                // Refetches the pages that hold processing IDs (page 1 by default) and merges them
                // into the current list.
                val pageResult = fetchPagesConcurrently(pagesForProjects(processingProjectIds.value))
                _usedProjects.value = mergePages(_usedProjects.value, pageResult)
                Log.d("ProjectListVM", "✅ Refreshed used projects data after pin/unpin operation")
            } else if (source == "shared") {
                // The shared list is replaced by page 1 of shared projects; any source other than
                // used or shared does nothing.
                _sharedProjects.value = fetchSharedProjects()
                Log.d("ProjectListVM", "✅ Refreshed shared projects data after pin/unpin operation")
            }
        } catch (error: Exception) {
            ComponentHelpers.logError("❌ Failed to refresh current page data: ", error.message, "ProjectListVM")
        }
    }

    /**
     * 重新獲取單個項目並更新本地列表中的對應項
     */
    suspend fun refreshSingleProject(projectId: String) {
        try {
            Log.d("ProjectListVM", "🔄 Refreshing single project: $projectId")
            val response = getProjectApi().GetProject(GetProjectReq(projectId))
            if (!response.success) {
                throw Exception("Get project API回應失敗: ${response.message}")
            }
            // A successful response without metadata returns with no change and no log.
            val metadata = response.metadata ?: return

            val usedList = _usedProjects.value.toMutableList()
            val usedIndex = usedList.indexOfFirst { it.id == projectId }
            if (usedIndex != -1) {
                val item = usedList[usedIndex]
                // The existing item's pin state, color and page are carried over, and the rest
                // comes from the fetched metadata. The flag after isPinned is false here and true
                // in the shared branch.
                val updated = ModelMappers.toProjectItem(metadata, item.isPinned, false, item.color, item.page)
                usedList[usedIndex] = updated
                _usedProjects.value = usedList
                Log.d(
                    "ProjectListVM",
                    "✅ Updated used project: ${updated.title}, new status: ${updated.status}"
                )
                // The used list is searched first; a project found there is not also updated in
                // the shared list.
                return
            }

            val sharedList = _sharedProjects.value.toMutableList()
            val sharedIndex = sharedList.indexOfFirst { it.id == projectId }
            if (sharedIndex != -1) {
                val item = sharedList[sharedIndex]
                val updated = ModelMappers.toProjectItem(metadata, item.isPinned, true, item.color, item.page)
                sharedList[sharedIndex] = updated
                _sharedProjects.value = sharedList
                Log.d(
                    "ProjectListVM",
                    "✅ Updated shared project: ${updated.title}, new status: ${updated.status}"
                )
                return
            }

            Log.w("ProjectListVM", "⚠️ Project not found in local data: $projectId")
        } catch (error: Exception) {
            ComponentHelpers.logError("❌ Refresh single project failed: ", error.message, "ProjectListVM")
        }
    }

    /**
     * 同步获取分享给我的项目列表
     */
    suspend fun fetchSharedProjects(): List<AppItemData> {
        Log.d("ProjectListVM", "🔄 獲取分享給我的項目列表")

        // Only the first page of shared projects is requested, here and everywhere else in this
        // class.
        try {
            // 创建请求对象 - 单页获取
            val request = GetSharedProjectListSelfReq(
                page = 1, // 單次加載應該從第1頁開始
                pageSize = pageSize.toLong()
            )

            // 调用API方法获取返回值
            val response = projectApi.GetSharedProjectListSelf(request)

            if (response.success) {
                // 提取项目列表
                val metadata = response.metadata
                val projectListFromApi = metadata?.projectList ?: emptyList()

                // 使用工具类转换为 AppItemData 格式
                val sharedProjects =
                    ModelMappers.toSharedProjectItems(projectListFromApi)

                Log.d(
                    "ProjectListVM",
                    "✅ 獲取分享項目成功: ${sharedProjects.size} 個項目"
                )
                return sharedProjects
            } else {
                throw Exception("API回應失敗: ${response.message}")
            }
        } catch (error: Exception) {
            ComponentHelpers.logError(
                "❌ 獲取分享項目失敗: ",
                error.message,
                "ProjectListVM"
            )
            throw error
        }
    }

    /**
     * 重新加载所有项目
     */
    fun reloadAll() {
        viewModelScope.launch {
            // Passing every used id yields every page already loaded. Example: items from pages 1
            // to 3 give {1,2,3}, which are refetched and merged as one run, and an empty list
            // gives {1}. pollRefresh skips the reload if a load is already running.
            pollRefresh(pagesForProjects(_usedProjects.value.map { it.id }.toSet()))
        }
    }

    /**
     * 獲取項目列表 API 實例
     */
    fun getProjectApi(): Project {
        // Same lazily created instance as projectApi.
        return projectApi
    }
    /**
     * Set by the FEEDBACK action for the UI to act on; nothing in this class clears it.
     */
    private val _feedbackProjectId = MutableStateFlow<String?>(null)
    val feedbackProjectIdFlow: StateFlow<String?> = _feedbackProjectId.asStateFlow()

    /**
     * 查找項目所在的來源列表
     */
    fun findProjectSource(projectId: String): String? {
        // 檢查 used projects（使用 StateFlow .value 直接訪問）
        if (_usedProjects.value.find { it.id == projectId } != null) {
            // Checked first, so an id in both lists is reported as used.
            return "used"
        }

        // 檢查 shared projects
        if (_sharedProjects.value.find { it.id == projectId } != null) {
            return "shared"
        }

        return null
    }

    /**
     * 應用刷新結果到 StateFlow
     */
    @Suppress("UNCHECKED_CAST")
    private fun applyRefreshResult(result: MergedDataResult) {
        // 更新 StateFlow（觸發 Compose 更新）
        if (_usedProjects.value.isEmpty()) {
            // Paging is reset only when the used list was empty, that is on the first load; later
            // polls keep pageCount, so loadMore continues from where it was.
            hasMoreData = result.usedProjectItems.isNotEmpty()
            pageCount = 2 // 下一頁從第 2 頁開始
        }
        // The result lists replace the current ones as given, because pollRefresh has already done
        // the merge.
        _usedProjects.value = result.usedProjectItems as List<AppItemData>
        _sharedProjects.value = result.sharedWithMeItems as List<AppItemData>

        // 清除錯誤訊息
        _errorMessage.value = null
    }

    // 私有成員變數
    var refreshJob: Job? = null
    /**
     * Set while pollRefresh or startRoundRefresh runs. Both refuse to start while this flag or
     * isBusy is true.
     */
    internal var isPollRefreshing = false
    /**
     * Set by the load-more caller before loadMore and cleared in its finally; polls and onActive
     * skip while it is set.
     */
    internal var isBusy = false
    /**
     * Whether the most recently fetched page of used projects was non-empty.
     */
    internal var hasMoreData = false
    @JvmField var isActive = false
    /**
     * Becomes true when the first pollRefresh begins and is never reset in this class.
     */
    private var hasLoadedOnce = false
    var isInitialized = false

    val pageNumber = MutableStateFlow<Int>(0)
    val pageNumberFlow: StateFlow<Int> = pageNumber.asStateFlow()

    /**
     * Next page that loadMore requests. It is set to 2 after a page-1 load and goes up by one per
     * append.
     */
    private var pageCount = 1
    private val pageSize = 18
    @JvmField val isActiveFlow = MutableStateFlow<Boolean>(false)
    val activeState: StateFlow<Boolean> = isActiveFlow.asStateFlow()
    /**
     * Interval between polls in the init loop, in milliseconds.
     */
    private val timeoutMillis = 10000L
    /**
     * Item the UI chose for an action. handleAction reads and clears it together with
     * pinTargetPage.
     */
    val pinTarget = MutableStateFlow<AppItemData?>(null)
    val pinTargetFlow: StateFlow<AppItemData?> = pinTarget.asStateFlow()
    val pinTargetPage = MutableStateFlow<SelectedItemFrame?>(null)
    val pinTargetPageFlow: StateFlow<SelectedItemFrame?> = pinTargetPage.asStateFlow()

    // API 實例
    internal val projectApi by lazy {
            // Created on first use from the shared network manager.
            Project(NetworkManager.shared)
    }

    private val userProjectAccessApi by lazy { UserProjectAccess(NetworkManager.shared) }

    /**
     * The indices follow the order of the combine arguments: 0 shared, 1 used, 2 refreshing, 3
     * error, 4 pinTarget, 5 pinTargetPage, 6 isDeleting, 7 showDeleteDialog, 8 subscription.
     * Reordering the arguments requires reindexing the casts. The coin amount and the subscribed
     * flag both come from the subscription state; no actions are listed here.
     * WhileSubscribed(5000L) keeps upstream collection alive for 5 s after the last subscriber
     * leaves.
     */
    @Suppress("UNCHECKED_CAST")
    internal val uiState: StateFlow<ProjectListUiState> = combine(
        _sharedProjects,
        _usedProjects,
        _isRefreshing,
        _errorMessage,
        pinTarget,
        pinTargetPage,
        isDeleting,
        showDeleteDialog,
        cache.userState
    ) { values ->
        val subscription = values[8] as SubscriptionStatus
        // The seventh field is always an empty list here, and the coin amount is narrowed with
        // toInt.
        ProjectListUiState(
            values[2] as Boolean,
            values[3] as String?,
            values[0] as List<AppItemData>,
            values[1] as List<AppItemData>,
            values[4] as AppItemData?,
            values[5] as SelectedItemFrame?,
            emptyList(),
            values[6] as Boolean,
            subscription.coinAmount.toInt(),
            subscription.subscriptionPlan != null,
            values[7] as Boolean
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000L),
        ProjectListUiState(false, null, emptyList(), emptyList(), null, null, emptyList(), false, 0, false, false)
    )

    /**
     * Placed after every property it uses, since property initializers and init blocks run in
     * source order.
     */
    init {
        // Runs once per instance; failures are only logged inside syncUserProjectAccessList.
        viewModelScope.launch {
            syncUserProjectAccessList()
        }
        // Loops until viewModelScope is cancelled. The delay comes first, so the first poll is ten
        // seconds after creation.
        viewModelScope.launch {
            // 定期輪詢處理中項目所在的頁面
            while (true) {
                delay(timeoutMillis)
                // An inactive screen skips the poll but the loop keeps ticking. pollRefresh itself
                // skips when another load is in flight.
                if (isActiveFlow.value) {
                    pollRefresh(pagesForProjects(processingProjectIds.value))
                }
            }
        }
    }
}
