/*
 * Loads a project's version history page by page and exposes it to the UI as read-only StateFlows,
 * together with loading, error and has-more state. LoadInstancesContinuation drives paging by
 * moving pageNumber, internalHasMore and internalLoadingState before it calls loadInstances.
 * loadInstances fetches one page and either replaces or extends the list. revertToVersion rolls
 * the project back to a chosen instance and then renews it, reporting through callbacks rather
 * than the flows.
 */
package com.selvedex.macaron.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.VersionItem
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.Project
import com.selvedex.macaron.shared.network.api.ProjectInstance
import com.selvedex.macaron.shared.network.models.GetProjectInstanceListReq
import com.selvedex.macaron.shared.network.models.RenewProjectReq
import com.selvedex.macaron.shared.network.models.RollbackProjectInstanceReq
import com.selvedex.macaron.ui.models.UpdateHistoryLoadingState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ProjectInstanceListViewModel : ViewModel() {

  // instance based projectInstance list
  internal val instanceApi: Lazy<ProjectInstance> = lazy {
    ProjectInstance(NetworkManager.shared)
  }

  // The project api, for renewing the project after a rollback
  internal val projectApi: Lazy<Project> = lazy {
    Project(NetworkManager.shared)
  }

  // Pagination parameters
  internal var pageNumber = 1L
  /**
   * Page length sent with every request; it is also the threshold that decides whether more pages
   * remain.
   */
  private val pageSize = 10L

  private val _instances = MutableStateFlow<List<VersionItem>>(emptyList())
  val instances: StateFlow<List<VersionItem>> = _instances.asStateFlow()

  internal val internalLoadingState = MutableStateFlow(UpdateHistoryLoadingState.IDLE)
  val loadingState: StateFlow<UpdateHistoryLoadingState> = internalLoadingState.asStateFlow()

  private val _isLoading = MutableStateFlow(false)
  val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

  internal val internalHasMore = MutableStateFlow(true)
  val hasMore: StateFlow<Boolean> = internalHasMore.asStateFlow()

  private val _errorMessage = MutableStateFlow<String?>(null)
  val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

  private val _isRefreshing = MutableStateFlow(false)
  val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

  /**
   * Must be set before loading; while it is empty, loadInstances makes no request and only records
   * an error.
   */
  internal var projectId: String = ""

  /**
   * Fetches the page at pageNumber; isRefresh true replaces the list and false appends to it.
   * Errors go to errorMessage rather than being thrown, and isLoading is cleared in finally on
   * every path.
   */
  internal suspend fun loadInstances(isRefresh: Boolean) {

    try {
      if (projectId.isNotEmpty()) {
        _isLoading.value = true
        _errorMessage.value = null

        val response = instanceApi.value.GetProjectInstanceList(
          GetProjectInstanceListReq(
            projectId = projectId,
            page = pageNumber,
            pageSize = pageSize
          )
        )
        if (response.success) {
          val data = response.data?.projectInstanceList ?: emptyList()
          // Each server instance becomes a VersionItem titled with its formatted update time;
          // isCurrent is taken from isStart and isLatest from isCurrent.
          val items = data.map { instance ->
            VersionItem(
              id = instance.projectInstanceId,
              title = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(instance.updatedTimestampAt)),
              description = instance.changeLog,
              isCurrent = instance.isStart,
              isLatest = instance.isCurrent,
              updateTime = instance.updatedTimestampAt
            )
          }

          // Appending keeps earlier pages. With pageSize 10, a full page of 10 leaves hasMore true
          // and a page of 4 ends paging.
          if (isRefresh) {
            _instances.value = items
          } else {
            val currentList = _instances.value.toMutableList()
            currentList.addAll(items)
            _instances.value = currentList
          }

          // 更新hasMore状态：如果返回的数量等于pageSize，可能还有更多数据
          internalHasMore.value = data.size >= pageSize
        } else {
          _errorMessage.value = response.message
        }
      } else {
        _errorMessage.value = "项目ID为空"
      }
    } catch (e: Exception) {
      _errorMessage.value = e.message ?: "加载失败"
    } finally {
      _isLoading.value = false
    }
  }

  /**
   * Rolls the project back to [projectInstanceId], then renews the project; [onSuccess] runs when both succeed,
   * [onError] gets the message of the step that failed.
   */
  fun revertToVersion(projectInstanceId: String, onSuccess: () -> Unit, onError: (String) -> Unit) {
    viewModelScope.launch {
      try {
        _isLoading.value = true
        _errorMessage.value = null
        // The rollback must succeed before the renew call is made. A failure stops at the first
        // failing step, and isLoading is still cleared.
        val rollback = instanceApi.value.RollbackProjectInstance(RollbackProjectInstanceReq(projectInstanceId))
        if (!rollback.success) {
          onError(rollback.message)
          return@launch
        }
        // Renews the project named by this view model's projectId, not one derived from
        // projectInstanceId.
        val renew = projectApi.value.RenewProject(RenewProjectReq(projectId))
        if (!renew.success) {
          onError(renew.message)
          return@launch
        }
        onSuccess()
      } catch (e: Exception) {
        onError(e.message ?: "\u56de\u9000\u5931\u8d25")
      } finally {
        _isLoading.value = false
      }
    }
  }

}
