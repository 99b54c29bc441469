package app.categorydetail

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.managers.ProjectTemplateCreationManager
import com.selvedex.macaron.shared.managers.ProjectTemplateCreationStatus
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.ProjectTemplate
import com.selvedex.macaron.shared.network.models.GetAppSecondLevelTemplateRecommendationReq
import com.selvedex.macaron.shared.network.models.GetProjectTemplateReq
import com.selvedex.macaron.ui.screens.playbook.DetailSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The template detail page (route project_detail/{projectId}/{source}): loads the template
 * (GET /project-templates/{id}) and the other templates of its second-level category, adds it to
 * the user's projects through ProjectTemplateCreationManager, and reports the page's analytics.
 */
class PlaybookScreenshotsViewModel : ViewModel() {
    private val templateApi = ProjectTemplate(NetworkManager.shared)

    internal val _uiState = MutableStateFlow(ProjectTemplateUiState())
    val uiState: StateFlow<ProjectTemplateUiState> = _uiState.asStateFlow()

    /** Loads the page and reports its view with the page it was opened from. */
    fun loadProjectTemplateDetail(projectId: String, source: DetailSource?) {
        viewModelScope.launch {
            loadProject(projectId)
            if (source != null) {
                // The source's enum name is lowercased for analytics, e.g. PLAYBOOK_PAGE is sent as "playbook_page".
                MixpanelManager.shared.trackEvent(MixpanelEvent.ViewProjectDetailPage(source.name.lowercase(), projectId))
            }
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

    /** Creates a project from the template; when it is done the template is reloaded with its project. */
    fun addToMine(projectTemplateId: String) {
        if (_uiState.value.isAddingToMine) return
        _uiState.value = _uiState.value.copy(isAddingToMine = true)
        val creation = ProjectTemplateCreationManager.shared
        creation.startCreation(projectTemplateId)
        viewModelScope.launch {
            val done = creation.getCreationStateFlow(projectTemplateId).first {
                it != null && it.status in listOf(
                    ProjectTemplateCreationStatus.COMPLETED, ProjectTemplateCreationStatus.FAILED,
                    ProjectTemplateCreationStatus.CANCELLED, ProjectTemplateCreationStatus.IDLE
                )
            }
            _uiState.value = _uiState.value.copy(isAddingToMine = false, errorMessage = done?.errorMessage)
            loadProject(projectTemplateId)
        }
    }

    /** The get action of the page: adds the loaded template to the user's projects. */
    fun handleObtainClick() {
        val template = _uiState.value.projectTemplate ?: return
        addToMine(template.projectTemplateId)
    }

    fun toggleDescriptionExpansion(projectId: String) =
        MixpanelManager.shared.trackEvent(MixpanelEvent.ClickProjectDetailMoreFunctions(projectId))

    fun toggleBuildGuideExpansion(projectId: String) =
        MixpanelManager.shared.trackEvent(MixpanelEvent.ClickProjectDetailMoreDialogues(projectId))

    fun reportSimilarTemplatesShown(projectId: String) =
        MixpanelManager.shared.trackEvent(MixpanelEvent.ViewYouMayLikeModule(projectId))

    fun reportSimilarCategoryClick(categoryId: String) =
        MixpanelManager.shared.trackEvent(MixpanelEvent.ClickYouMayLikeTitle(categoryId))

    fun clickSimilarTemplateCard(projectId: String) =
        MixpanelManager.shared.trackEvent(MixpanelEvent.ClickYouMayLikeItem(projectId))

    fun dismissError() {
        _uiState.value = _uiState.value.copy(errorMessage = null)
    }
}
