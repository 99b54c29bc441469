/*
 * Receives values from the ProjectListViewModel's flows in one of two modes set by the
 * constructor. Mode 0 takes the set of visible page numbers and stores it in visiblePages. Any
 * other mode takes a pair of an active flag and the pages to refresh, and replaces the view
 * model's refreshJob.
 */
package com.selvedex.macaron.ui.viewmodels

import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ProjectListCollector(
    val viewModel: ProjectListViewModel,
    private val mode: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                value as Set<*>
                android.util.Log.d(
                    "ProjectListVM",
                    "\uD83D\uDCF1 可見項目穩定後統計: 數量 ${viewModel.pendingPages.value.size}, 頁面 ${value.joinToString()}"
                )
                @Suppress("UNCHECKED_CAST")
                viewModel.visiblePages.value = value as Set<Int>
            }
            else -> {
                val (isActive, pages) = value as Pair<*, *>
                isActive as Boolean
                pages as Set<*>
                android.util.Log.d(
                    "ProjectListVM",
                    "\uD83D\uDCCA 頁面狀態變化: 激活=$isActive, 需刷新頁面=${pages.joinToString()}"
                )
                // The old job is cancelled on both branches, so at most one polling job runs:
                // (true, {1, 2}) starts a new one for pages 1 and 2, while (false, {1, 2}) or
                // (true, {}) only stop polling.
                if (isActive && pages.isNotEmpty()) {
                    viewModel.cancelRoundRefresh()
                    android.util.Log.d(
                        "ProjectListVM",
                        "\uD83D\uDD04 啟動輪詢任務，刷新頁面: ${pages.joinToString()}"
                    )
                    viewModel.refreshJob = viewModel.viewModelScope.launch {
                        viewModel.performRoundRefreshForPages(pages)
                    }
                } else {
                    viewModel.cancelRoundRefresh()
                }
            }
        }
    }
}
