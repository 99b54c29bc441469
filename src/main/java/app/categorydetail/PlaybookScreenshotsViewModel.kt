package app.categorydetail

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media.trackProjectView
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.ProjectTemplate
import com.selvedex.macaron.shared.network.models.GetAppSecondLevelTemplateRecommendationReq
import com.selvedex.macaron.shared.network.models.GetProjectTemplateReq
import com.selvedex.macaron.ui.screens.playbook.DetailSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The template detail page (route project_detail/{projectId}/{source}): loads the template
 * (GET /project-templates/{id}) and the other templates of its second-level category, and reports
 * the page's view (its other analytics are ProjectEventTracker's).
 */
class PlaybookScreenshotsViewModel : ViewModel() {
    private val templateApi = ProjectTemplate(NetworkManager.shared)

    internal val _uiState = MutableStateFlow(ProjectTemplateUiState())
    val uiState: StateFlow<ProjectTemplateUiState> = _uiState.asStateFlow()

    /** Loads the page and reports its view with the page it was opened from. */
    fun loadProjectTemplateDetail(projectId: String, source: DetailSource?) {
        viewModelScope.launch {
            if (source != null) trackProjectView(this@PlaybookScreenshotsViewModel, source, projectId) else loadProject(projectId)
        }
    }

    /** Reloads the template. */
    fun loadProjectTemplate(projectId: String) {
        viewModelScope.launch { loadProject(projectId) }
    }

    /** Loads the template, then its similar templates; a failure keeps what is shown and records the message. */
    suspend fun loadProject(projectId: String) {
        _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
        try {
            val response = templateApi.GetProjectTemplate(GetProjectTemplateReq(projectId))
            val template = response.metadata
            if (!response.success || template == null) throw Exception(response.message)
            _uiState.value = _uiState.value.copy(
                isLoading = false, projectTemplate = template, showcaseImageList = template.showcaseImageList
            )
            val similar = templateApi.GetAppSecondLevelTemplateRecommendation(
                GetAppSecondLevelTemplateRecommendationReq(secondLevelCategoryCode = template.secondLevelCategoryCode)
            )
            _uiState.value = _uiState.value.copy(
                templateList = similar.metadata?.templateList?.filter { it.projectTemplateId != template.projectTemplateId } ?: emptyList()
            )
        } catch (e: Exception) {
            Log.e("PlaybookScreenshotsVM", "load template $projectId failed: ${e.message}")
            _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = e.message)
        }
    }

    /**
     * The page's add and get callbacks: the page draws neither; its ObtainTemplateButton gets the
     * template through PlaybookAcquisitionManager.
     */
    fun addToMine(projectTemplateId: String) {}

    fun handleObtainClick() {}

    fun dismissError() {
        _uiState.value = _uiState.value.copy(errorMessage = null)
    }
}
