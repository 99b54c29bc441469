package buysheet

import app.modal.ModalManager
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.shared.managers.AuthManager
import org.junit.Before
import org.junit.Test
import standin.Commerce

/**
 * Buying almonds in the shop (PineconeShop modal) makes an order that Alipay's stand-in does not pay: the
 * shop reports the failure, the order stays unpaid on the stand-in server and the balance is unchanged. The
 * shop is opened through ModalManager.showAlmondTopUp, as the chat's generation card and, in the China channel,
 * the chat list's balance chip and the group's top-up do (ActionDispatcher 8 and 12); a new user here is on the
 * Google channel, where those two open the subscription page.
 */
class CoinTopUpTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun buyingCoinsEndsUnpaid() {
        screen.show("Macaron")
        ModalManager.showAlmondTopUp("home")
        screen.show("Top Up Almonds")
        screen.show("330 Coins")
        screen.tap("Top Up")
        screen.show("Payment failed: Alipay is not available")
        val userId = AuthManager.shared.currentUserId!!
        check(Commerce.orderStatuses(userId) == listOf("unpaid"))
        check(Commerce.coins(userId) == Commerce.STARTING_COINS)
    }
}
