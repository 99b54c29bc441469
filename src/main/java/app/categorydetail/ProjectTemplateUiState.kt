package app.categorydetail

import com.selvedex.macaron.shared.network.models.GetAppSecondLevelTemplateRecommendationReplyProjectTemplate
import com.selvedex.macaron.shared.network.models.GetProjectTemplateReply

/**
 * UI state of the template detail page (route project_detail/{projectId}/{source}): the template,
 * its showcase list, the similar templates of its second-level category ("You might also like"),
 * whether it is being added to the user's projects, and the last load error.
 */
data class ProjectTemplateUiState(
    val projectTemplate: GetProjectTemplateReply? = null,
    val isLoading: Boolean = false,
    val showcaseImageList: List<String> = emptyList(),
    val templateList: List<GetAppSecondLevelTemplateRecommendationReplyProjectTemplate> = emptyList(),
    val isAddingToMine: Boolean = false,
    val errorMessage: String? = null,
)
