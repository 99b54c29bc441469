package app.ui.compose

import app.categorydetail.PlaybookViewModel
import app.utils.navigateToCategoryDetail
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager

/**
 * "More" on the playbook section at [index]: logs the recommendation-title click with the section's
 * category code, then opens that category's detail page (code, title).
 */
class TrackingAction(
    private val handler: PlaybookViewModel,
    private val index: Int,
) : (String?, String?) -> Unit {
    override fun invoke(categoryCode: String?, categoryName: String?) {
        MixpanelManager.shared.trackEvent(MixpanelEvent.ClickRecommendationTitle(index, categoryCode))
        navigateToCategoryDetail(categoryCode ?: "", categoryName ?: "")
    }
}
