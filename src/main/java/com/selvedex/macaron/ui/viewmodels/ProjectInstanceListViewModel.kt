package com.selvedex.macaron.ui.viewmodels

import androidx.lifecycle.ViewModel
import com.selvedex.macaron.shared.network.api.ProjectInstance
import com.selvedex.macaron.shared.network.models.GetProjectInstanceListReq
import com.selvedex.macaron.ui.models.UpdateHistoryLoadingState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import versions.VersionItem

class ProjectInstanceListViewModel : ViewModel() {

  // instance based projectInstance list
  private val projectInstanceApi: ProjectInstance by lazy {
    ProjectInstanceImpl()
  }

  private val lazyService: LazyService by lazy {
    LazyServiceImpl()
  }

  // Pagination parameters
  internal var pageNumber = 1L
  /**
   * A page with fewer than 10 items ends pagination.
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
   * Stays empty until set. While it is empty, loadInstances reports an error and skips the API
   * call.
   */
  private var projectId: String = ""

  internal suspend fun loadInstances(isRefresh: Boolean) {

    try {
      // _isLoading is only raised on this path. The finally block still clears it on every path.
      if (projectId.isNotEmpty()) {
        _isLoading.value = true
        _errorMessage.value = null

        val response = projectInstanceApi.GetProjectInstanceList(
          GetProjectInstanceListReq(
            projectId = projectId,
            pageNumber = pageNumber,
            pageSize = pageSize
          )
        )
        // On failure, the list and hasMore keep their values and only the message changes.
        if (response.success) {
          // A missing list counts as empty. For example, 0 items sets hasMore to false, 10 items
          // keeps it true, and 7 items sets it false.
          val data = response.data?.projectInstanceList ?: emptyList()
          val items = data.map { instance ->
            VersionItem(
              projectVersion = instance.projectInstanceId,
              updateTime = instance.updatedTimestampAt,
              changeLog = instance.changeLog,
              isCurrent = instance.isCurrent,
              isStart = instance.isStart
            )
          }

          if (isRefresh) {
            _instances.value = items
          } else {
            // A new list is assigned so the StateFlow sees a changed value and emits it.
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
      // Any exception becomes the error message, with a fallback when it carries no message.
      _errorMessage.value = e.message ?: "加载失败"
    } finally {
      _isLoading.value = false
    }
  }

}
