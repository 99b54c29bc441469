// updateChangedFlags is internal to the Compose runtime.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.selvedex.macaron.ui.components

import androidx.compose.ui.Modifier
import com.selvedex.macaron.shared.models.GiftProjectInfo
import com.selvedex.macaron.shared.models.SubscriptionPlan
import com.selvedex.macaron.ui.components.chat.GiftProjectsKt
import com.selvedex.macaron.ui.viewmodels.ResourceSelectionViewModel
import dialogs.DialogNavHost
import app.subscription.PriceCardKt
import app.theme.ThemeComposables
import h5.AppUpdateDialogKt
import app.webview.WebViewScreenKt

/**
 * Restart lambda that calls one of several composables, chosen by [kind],
 * with its captured modifier and arguments.
 */
internal class SectionContentLambda(
    private val kind: Int,
    private val modifier: Modifier,
    private val first: Any,
    private val second: Any,
) : (androidx.compose.runtime.Composer, Int) -> Unit {
    /**
     * The casts below restore argument types that were erased by storing them as Any. For generic
     * function and list types only the raw type is checked, so a mismatch may surface later, when
     * the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) {
        // The incoming changed flags are ignored. Each target gets updateChangedFlags(1), and the
        // fallback gets a different constant. Any kind outside 0–5, including negative ones, falls
        // to GradientBackground.
        when (kind) {
            // Kind 0: first is the panel's callback and second is its view model.
            0 -> ResourceItemButton.ResourceSelectionPanel(
                first as () -> Unit, modifier, second as ResourceSelectionViewModel,
                composer, androidx.compose.runtime.updateChangedFlags(1)
            )

            // Kind 1: first is the gift project data and second is a handler taking a
            // GiftProjectInfo.
            1 -> GiftProjectsKt.GiftProjectItem(
                first as GiftProjectInfo,
                second as (GiftProjectInfo) -> Unit, modifier, composer,
                androidx.compose.runtime.updateChangedFlags(1)
            )

            // Kind 2: both arguments are callbacks, and the second takes two values of any type.
            2 -> DialogNavHost.pasteLinkSheet(
                first as () -> Unit, second as (Any?, Any?) -> Unit, modifier, composer,
                androidx.compose.runtime.updateChangedFlags(1)
            )

            // Kind 3: first is the plan and second is a handler taking a SubscriptionPlan.
            3 -> PriceCardKt.showPlanSegments(
                first as SubscriptionPlan, second as (SubscriptionPlan) -> Unit, modifier,
                composer, androidx.compose.runtime.updateChangedFlags(1)
            )

            // Kind 4: both arguments are no-argument callbacks, in the order the dialog declares
            // them.
            4 -> AppUpdateDialogKt.AppUpdateDialog(
                first as () -> Unit, second as () -> Unit, modifier, composer,
                androidx.compose.runtime.updateChangedFlags(1)
            )

            // Kind 5: first must be a String; anything else fails here with a ClassCastException.
            5 -> WebViewScreenKt.WebViewScreen(
                first as String, second as () -> Unit, modifier, composer,
                androidx.compose.runtime.updateChangedFlags(1)
            )

            else -> ThemeComposables.GradientBackground(
                modifier, first as List<androidx.compose.ui.graphics.Color>,
                second as androidx.compose.runtime.internal.ComposableLambda,
                composer, androidx.compose.runtime.updateChangedFlags(433)
            )
        }
    }
}
