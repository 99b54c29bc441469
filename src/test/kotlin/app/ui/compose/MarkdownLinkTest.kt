package app.ui.compose

import android.content.ClipboardManager
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import app.navigation.ProjectRouter
import com.selvedex.macaron.AppTest
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * A web address in the agent's reply is a link; tapping it opens it in the markdown web view
 * (markdown_webview/{url}, through MarkdownLinkOpener), which loads the address; its menu's Copy Link copies it.
 */
class MarkdownLinkTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun linkInTheReplyOpensInTheWebView() {
        screen.tap("Macaron")
        screen.show("and I'll help you build it.")
        screen.send("Read https://www.recipes.example/bread please")
        screen.show("You said: \"Read https://www.recipes.example/bread please\"")

        // the link: the clickable part of the reply's text
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasText("You said:", substring = true))).onFirst().performClick()
        screen.until { ProjectRouter.navController?.currentDestination?.route == "markdown_webview/{url}" }
        assertEquals("https://www.recipes.example/bread", shadowOf(screen.webView()).lastLoadedUrl)

        screen.tapIcon(1) // the top bar's menu
        screen.tap("Copy Link")
        val clipboard = compose.activity.getSystemService(ClipboardManager::class.java)!!
        assertEquals("https://www.recipes.example/bread", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
