package app.categorydetail

import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.network.models.GetAppFirstLevelTemplateRecommendationReplyProjectTemplate

/**
 * A template's Get button on the category page (DispatchingFunction kind 12): reports the click and
 * selects the template, which opens its get dialog.
 */
class CategoryGetAction(
    private val captured: CategoryDetailViewModel,
) : (GetAppFirstLevelTemplateRecommendationReplyProjectTemplate) -> Unit {
    override fun invoke(p0: GetAppFirstLevelTemplateRecommendationReplyProjectTemplate) {
        val stateHolder = captured.mutableUiState

        // The click is tracked before the selection is applied.
        MixpanelManager.shared.trackEvent(
            MixpanelEvent.ClickGetButton(p0.projectTemplateId, 0, "category")
        )
        // Assigning a copy gives observers a new state object; only selectedTemplate
        // changes.
        val newState = stateHolder.value.copy(selectedTemplate = p0)
        stateHolder.value = newState
    }
}
