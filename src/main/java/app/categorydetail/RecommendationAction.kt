/*
 * Dual-purpose callback whose private kind is fixed by the public constructor that builds it.
 * Built from a view model and an index, it handles a recommendation tap by logging an analytics
 * event with that index and the template id, then navigating to the project detail. Built from a
 * count and a callback, it handles an activity result by collecting up to that many image URIs and
 * passing them on. The untyped invoke dispatches on kind and casts its argument.
 */
package app.categorydetail

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import app.utils.navigateToProjectDetail
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.network.models.GetAppProjectTemplateRecommendationReplyProjectTemplate

internal class RecommendationAction private constructor(
    private val kind: Int,
    private val maxCount: Int,
    private val callback: Any,
) : Function1<Any?, Unit> {
    constructor(maxCount: Int, onImagesSelected: (List<Uri>) -> Unit) : this(1, maxCount, onImagesSelected)

    constructor(handler: PlaybookViewModel, index: Int) : this(0, index, handler)

    operator fun invoke(template: GetAppProjectTemplateRecommendationReplyProjectTemplate) {
        val id = template.projectTemplateId
        MixpanelManager.shared.trackEvent(
            MixpanelEvent.ClickRecommendationItem(maxCount, id),
        )
        navigateToProjectDetail(template.projectTemplateId)
    }

    // Collects the picked image URIs, at most maxCount of them.
    operator fun invoke(
        onImagesSelected: (List<Uri>) -> Unit,
        result: ActivityResult,
    ) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            val list = ArrayList<Uri>()
            val clipData: ClipData? = data?.clipData
            if (clipData != null) {
                val itemCount = clipData.itemCount
                var i = 0
                // The loop stops at maxCount or at the end of the clip, and items without a URI
                // are skipped without counting toward the limit. For example, maxCount 3 with five
                // items where the second has no URI yields items 1, 3 and 4.
                while (i < itemCount && list.size < maxCount) {
                    val item: ClipData.Item? = clipData.getItemAt(i)
                    item?.uri?.let { list.add(it) }
                    i++
                }
            } else if (data != null) {
                data.data?.let { list.add(it) }
            }
            // Cancelled results and empty selections never reach the callback.
            if (list.isNotEmpty()) {
                onImagesSelected(list)
            }
        }
    }

    override operator fun invoke(p1: Any?) {
        when (kind) {
            0 ->
                return invoke(
                    p1 as GetAppProjectTemplateRecommendationReplyProjectTemplate,
                )
            else ->
                return invoke(
                    callback as (List<Uri>) -> Unit,
                    p1 as ActivityResult,
                )
        }
    }
}
