/*
 * Maps an integer caseId to one action on ProjectListViewModel, so one no-argument function class
 * can stand in for several handlers. Cases 0 and 7 clear the pin target and page, 1 and 8 delete
 * the selected project, and 2 and every unlisted id close the delete dialog and drop the
 * selection.
 */
package app.ui.compose

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.ui.viewmodels.ProjectListViewModel
import kotlinx.coroutines.launch

class ProjectListCallback(
	val projectListViewModel: ProjectListViewModel,
	val caseId: Int
) : () -> Unit {
	override fun invoke() {
		when (caseId) {
			0 -> {
				projectListViewModel.pinTarget.value = null
				projectListViewModel.pinTargetPage.value = null
			}

			1 -> projectListViewModel.deleteSelectedProject()
			2 -> {
				projectListViewModel.showDeleteDialog.value = false
				projectListViewModel.selectedItem = null
			}

			3 -> projectListViewModel.onActive()
			4 -> {
				Log.d("ProjectListVM", "🔴 停用")
				projectListViewModel.isActiveFlow.value = false
			}

			5 -> projectListViewModel.startRoundRefresh()
			6 -> {
				// Loading more is skipped when there is no more data, when a poll refresh is
				// running, or when isBusy is already set. isBusy is set before the coroutine
				// launches, so a repeat call made in between returns early.
				if (!projectListViewModel.hasMoreData) {
					Log.w("ProjectListVM", "⚠️ 沒有更多數據")
					return
				}
				// 檢查是否正在刷新
				if (projectListViewModel.isPollRefreshing || projectListViewModel.isBusy) {
					Log.w("ProjectListVM", "⚠️ 已有請求正在進行中，跳過此次請求")
					return
				}
				// 設置忙碌標誌
				projectListViewModel.isBusy = true

				projectListViewModel.viewModelScope.launch {
					projectListViewModel.loadMore()
				}
			}

			7 -> {
				projectListViewModel.pinTarget.value = null
				projectListViewModel.pinTargetPage.value = null
			}

			8 -> projectListViewModel.deleteSelectedProject()
			else -> {
				projectListViewModel.showDeleteDialog.value = false
				projectListViewModel.selectedItem = null
			}
		}
	}
}
