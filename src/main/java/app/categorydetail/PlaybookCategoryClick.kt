package app.categorydetail

import app.utils.ViewModelScreen
import app.utils.trackCategoryDetail
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.network.models.GetAppProjectTemplateRecommendationReplyFirstLevelCategory
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.functions.Function2

/**
 * One class serves two callbacks, chosen by the constructor. The single-argument constructor sets
 * kind 1, the category tab click. The two-argument constructor sets kind 0, which renders the
 * screen.
 */
internal class PlaybookCategoryClick : Function2<Any?, Any?, Unit> {
    private val handler: PlaybookViewModel
    private val kind: Int

    constructor(handler: PlaybookViewModel) {
        this.handler = handler
        kind = 1
    }

    // Recomposition variant; the int argument is not used.
    constructor(handler: PlaybookViewModel, ignored: Int) {
        this.handler = handler
        kind = 0
    }

    operator fun invoke(
        category: GetAppProjectTemplateRecommendationReplyFirstLevelCategory,
        it: Int,
    ) {
        // Logs the tab index and category code to Mixpanel before the category detail tracking
        // call.
        MixpanelManager.shared.trackEvent(
            MixpanelEvent.ClickPlaybookCategoryTab(it, category.firstLevelCategoryCode),
        )
        trackCategoryDetail(category.firstLevelCategoryCode, category.name)
    }

    override operator fun invoke(
        p1: Any?,
        p2: Any?,
    ) {
        when (kind) {
            // p2 is not read here. p1 must be the Composer.
            0 ->
                ViewModelScreen(
                    handler,
                    p1 as Composer,
                    updateChangedFlags(1),
                )
            else ->
                invoke(
                    p1 as GetAppProjectTemplateRecommendationReplyFirstLevelCategory,
                    p2 as Int,
                )
        }
    }
}
