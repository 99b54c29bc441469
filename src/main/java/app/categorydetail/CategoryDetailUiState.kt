package app.categorydetail

import com.selvedex.macaron.shared.network.models.GetAppFirstLevelTemplateRecommendationReplyProjectTemplate

/**
 * UI state for CategoryDetail screen.
 */
data class CategoryDetailUiState(
    val templates: List<GetAppFirstLevelTemplateRecommendationReplyProjectTemplate?>,
    val isLoading: Boolean,
    val errorMessage: String?,
    val categoryCode: String,
    val categoryName: String,
    val showGetDialog: Boolean,
    val selectedTemplate: GetAppFirstLevelTemplateRecommendationReplyProjectTemplate?,
)
