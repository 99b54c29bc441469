package app.subscription

import com.selvedex.macaron.AppTest
import com.selvedex.macaron.shared.managers.AuthManager
import org.junit.Before
import org.junit.Test
import standin.Commerce

/**
 * G1: subscribing from the subscription page (Settings > Manage Subscriptions) goes to Alipay, whose stand-in
 * does not pay: the page shows the purchase's failure and the stand-in server holds no subscription.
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
        screen.tap("Subscribe")
        screen.show("Payment failed: Alipay is not available")
        check(Commerce.subscriptionPlan(AuthManager.shared.currentUserId!!) == null)
    }
}
