package com.selvedex.macaron

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app starts through its Application and MainActivity and, for a new user, reaches the sign-in landing. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun newUserReachesSignInLanding() {
        val continueWithEmail = StringManager.getString(StringKey.AuthPageContinueWithEmail)
        // the text comes from assets/i18n, not the key's path
        assertNotEquals(StringKey.AuthPageContinueWithEmail.path, continueWithEmail)
        compose.waitUntil(30_000) { compose.onAllNodesWithText(continueWithEmail).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(StringManager.getString(StringKey.AuthPageWelcomeToMacaron)).assertIsDisplayed()
    }
}
