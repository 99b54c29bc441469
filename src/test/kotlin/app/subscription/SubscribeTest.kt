package app.subscription

import androidx.compose.ui.test.onAllNodesWithText
import app.navigation.ProjectRouter
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.shared.managers.AuthManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import standin.Commerce

/**
 * The subscription page (Settings > Manage Subscriptions) shows each plan's almonds, features and prices;
 * subscribing from it goes to Alipay, whose stand-in does not pay: the page shows the purchase's failure and the
 * stand-in server holds no subscription. Its Privacy Policy link opens the privacy page.
 */
class SubscribeTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun subscribingEndsUnpaid() {
        screen.tap("Settings")
        screen.scrollTo("Manage Subscriptions")
        screen.tap("Manage Subscriptions")
        screen.show("Choose Your Plan")
        screen.show("3600 Call Mins") // the plans of the stand-in's catalogue
        // each plan card: its almonds per month and features; each billing cycle card: its price
        screen.show("350")
        screen.show("Unlimited calls")
        screen.show("$13.99")
        check(compose.onAllNodesWithText("CycleData(", substring = true).fetchSemanticsNodes().isEmpty())
        screen.tap("Subscribe")
        screen.show("Payment failed: Alipay is not available")
        check(Commerce.subscriptionPlan(AuthManager.shared.currentUserId!!) == null)
    }

    @Test
    fun privacyPolicyOpensThePrivacyPage() {
        screen.tap("Settings")
        screen.scrollTo("Manage Subscriptions")
        screen.tap("Manage Subscriptions")
        screen.tap("Privacy Policy")
        screen.until { ProjectRouter.navController?.currentDestination?.route == "webview/{url}/{title}" }
        assertEquals("https://www.legal-site.example/privacy", shadowOf(screen.webView()).lastLoadedUrl)
    }
}
