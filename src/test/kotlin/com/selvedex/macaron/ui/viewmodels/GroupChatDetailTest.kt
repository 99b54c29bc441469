package com.selvedex.macaron.ui.viewmodels

import androidx.test.core.app.ApplicationProvider
import app.navigation.ProjectRouter
import androidx.compose.ui.test.onAllNodesWithContentDescription
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.im.database.LocalDatabase
import com.selvedex.macaron.offMain
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.junit.Before
import org.junit.Test

/**
 * A member opens the group info from the group chat (route groupChatDetail), sees the members (avatars, the
 * creator as Owner), mutes the
 * group (IM receive option 2) and quits it (POST /group-chats/{id}/quit), which returns to the tab bar.
 */
class GroupChatDetailTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun mutesAndQuitsAGroup() {
        val other = backend.otherUserToken()
        val groupChatId = backend.createGroup(other, "Book club")
        val group = backend.call(other, "/group-chats/$groupChatId")
        joinGroupByCode(backend.field(group, "access_code"))

        screen.show("Book club")
        screen.tapIcon(1)
        screen.show("Members (2)")
        // Each member with an avatar (here the default one), the group's creator labelled Owner.
        screen.until { compose.onAllNodesWithContentDescription("默認頭像").fetchSemanticsNodes().size == 2 }
        screen.show("Owner")
        screen.tap("Mute")
        screen.show("Unmute")
        var recvOpt = -1
        V2TIMManager.getGroupManager().getGroupsInfo(listOf(backend.field(group, "im_group_id")), object : V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
            override fun onSuccess(t: List<V2TIMGroupInfoResult>?) { recvOpt = t?.firstOrNull()?.groupInfo?.recvOpt ?: -1 }
            override fun onError(code: Int, desc: String?) {}
        })
        screen.until { recvOpt == 2 }

        // The info page stores the group (with the chat id that quitting looks up) in the background; a user
        // takes longer than that to reach Quit, so the test waits for it too.
        val imGroupId = backend.field(group, "im_group_id")
        screen.until { offMain { LocalDatabase.getInstance(ApplicationProvider.getApplicationContext<android.content.Context>()).getGroupChatId(imGroupId) } != null }
        screen.tap("Quit Group")
        screen.tap("Quit")
        screen.until { ProjectRouter.navController?.currentDestination?.route?.startsWith("tabbar") == true }
        screen.until { backend.call(other, "/group-chats/$groupChatId/members").split("group_chat_member_id").size == 2 }
    }
}
