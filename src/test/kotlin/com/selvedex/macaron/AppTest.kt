package com.selvedex.macaron

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import app.navigation.ProjectRouter
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/**
 * A test of MainActivity against the backend stand-in. The application starts with the activity, after the
 * backend's address is stored and after [beforeStart].
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
abstract class AppTest {
    protected val backend = Backend()
    protected val compose = createAndroidComposeRule<MainActivity>()
    protected val screen = Screen(compose)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend)
        .around(object : ExternalResource() { override fun before() = beforeStart() })
        .around(compose)

    /** From the sign-in landing, enters [email] on the email screen and goes on. */
    protected fun enterEmail(email: String) {
        screen.tap("Continue with Email")
        screen.show("Log in or sign up")
        screen.type(email)
        screen.tap("Log in or sign up")
    }

    /** From the Chat tab, joins a group chat with its access [code] ("+" menu, then the preview) and waits for its chat. */
    protected fun joinGroupByCode(code: String) {
        screen.show("Macaron")
        screen.tapIconExcept("Close")
        screen.tap("Join Chat with Code")
        screen.type(code)
        screen.tap("Submit")
        screen.tap("Join Group")
        screen.until { ProjectRouter.navController?.currentDestination?.route == "group_chat/{imGroupId}" }
    }

    /** Backend state the test needs before the app starts. */
    protected open fun beforeStart() {}
}
