package app.core

import com.selvedex.macaron.AppTest
import org.junit.Before
import org.junit.Test
import standin.StandInServer
import standin.SystemApi

/** A release published after the start is found by Settings' "Check for Updates", which shows the update dialog. */
class CheckForUpdatesTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun checkForUpdatesFindsTheNewerRelease() {
        SystemApi.latestAndroidVersion = SystemApi.AndroidRelease("9.9", 99, StandInServer.baseUrl + "/downloads/macaron-9.9.apk")
        screen.tap("Settings")
        screen.scrollTo("Check for Updates")
        screen.tap("Check for Updates")
        screen.show("New Version Available")
    }
}
