package app.ui.compose

import com.selvedex.macaron.AppTest
import org.junit.Test

/**
 * Another member renames the group while the signed-in user has its chat open: the IM group listener's
 * event (the group's profile changed) reaches the open chat's title through GroupInfoRepository's group flow.
 */
class GroupChatRenameTest : AppTest() {
    @Test
    fun renameByAnotherMemberReachesTheOpenChat() {
        backend.signInNewUser(finishGuide = true)
        val other = backend.otherUserToken()
        val groupChatId = backend.createGroup(other, "Hiking")
        joinGroupByCode(backend.field(backend.call(other, "/group-chats/$groupChatId"), "access_code"))
        screen.show("Hiking (2)")

        backend.call(other, "/group-chats/$groupChatId", """{"group_name":"Trail crew"}""")
        screen.show("Trail crew (2)")
    }
}
