package app.core

import com.selvedex.macaron.AppTest
import org.junit.Test
import standin.StandInServer
import standin.SystemApi

/**
 * A7: after sign-in, with no update to offer, the playbook pop-up the backend publishes shows once; its button opens
 * the Playbook tab it links to.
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
        screen.tap("Take a look")
        screen.show("Habit Tracker")
        screen.until { StandInServer.logLines.any { it.startsWith("GET /system-configs/notifications") } }
    }
}
