/*
 * Opens a shared project in the browser with its id and share password. It then tracks a page-view
 * event for that id with the strings group_chat_share and open.
 */
package app.ui.compose

import android.content.Context
import app.auth.locals.WebBrowserLauncher
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager

class SharedProjectOpener(
    val context: Context
) : (String, String) -> Unit {
    override fun invoke(projectId: String, sharePassword: String) {
        WebBrowserLauncher.launchProject(
            context,
            projectId,
            sharePassword
        )
        MixpanelManager.shared.trackEvent(
            MixpanelEvent.MiniAppPageView(projectId, "group_chat_share", "open")
        )
    }
}
