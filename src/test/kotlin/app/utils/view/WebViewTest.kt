package app.utils.view

import app.navigation.ProjectRouter
import com.selvedex.macaron.AppTest
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * On the Settings tab the user taps "Terms of Service" at the foot of the list: the web view
 * (webview/{url}/{title}) shows the title and loads the terms page; back returns to Settings.
 */
class WebViewTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun termsOfServiceOpenInTheWebView() {
        screen.tap("Settings")
        screen.show("Edit Profile")
        screen.scrollTo("Terms of Service")
        val settings = ProjectRouter.navController?.currentDestination?.route
        screen.tap("Terms of Service")
        screen.until { ProjectRouter.navController?.currentDestination?.route == "webview/{url}/{title}" }
        screen.show("Terms of Service")
        assertEquals("https://www.app.example/terms", shadowOf(screen.webView()).lastLoadedUrl)

        screen.tapIcon()
        screen.until { ProjectRouter.navController?.currentDestination?.route == settings }
    }
}
