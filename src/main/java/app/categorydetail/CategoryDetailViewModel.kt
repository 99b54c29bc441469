/*
 * Holds the category page's state in one MutableStateFlow and fills its template list from one of
 * two recommendation calls, chosen by isSecond. Both paths yield first-level template objects, so
 * the screen and CategoryGetAction deal with a single type. The flow is internal so that
 * CategoryGetAction can write selectedTemplate into it directly, and dismissGetDialog clears that
 * selection again. Every write replaces the state with a copy, which is what observers see as a
 * change.
 */
package app.categorydetail

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.ProjectTemplate
import com.selvedex.macaron.shared.network.models.GetAppFirstLevelTemplateRecommendationReplyIconRgb
import com.selvedex.macaron.shared.network.models.GetAppFirstLevelTemplateRecommendationReplyProjectTemplate
import com.selvedex.macaron.shared.network.models.GetAppFirstLevelTemplateRecommendationReq
import com.selvedex.macaron.shared.network.models.GetAppSecondLevelTemplateRecommendationReq
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The category detail page (route category_detail/{categoryCode}/{categoryName}/{isSecond}): the
 * templates of one first-level category (GET /project-templates/app/first-level-category/recommendation)
 * or, when isSecond, of one second-level category (.../second-level-category/recommendation), and
 * the template whose get dialog is open.
 */
class CategoryDetailViewModel : ViewModel() {
    private val templateApi = ProjectTemplate(NetworkManager.shared)

    internal val mutableUiState = MutableStateFlow(
        CategoryDetailUiState(emptyList(), false, null, "", "", false, null)
    )
    val uiState: StateFlow<CategoryDetailUiState> = mutableUiState.asStateFlow()

    /** Loads the category's templates; a failure keeps what is shown and records the message. */
    fun loadTemplates(categoryCode: String, categoryName: String, isSecond: Boolean) {
        // Set before the coroutine starts, so the screen shows the loading state and drops any old
        // error as soon as the call is made.
        mutableUiState.value = mutableUiState.value.copy(
            isLoading = true, errorMessage = null, categoryCode = categoryCode, categoryName = categoryName
        )
        viewModelScope.launch {
            try {
                val templates = if (isSecond) {
                    val response = templateApi.GetAppSecondLevelTemplateRecommendation(
                        GetAppSecondLevelTemplateRecommendationReq(secondLevelCategoryCode = categoryCode)
                    )
                    val reply = response.metadata
                    // A failed reply and one without metadata both become an exception and end in
                    // the catch below; if response.message is null, errorMessage stays null and
                    // the screen shows an empty list instead of the error.
                    if (!response.success || reply == null) throw Exception(response.message)
                    // the second-level reply carries the same template fields as the first-level one
                    (reply.templateList ?: emptyList()).map {
                        // Copies each field across; a missing colour stays null.
                        GetAppFirstLevelTemplateRecommendationReplyProjectTemplate(
                            projectTemplateId = it.projectTemplateId, name = it.name, slogan = it.slogan, icon = it.icon,
                            iconRgb = it.iconRgb?.let { c -> GetAppFirstLevelTemplateRecommendationReplyIconRgb(c.r, c.g, c.b) },
                            coinProductAmount = it.coinProductAmount, canInstall = it.canInstall,
                            obtainStatus = it.obtainStatus, projectId = it.projectId
                        )
                    }
                } else {
                    val response = templateApi.GetAppFirstLevelTemplateRecommendation(
                        GetAppFirstLevelTemplateRecommendationReq(firstLevelCategoryCode = categoryCode)
                    )
                    val reply = response.metadata
                    if (!response.success || reply == null) throw Exception(response.message)
                    reply.templateList ?: emptyList()
                }
                // Copies the state as it is when the reply arrives, so a template selected during
                // the load stays selected.
                mutableUiState.value = mutableUiState.value.copy(isLoading = false, templates = templates)
            } catch (e: Exception) {
                Log.e("CategoryDetailViewModel", "load category templates failed: ${e.message}")
                // isLoading is reset on failure too, so the list stops showing its loading
                // indicator.
                mutableUiState.value = mutableUiState.value.copy(isLoading = false, errorMessage = e.message)
            }
        }
    }

    fun dismissGetDialog() {
        // Clearing selectedTemplate is what closes the dialog, since the screen shows it only
        // while that field is set.
        mutableUiState.value = mutableUiState.value.copy(showGetDialog = false, selectedTemplate = null)
    }
}
