package app.categorydetail

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.utils.navigateToProjectDetail
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.ProjectTemplate
import com.selvedex.macaron.shared.network.models.GetAppProjectTemplateRecommendationReplyFirstLevelCategory
import com.selvedex.macaron.shared.network.models.GetAppProjectTemplateRecommendationReplyFirstLevelTemplate
import com.selvedex.macaron.shared.network.models.GetAppProjectTemplateRecommendationReplyProjectTemplate
import com.selvedex.macaron.shared.network.models.GetAppProjectTemplateRecommendationReq
import com.selvedex.macaron.shared.network.models.GetProjectTemplateReq
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The playbook page: the category tabs, the page's main template and one section per first-level
 * category, all from GET /project-templates/app/recommendation. [usedCounts] holds the formatted
 * install count of each main template (GET /project-templates/{id}), keyed by template id.
 */
data class PlaybookUiState(
    val isLoading: Boolean = false,
    val categories: List<GetAppProjectTemplateRecommendationReplyFirstLevelCategory> = emptyList(),
    val mainTemplate: GetAppProjectTemplateRecommendationReplyProjectTemplate? = null,
    val projects: List<GetAppProjectTemplateRecommendationReplyFirstLevelTemplate> = emptyList(),
    val usedCounts: Map<String, String> = emptyMap(),
    val errorMessage: String? = null,
)

class PlaybookViewModel : ViewModel() {
    private val templateApi = ProjectTemplate(NetworkManager.shared)

    private val mutableUiState = MutableStateFlow(PlaybookUiState())
    val uiState: StateFlow<PlaybookUiState> = mutableUiState.asStateFlow()

    /** Loads the recommendation page; a failure keeps what is shown and records the message. */
    fun loadPlaybook() {
        mutableUiState.value = mutableUiState.value.copy(isLoading = true, errorMessage = null)
        viewModelScope.launch {
            try {
                val response = templateApi.GetAppProjectTemplateRecommendation(GetAppProjectTemplateRecommendationReq())
                val reply = response.metadata
                if (!response.success || reply == null) throw Exception(response.message)
                mutableUiState.value = mutableUiState.value.copy(
                    isLoading = false,
                    categories = reply.firstLevelCategoryList ?: emptyList(),
                    mainTemplate = reply.mainTemplate,
                    projects = reply.firstLevelTemplateList ?: emptyList(),
                )
                loadUsedCounts(listOfNotNull(reply.mainTemplate) +
                    (reply.firstLevelTemplateList ?: emptyList()).mapNotNull { it.firstLevelMainTemplate })
            } catch (e: Exception) {
                Log.e("PlaybookViewModel", "load playbook failed: ${e.message}")
                mutableUiState.value = mutableUiState.value.copy(isLoading = false, errorMessage = e.message)
            }
        }
    }

    /** Fetches each template's detail for its formatted install count; one failure skips only that count. */
    private suspend fun loadUsedCounts(templates: List<GetAppProjectTemplateRecommendationReplyProjectTemplate>) {
        val counts = templates.map { it.projectTemplateId }.distinct().map { id ->
            viewModelScope.async {
                try {
                    templateApi.GetProjectTemplate(GetProjectTemplateReq(id)).metadata?.let { id to it.formattedInstallCount }
                } catch (e: Exception) {
                    null
                }
            }
        }.awaitAll().filterNotNull()
        mutableUiState.value = mutableUiState.value.copy(usedCounts = mutableUiState.value.usedCounts + counts)
    }

    /** The template's install count as the server formats it, or "" while it is unknown. */
    fun getProjectTemplateUsedCountText(template: GetAppProjectTemplateRecommendationReplyProjectTemplate): String =
        mutableUiState.value.usedCounts[template.projectTemplateId] ?: ""

    /** Opens the template's detail page, where its project is obtained. */
    fun loadProjectsForTemplate(projectTemplateId: String) {
        navigateToProjectDetail(projectTemplateId)
    }
}
