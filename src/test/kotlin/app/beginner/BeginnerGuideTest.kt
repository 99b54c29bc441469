package app.beginner

import com.selvedex.macaron.AppTest
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.managers.AuthState
import com.selvedex.macaron.shared.managers.ThemeManager
import com.selvedex.macaron.shared.managers.ThemeType
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowLog
import standin.StandInServer

/** A new account goes through the beginner guide's survey to the main tabs; the guide completes once. */
class BeginnerGuideTest : AppTest() {
    @Test
    fun surveyAnswersSetTheThemeAndCompletingOpensTheTabs() {
        backend.signInNewUser(finishGuide = false)
        screen.tap("Tap anywhere")
        for (answer in listOf("Build small apps", "Blue", "Light", "A friend")) {
            screen.tap(answer)
            screen.tapIcon()
        }
        screen.until { StandInServer.logLines.any { it.startsWith("POST /user-surveys -> code 200") } }
        screen.show("I've been waiting so long for you!")
        screen.tapIcon()
        screen.until { AuthManager.shared.authState.value == AuthState.AUTHENTICATED }
        screen.show("Playbook")
        // The "Blue" and "Light" answers are what yield LIGHT_BLUE.
        assertEquals(ThemeType.LIGHT_BLUE, ThemeManager.shared.currentConfig.value)
        // the guide completes once: one AppsFlyer completion event
        assertEquals(1, ShadowLog.getLogsForTag("AppsFlyer").count { it.msg.startsWith("event af_tutorial_completion") })
    }

    @Test
    fun tapAfterAFailedSubmissionResubmitsTheSurvey() {
        // the stand-in server answers the first POST /user-surveys with HTTP 503 (a route in front of its own, used once)
        val http = StandInServer::class.java.getDeclaredField("server").apply { isAccessible = true }.get(StandInServer) as HttpServer
        http.createContext("/user-surveys") { exchange ->
            http.removeContext("/user-surveys")
            // A length of -1 sends the 503 with no body.
            exchange.sendResponseHeaders(503, -1)
            exchange.close()
        }
        fun saved() = StandInServer.logLines.count { it.startsWith("POST /user-surveys -> code 200") }
        // The log may already hold saves from earlier tests, so only the new ones are counted.
        val savedBefore = saved()
        backend.signInNewUser(finishGuide = false)
        screen.tap("Tap anywhere")
        for (answer in listOf("Build small apps", "Blue", "Light", "A friend")) {
            screen.tap(answer)
            screen.tapIcon()
        }
        screen.show("Questionnaire submission failed. Please resubmit.")
        screen.tapIcon()   // the page's only button, as the failure text asks
        // Waiting for either outcome lets a tap that finishes the guide without resubmitting fail
        // at the assertions below instead of timing out.
        screen.until { saved() > savedBefore || AuthManager.shared.authState.value != AuthState.BEGINNER }
        assertEquals("the tap resubmits and the guide stays", AuthState.BEGINNER, AuthManager.shared.authState.value)
        assertEquals(savedBefore + 1, saved())
        screen.show("I've been waiting so long for you!")
        screen.tapIcon()
        screen.until { AuthManager.shared.authState.value == AuthState.AUTHENTICATED }
        screen.show("Playbook")
    }
}
