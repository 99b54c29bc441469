/*
 * Pins a project through the pin endpoint chosen by type, records a pin analytics event and
 * refreshes that tab when the pin succeeds.
 */
package com.selvedex.macaron.ui.viewmodels

import android.util.Log
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.models.AppItemData
import com.selvedex.macaron.shared.network.models.PinProjectReq
import com.selvedex.macaron.shared.network.models.PinSharedProjectReq

/**
 * 固定项目
 */
suspend fun ProjectListViewModel.pinProject(type: String, item: AppItemData) {
    try {
        Log.d("ProjectListVM", "📌 Starting pin for $type project: ${item.title} (ID: ${item.id})")

        val projectApi = getProjectApi()
        // An unknown type gives false without any API call, so it skips analytics and refresh but
        // still runs finally.
        val success = when (type) {
            "used" -> {
                val response = projectApi.PinProject(PinProjectReq(projectId = item.id))
                // A failed response is turned into an exception so that it reaches the same catch
                // as network errors, which means success is true whenever this branch returns.
                if (!response.success) throw Exception("Pin project API回應失敗: ${response.message}")
                response.success
            }
            "shared" -> {
                val response = projectApi.PinSharedProject(PinSharedProjectReq(projectId = item.id))
                if (!response.success) throw Exception("Pin shared project API回應失敗: ${response.message}")
                response.success
            }
            else -> false
        }
        if (success) {
            Log.d("ProjectListVM", "✅ Project pinned successfully: ${item.title}")
            // 📊 Analytics: 固定项目
            MixpanelManager.shared.trackEvent(MixpanelEvent.ClickAppPinToggle(isPinned = true, projectId = item.id))
            refreshTabData(type)
        }
    } catch (e: Exception) {
        Log.e("ProjectListVM", "❌ Pin failed: ${e.message}")
        // Failures are passed to handleLoadError with false and are not rethrown to the caller.
        handleLoadError(e, false)
    } finally {
        // Runs on every path, whether success, failure or unknown type, so isDeleting is always
        // cleared afterwards.
        isDeleting.value = false
    }
}
