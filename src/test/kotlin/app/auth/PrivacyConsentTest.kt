package app.auth

import androidx.compose.ui.test.onAllNodesWithText
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.shared.managers.StorageManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * In the China channel the sign-in landing first asks for privacy consent; "Agree and Continue" stores it
 * (com.macaron.hasAgreedToPrivacyPolicy) and leaves the landing with its sign-in choices. (The terms / privacy
 * links are spans of a ClickableText: Robolectric's text layout maps a tap only to the text's first or last
 * offset, so no tap can reach them here.)
 */
class PrivacyConsentTest : AppTest() {
    override fun beforeStart() {
        System.setProperty("macaron.channel", "china")
    }

    @Test
    fun agreeingStoresTheConsentAndClosesTheDialog() {
        screen.show("User Privacy Policy")
        assertFalse(StorageManager.shared.getBool("com.macaron.hasAgreedToPrivacyPolicy", false))
        screen.tap("Agree and Continue")
        screen.until { compose.onAllNodesWithText("User Privacy Policy").fetchSemanticsNodes().isEmpty() }
        assertTrue(StorageManager.shared.getBool("com.macaron.hasAgreedToPrivacyPolicy", false))
        screen.show("Continue with Phone")
    }
}
