/*
 * Holds the arguments of one composable call and replays that call when invoked with a composer.
 * The call is chosen by variant: 0 draws CategoryDetailScreen, 1 draws GenerationStatusCard, and
 * any other value draws GenerationStatusBanner. Both constructors fill the same six untyped slots
 * plus isActive. invoke casts each slot back to the type its branch expects, so the slots must
 * hold values of those types. The composer comes from p1, p2 is not read, and every call returns
 * Unit.
 */
package app.categorydetail

import actions.NavigateBackAction
import categoryscreen.CategoryDetailScreenComposables
import com.selvedex.macaron.shared.models.ProjectGenerationStatus
import com.selvedex.macaron.ui.components.ComponentClickAction
import com.selvedex.macaron.ui.components.GenerationStatusBannerAction
import com.selvedex.macaron.ui.components.GenerationStatusBannerComposables
import com.selvedex.macaron.ui.components.GenerationStatusCardAction
import com.selvedex.macaron.ui.components.GenerationStatusCardComposables
import com.selvedex.macaron.ui.screens.playbook.CategorySource

/**
 * Recomposition lambda for the category detail screen and the generation status composables.
 */
class CategoryScreenLambda : Function2<Any?, Any?, Any?> {
    /**
     * Chooses the branch in invoke. The second constructor always sets it to 0, and the first
     * takes it from the caller.
     */
    val variant: Int
    /**
     * These slots are shared by both constructors, each storing different arguments in them, so
     * what a slot means depends on which constructor built the object; the casts in invoke show
     * the expected types.
     */
    val primary: Any?
    val isActive: Boolean
    val secondary: Any?
    val extra: Any?
    val action: Function0<*>?
    val firstHandler: Any?
    val secondHandler: Any?

    constructor(
        status: ProjectGenerationStatus?,
        isActive: Boolean,
        onCloseClick: Function0<*>?,
        onReplacePrompt: Function1<*, *>?,
        onRetry: Function0<*>?,
        onOptimizeAction: Function1<*, *>?,
        onCancelAction: Function1<*, *>?,
        changed: Int,
        variant: Int,
    ) {
        this.variant = variant
        // Variant 0 casts primary to String, so a ProjectGenerationStatus stored here only works
        // when variant is nonzero.
        primary = status
        this.isActive = isActive
        secondary = onCloseClick
        extra = onReplacePrompt
        // onRetry is stored in action, which invoke hands to the card or banner without a cast.
        action = onRetry
        firstHandler = onOptimizeAction
        secondHandler = onCancelAction
    }

    /**
     * Builds the variant-0 form. The NavigateBackAction goes into action, so it must fit that
     * field's Function0 type.
     */
    constructor(
        categoryCode: String?,
        categoryName: String?,
        source: CategorySource?,
        isActive: Boolean,
        onNavigateBack: NavigateBackAction?,
        modifier: i0.o_2?,
        viewModel: CategoryDetailViewModel?,
        changed: Int,
    ) {
        variant = 0
        primary = categoryCode
        secondary = categoryName
        extra = source
        this.isActive = isActive
        action = onNavigateBack
        firstHandler = modifier
        secondHandler = viewModel
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.variant) {
            0 -> {
                // These are non-null casts, so a null categoryCode, categoryName or onNavigateBack
                // fails here. source, modifier and viewModel may be null.
                val categoryCode = this.primary as String
                val categoryName = this.secondary as String
                val source = this.extra as CategorySource?
                val onNavigateBack = this.action as NavigateBackAction
                val modifier = this.firstHandler as i0.o_2?
                val viewModel = this.secondHandler as CategoryDetailViewModel?
                val composer = p1 as W.m
                CategoryDetailScreenComposables.CategoryDetailScreen(
                    categoryCode,
                    categoryName,
                    source,
                    this.isActive,
                    onNavigateBack,
                    modifier,
                    viewModel,
                    composer,
                    W.d_2.M(385)
                )
            }
            1 -> {
                // The card and the banner read the slots the same way; only the types of the two
                // optional handlers differ. A null status or onCloseClick fails its cast.
                val status = this.primary as ProjectGenerationStatus
                val onCloseClick = this.secondary as ComponentClickAction
                val onReplacePrompt = this.extra as Function1<*, *>?
                val onOptimizeAction = this.firstHandler as GenerationStatusCardAction?
                val onCancelAction = this.secondHandler as GenerationStatusCardAction?
                val composer = p1 as W.m
                GenerationStatusCardComposables.GenerationStatusCard(
                    status,
                    this.isActive,
                    onCloseClick,
                    onReplacePrompt,
                    this.action,
                    onOptimizeAction,
                    onCancelAction,
                    composer,
                    W.d_2.M(1)
                )
            }
            else -> {
                val status = this.primary as ProjectGenerationStatus
                val onCloseClick = this.secondary as ComponentClickAction
                val onReplacePrompt = this.extra as Function1<*, *>?
                val onOptimizeAction = this.firstHandler as GenerationStatusBannerAction?
                val onCancelAction = this.secondHandler as GenerationStatusBannerAction?
                val composer = p1 as W.m
                GenerationStatusBannerComposables.GenerationStatusBanner(
                    status,
                    this.isActive,
                    onCloseClick,
                    onReplacePrompt,
                    this.action,
                    onOptimizeAction,
                    onCancelAction,
                    composer,
                    W.d_2.M(1)
                )
            }
        }
        // Unit is returned for every variant, because the Function2 signature needs a value.
        return Unit
    }
}
