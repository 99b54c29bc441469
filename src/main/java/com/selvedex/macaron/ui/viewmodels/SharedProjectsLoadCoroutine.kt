/*
 * Runs one of three loads of the shared project list, and each load calls the view model's
 * fetchProjects. The initial load and the pull-to-refresh both replace the list and clear the
 * result message, while load-more appends the new items to the list. Every branch catches its own
 * exceptions, so a failure ends up as view model state and is not rethrown. Each finally block
 * clears that branch's loading flag even when the fetch fails.
 */
package com.selvedex.macaron.ui.viewmodels

import android.util.Log
import kotlinx.coroutines.CoroutineScope

// loadKind: 0 = initial load, 1 = load next page, otherwise pull-to-refresh
internal class SharedProjectsLoadCoroutine(
    private val viewModel: SharedProjectsViewModel,
    private val loadKind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (loadKind) {
            0 -> {
                try {
                    Log.d("SharedProjectsVM", "🔄 开始初始数据加载")
                    val list = viewModel.fetchProjects()
                    viewModel.mutableProjects.value = list
                    viewModel.mutableResult.value = null
                    Log.d("SharedProjectsVM", "✅ 初始数据加载完成: ${list.size} 个项目")
                } catch (e: Exception) {
                    Log.e("SharedProjectsVM", "❌ 初始数据加载失败: ${e.message}")
                    // A null exception message falls back to a fixed failure text, so the result
                    // is never null after a failed load.
                    viewModel.mutableResult.value = e.message ?: "加载失败"
                } finally {
                    viewModel.mutableLoading.value = false
                    viewModel.refreshInProgress = false
                }
            }
            1 -> {
                try {
                    Log.d("SharedProjectsVM", "🔄 加载更多数据，页面: ${viewModel.currentPage}")
                    val list = viewModel.fetchProjects()
                    // Adds the new items to a copy of the current list and then assigns that copy,
                    // so the StateFlow receives a new list object rather than an in-place change.
                    val mutableList = viewModel.mutableProjects.value.toMutableList()
                    mutableList.addAll(list)
                    viewModel.mutableProjects.value = mutableList
                    Log.d("SharedProjectsVM", "✅ 加载更多完成: 新增 ${list.size} 个项目，总计 ${mutableList.size} 个")
                } catch (e: Exception) {
                    Log.e("SharedProjectsVM", "❌ 加载更多失败: ${e.message}")
                    // Takes the page counter back by one step; for example, if currentPage is 3
                    // when the fetch fails, it becomes 2.
                    viewModel.currentPage--
                } finally {
                    viewModel.mutableLoadingMore.value = false
                    viewModel.initialized = false
                }
            }
            else -> {
                try {
                    Log.d("SharedProjectsVM", "🔄 开始下拉刷新")
                    val list = viewModel.fetchProjects()
                    viewModel.mutableProjects.value = list
                    viewModel.mutableResult.value = null
                    Log.d("SharedProjectsVM", "✅ 下拉刷新完成: ${list.size} 个项目")
                } catch (e: Exception) {
                    Log.e("SharedProjectsVM", "❌ 下拉刷新失败: ${e.message}")
                    viewModel.mutableResult.value = e.message ?: "刷新失败"
                } finally {
                    viewModel.mutableRefreshing.value = false
                    viewModel.refreshInProgress = false
                }
            }
        }
    }
}
