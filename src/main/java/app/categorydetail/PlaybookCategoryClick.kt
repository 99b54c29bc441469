/*
 * Callback object with two behaviors chosen by the constructor. The single-argument form handles a
 * category tab click by logging an analytics event with the tab index and category code, then
 * navigating to that category's detail. The two-argument form composes PlaybookScreen with the
 * held view model. The generic invoke dispatches on kind and casts its untyped arguments to suit.
 */
package app.categorydetail

import app.utils.navigateToCategoryDetail
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.network.models.GetAppProjectTemplateRecommendationReplyFirstLevelCategory
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal class PlaybookCategoryClick : Function2<Any?, Any?, Unit> {
    private val handler: PlaybookViewModel
    /**
     * 1 selects the category-click path and 0 selects the screen-composition path; only the
     * constructors set it.
     */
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
        MixpanelManager.shared.trackEvent(
            MixpanelEvent.ClickPlaybookCategoryTab(it, category.firstLevelCategoryCode),
        )
        navigateToCategoryDetail(category.firstLevelCategoryCode, category.name)
    }

    override operator fun invoke(
        p1: Any?,
        p2: Any?,
    ) {
        // Kind 0 expects p1 to be the Composer, and kind 1 expects a category and an Int index;
        // any other argument types make the casts throw ClassCastException.
        when (kind) {
            0 -> {
                val screen: @Composable () -> Unit = { PlaybookScreen(handler) }
                @Suppress("UNCHECKED_CAST")
                (screen as (Composer, Int) -> Unit)(p1 as Composer, 1)
            }
            else ->
                invoke(
                    p1 as GetAppProjectTemplateRecommendationReplyFirstLevelCategory,
                    p2 as Int,
                )
        }
    }
}
