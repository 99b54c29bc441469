package app.ui.compose

import app.navigation.ProjectRouter
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.offMain
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.GroupChat
import com.selvedex.macaron.shared.network.models.JoinGroupChatRequest
import com.selvedex.macaron.waitFor
import com.tencent.imsdk.v2.V2TIMManager
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.im.ImCloud

/**
 * With the IM login after sign-in, the signed-in user and another member of one group chat exchange
 * messages both ways in route group_chat/{imGroupId}; the other member's mention of their Macaron and a markdown
 * message show as a mention and as rendered text. The other member creates the group and writes through the
 * backend's API and the IM service stand-in, as another device would. The signed-in user joins through the app's
 * API client and opens the chat through ProjectRouter.navController (joining by code from the chat list is JoinGroupChatTest's).
 */
class GroupChatTest : AppTest() {
    @Test
    fun membersExchangeMessagesBothWays() {
        backend.signInNewUser(finishGuide = true)
        screen.show("Macaron")
        waitFor { V2TIMManager.getInstance().getLoginUser() != null }
        val me = V2TIMManager.getInstance().getLoginUser()!!
        val other = backend.otherUserToken()
        val otherId = backend.field(backend.call(other, "/users/self"), "id")
        val groupChatId = backend.createGroup(other, "Hiking")
        val imGroupId = backend.field(backend.call(other, "/group-chats/$groupChatId"), "im_group_id")
        offMain { GroupChat(NetworkManager.shared).JoinGroupChat(JoinGroupChatRequest(groupChatId)) }

        compose.runOnUiThread { ProjectRouter.navController!!.navigate("group_chat/$imGroupId") }
        screen.show("Hiking (2)")
        screen.show("joined the group")

        // The other member writes: the message reaches the open chat through the IM listener.
        backend.sendGroupMessage(other, groupChatId, "Hello from the trail")
        screen.show("Hello from the trail")
        // A mention of the member's Macaron shows as the mention (with the member's name); markdown shows rendered.
        backend.sendGroupMessage(other, groupChatId, "@Macaron will it rain", contents =
            """{"type":"mentioned_macaron_member","mentioned_im_user_id":"macaron_$otherId"},{"type":"text","text":" will it rain"}""")
        screen.show("@Macaron · ")
        backend.sendGroupMessage(other, groupChatId, "Packing list", contents = """{"type":"markdown","text":"## Packing list\\nWater"}""")
        screen.show("Packing list")
        assertTrue(compose.onAllNodesWithText("## Packing", substring = true).fetchSemanticsNodes().isEmpty())

        // The signed-in user answers: an IM custom message the other member gets, unread, and the backend keeps.
        screen.type("Meet at the bridge")
        screen.tapIcon(2)
        waitFor { ImCloud.history(imGroupId, 0, 10).any { it.sender == me && String(it.data!!).contains("Meet at the bridge") } }
        assertEquals(1, ImCloud.unreadCount(otherId, imGroupId))
        waitFor { backend.call(other, "/group-chats/$groupChatId/messages").contains("Meet at the bridge") }
        screen.show("Meet at the bridge")
    }
}
