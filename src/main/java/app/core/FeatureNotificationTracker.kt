/*
 * Records that a notification modal was shown. For the feature kind, it logs an analytics event
 * and marks the feature modal as shown. For the playbook kind, it first pulls an ID out of the
 * config's router path and sends that with the event. Any other feature string does nothing.
 */
package app.core

import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.network.models.GetNotificationConfigReplyConfig

class FeatureNotificationTracker(private val feature: String, private val owner: app.core.ServerNotificationManager, private val config: GetNotificationConfigReplyConfig) {
    suspend fun track(): Unit{
        when (feature) {
            "notification_feature" -> {
                MixpanelManager.shared.trackEvent(MixpanelEvent.ShowFeatureNewModal)
                ServerNotificationManager.markFeatureModalShown(owner)
            }
            "notification_playbook" -> {
                // parse ID from appRouterPath
                val id = ServerNotificationManager.extractId(config.appRouterPath)
                // A missing ID is sent as an empty string.
                MixpanelManager.shared.trackEvent(MixpanelEvent.ShowPlaybookRecoModal(id ?: ""))
                ServerNotificationManager.markPlaybookModalShown(owner)
            }
        }
    }
}
