package app.tabbar

import com.selvedex.macaron.AppTest
import org.junit.Before
import org.junit.Test

/** A signed-in user lands on the tab bar's Chat tab, which lists the agent and the coin balance. */
class ChatListTabTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun chatTabListsTheAgentAndTheCoinBalance() {
        screen.show("Macaron")
        screen.show("100")
    }
}
