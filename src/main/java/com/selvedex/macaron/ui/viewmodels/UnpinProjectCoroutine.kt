/*
 * Unpins a project through the API call that matches its section, "used" or "shared". On success
 * it records a pin-toggle analytics event and reloads that section's tab. Any failure, including
 * an unsuccessful response that is turned into an exception, goes to the view model's
 * handleLoadError. The view model's isDeleting flag is reset on every exit.
 */
package com.selvedex.macaron.ui.viewmodels

import android.util.Log
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.models.AppItemData
import com.selvedex.macaron.shared.network.models.UnpinProjectReq
import com.selvedex.macaron.shared.network.models.UnpinSharedProjectReq

// Helper function for unpinProject coroutine block
internal suspend fun unpinProjectCoroutine(
    section: String,
    item: AppItemData,
    viewModel: ProjectListViewModel
) {
    // The outer finally clears isDeleting on every exit, even if handleLoadError itself throws.
    try {
        try {
            Log.d("ProjectListVM", "📌 Starting unpin for $section project: ${item.title} (ID: ${item.id})")
            
            // Any other section value yields false: no request, no tracking and no refresh, and
            // only the isDeleting reset runs.
            val unpinned = when (section) {
                "used" -> {
                    // 取消置顶自己的项目
                    val response = viewModel.projectApi.UnpinProject(UnpinProjectReq(projectId = item.id))
                    // Throwing on a failed response sends it to handleLoadError instead of
                    // silently yielding false.
                    if (!response.success) {
                        throw Exception("Unpin project API回應失敗: ${response.message}")
                    }
                    // Always true at this point, because a false value has already thrown above.
                    response.success
                }
                "shared" -> {
                    // 取消置顶共享的项目
                    val response = viewModel.projectApi.UnpinSharedProject(UnpinSharedProjectReq(projectId = item.id))
                    if (!response.success) {
                        throw Exception("Unpin shared project API回應失敗: ${response.message}")
                    }
                    response.success
                }
                else -> false
            }
            
            if (unpinned) {
                Log.d("ProjectListVM", "✅ Project unpinned successfully: ${item.title}")
                
                // Track the event in Mixpanel
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickAppPinToggle(isPinned = false, projectId = item.id))
                
                // 刷新当前Tab数据以更新UI
                viewModel.refreshTabData(section)
            }
            
        } catch (error: Exception) {
            // Exceptions from the analytics call or the tab refresh also land here, because they
            // sit inside the same inner try.
            Log.e("ProjectListVM", "❌ Unpin failed: ${error.message}")
            viewModel.handleLoadError(error, false)
        }
    } finally {
        viewModel.isDeleting.value = false
    }
}
