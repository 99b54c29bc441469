package app.core

import com.selvedex.macaron.AppTest
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Test
import standin.StandInServer
import standin.SystemApi

/**
 * After sign-in, with no update to offer, the playbook pop-up the backend publishes shows once (its "shown" event,
 * show_playbook_reco_modal, is reported); its button opens the Playbook tab it links to.
 */
class ServerNotificationTest : AppTest() {
    override fun beforeStart() {
        SystemApi.playbookNotice = SystemApi.Notice(
            checkVersionNumber = 3,
            imageUrl = StandInServer.baseUrl + "/files/playbook-banner.png",
            title = "New in the Playbook",
            content = "Fresh templates to try this week",
            buttonContent = "Take a look",
            appRouterPath = "/playbook",
        )
    }

    @Test
    fun playbookPopUpShowsAndOpensThePlaybook() {
        backend.signInNewUser(finishGuide = true)
        screen.show("New in the Playbook")
        screen.until {
            synchronized(SystemApi.trackingReports) {
                SystemApi.trackingReports.flatMap { (it["tracking_list"] as? JsonArray).orEmpty() }
                    .any { it.jsonObject["event"]?.jsonPrimitive?.content == "show_playbook_reco_modal" }
            }
        }
        screen.tap("Take a look")
        screen.show("Habit Tracker")
        screen.until { StandInServer.logLines.any { it.startsWith("GET /system-configs/notifications") } }
    }
}
