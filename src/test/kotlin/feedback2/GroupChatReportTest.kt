package feedback2

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTextInput
import app.navigation.ProjectRouter
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.shared.managers.AuthManager
import org.junit.Before
import org.junit.Test
import standin.StandInServer

/**
 * A member reports a group chat from the Report item of its info page's menu (route
 * group_chat_report/{groupChatId}): the report with its description reaches the stand-in
 * (POST /users/feedbacks/group-chat) and the page shows that it was submitted.
 */
class GroupChatReportTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun reportFromTheGroupMenuReachesTheBackend() {
        val other = backend.otherUserToken()
        val groupChatId = backend.createGroup(other, "Book club")
        val code = backend.field(backend.call(other, "/group-chats/$groupChatId"), "access_code")
        joinGroupByCode(code)

        screen.show("Book club")
        screen.tapIcon(1)
        screen.show("Members (2)")
        screen.tapIcon(1)
        screen.tap("Report")
        screen.until { ProjectRouter.navController?.currentDestination?.route == "group_chat_report/{groupChatId}" }
        screen.show("Help us keep the community safe")
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("Spam links in every message")
        screen.tap("Submit")
        screen.show("Feedback Submitted")
        val userId = AuthManager.shared.currentAuthData.value!!.user.id
        check(StandInServer.logLines.any { it.startsWith("feedback (group-chat) from $userId: rating -, 0 images") })
    }
}
