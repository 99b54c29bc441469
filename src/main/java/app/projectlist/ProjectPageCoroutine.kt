/*
 * Moves list and pager positions, raises a flag briefly and loads one page of projects through the
 * view model's API. jumpToPage waits for layout before it rewrites pager state, then sets index,
 * offset and fraction together so the pager rests exactly on the page. fetchProjectPage either
 * returns the mapped items for the requested page or throws on an unsuccessful response.
 */
package app.projectlist

import android.util.Log
import androidx.compose.ui.node.H_2
import app.activity.ClaimDiscordRewardContinuation
import app.ui.gesture.ImageListHolder
import app.mapper.ModelMappers
import app.coroutines.HashCombiner
import app.state.ObservableState
import com.selvedex.macaron.shared.network.models.GetProjectListSelfReply
import com.selvedex.macaron.shared.network.models.GetProjectListSelfReq
import com.selvedex.macaron.ui.components.ComponentHelpers
import com.selvedex.macaron.ui.viewmodels.ProjectListViewModel
import kotlinx.coroutines.delay

fun LazyListState.scrollToPage(index: Int, offset: Int) {
    snapToItem(index, offset)
}

suspend fun ClaimDiscordRewardContinuation.scrollToIndex(index: Int) {
    this.scrollTarget.scrollTo(index)
}

suspend fun ImageListHolder.jumpToPage(page: Int) {
    layoutWaiter.awaitLayout()
    val path = 0.0f
    require(-0.5f <= path && path <= 0.5f) {
        "pageOffsetFraction $path is not within the range -0.5 to 0.5"
    }

    val normalizedPage = this.normalizePage(page)

    val pagerState = this.pagerState
    // Index and offset state both take the normalized page, and a fraction of zero leaves no
    // partial scroll between pages.
    pagerState.pageIndexState.set(normalizedPage)
    pagerState.offsetState.set(normalizedPage)
    pagerState.fractionState.set(0.0f)

    pagerState.pendingTarget = null

    // Forces a new layout pass once the position has been reset
    (this.layoutRef.value as H_2?)?.k()
}

// Raises the flag for a short while when there is at least one page
internal suspend fun showBriefly(flag: ObservableState<Boolean>, pageCount: Int) {
   // A page count of zero or less leaves the flag unchanged.
   if (pageCount <= 0) return
    flag.value = true
    // The two delays keep the flag raised for 700 ms in total.
    delay(200)
    delay(500)
    flag.value = false
}

suspend fun ProjectListViewModel.projectListViewModel_fetchProjectPage(page: Int): Any {
    val request = GetProjectListSelfReq(
        page = page,
        pageSize = this.pageSize
    )

    val response = this.projectApi.GetProjectListSelf(request)

    if (response.success) {
        // Null metadata or a null list is mapped as an empty list rather than failing.
        val data = response.metadata as GetProjectListSelfReply?
        val projectList = data?.projectList ?: emptyList()

        val projectItems = ModelMappers.toProjectItems(page, projectList)

        Log.d(
            "ProjectListVM",
            HashCombiner.interleave(page, projectItems.size, "\uD83D\uDCC4 頁面 ", " 獲取成功: ", " 個項目")
        )
        return projectItems
    } else {
        // A failed response surfaces as an exception carrying the server's message.
        throw Exception(ComponentHelpers.concatStrings("API回應失敗: ", response.message))
    }
}
