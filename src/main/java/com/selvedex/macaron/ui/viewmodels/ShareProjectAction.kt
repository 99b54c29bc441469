/*
 * Looks up the project through the view model's project API and opens the share modal when the
 * returned app URL is non-blank. Error responses, missing data and exceptions are only logged.
 */
package com.selvedex.macaron.ui.viewmodels

import android.util.Log
import app.modal.ModalManager
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.models.AppItemData
import com.selvedex.macaron.shared.network.models.GetProjectReq

// 获取项目的分享链接，成功后打开分享弹窗
class ShareProjectAction(
    val appItem: AppItemData,
    val viewModel: ProjectListViewModel
) {

    suspend fun share() {
        try {
            Log.d("ProjectListVM", "📤 Starting share for project: ${appItem.title} (ID: ${appItem.id})")

            val response = viewModel.getProjectApi().GetProject(
                GetProjectReq(appItem.id)
            )
            // A failed response and missing metadata both become exceptions, so the single catch
            // below logs them.
            if (response.success) {
                val projectData = response.metadata
                    ?: throw Exception("No project data returned")

                val shareUrl = projectData.appUrl

                if (!shareUrl.isNullOrBlank()) {
                    Log.d("ProjectListVM", "✅ Got share URL: $shareUrl")
                    MixpanelManager.shared.trackEvent(MixpanelEvent.ShareProject(shareUrl))
                    val activity = ModalManager.activity
                    // The modal is given the project id; the fetched URL only decides whether this
                    // step runs and goes into the analytics event.
                    ModalManager.showShareProject(appItem.id)
                } else {
                    Log.e("ProjectListVM", "❌ No valid app URL found for project: ${appItem.title}")
                }
            } else {
                throw Exception("Get project API回應失敗: ${response.message}")
            }
        } catch (e: Exception) {
            Log.e("ProjectListVM", "❌ Share failed: ${e.message}", )
        } finally {
            // This runs after success, a blank URL and errors alike, so isDeleting always ends
            // false.
            viewModel.isDeleting.value = false
        }
    }
}
