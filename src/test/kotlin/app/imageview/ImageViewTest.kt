package app.imageview

import android.net.Uri
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import app.navigation.ProjectRouter
import com.selvedex.macaron.AppTest
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import standin.StandInServer
import java.net.URLDecoder

/**
 * In the agent chat the user sends a photo from the picker and taps the sent photo: the image view
 * (image_view/{params}) opens on the photo's uploaded address under its frame (close, save, the intent chips), and
 * close goes back to the chat.
 * Then the photo edit screen (photo_edit/{photoUri}), which nothing in the app opens (no caller in the first commit
 * either), is opened on the picked photo through ProjectRouter.navController; its close button goes back.
 */
class ImageViewTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    private fun route() = ProjectRouter.navController?.currentDestination?.route

    @Test
    fun sentPhotoOpensInTheImageView() {
        screen.tap("Macaron")
        screen.show("and I'll help you build it.")
        val photoUri = sendPhotoFromPicker()
        // the reply starts once the photo is uploaded and sent
        screen.show("You said")

        // the sent photo: the 120dp square in the user's message
        val side = with(compose.density) { 120.dp.roundToPx() }
        val icons = hasClickAction() and !hasAnyDescendant(hasText("", substring = true)) and !hasText("", substring = true)
        val sent = icons and SemanticsMatcher("120dp square") { it.size.width == side && it.size.height == side }
        compose.onAllNodes(sent).onLast().performClick()
        screen.until { route() == "image_view/{params}" }
        screen.show("Generate 3d")
        val params = URLDecoder.decode(ProjectRouter.navController!!.currentBackStackEntry!!.arguments!!.getString("params"), "UTF-8")
        assertTrue(params, params.contains("\"imageUrl\":\"${StandInServer.baseUrl}/files/"))
        compose.onAllNodes(hasClickAction()).onFirst().performClick()   // the frame's close button, at its top left
        screen.until { route() == "agent_chat" }

        compose.runOnUiThread { ProjectRouter.navController!!.navigate("photo_edit/" + Uri.encode(photoUri.toString())) }
        screen.until { route() == "photo_edit/{photoUri}" }
        screen.tapIcon()
        screen.until { route() == "agent_chat" }
    }
}
