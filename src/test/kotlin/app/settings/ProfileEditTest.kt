package app.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.shared.managers.AuthManager
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import standin.Users
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.awt.image.BufferedImage
import javax.imageio.ImageIO

/**
 * From the Settings tab's profile header, Edit Profile: a new avatar picked from the photo library and cropped,
 * and a new nickname, saved; the stand-in then holds the uploaded avatar and the name.
 */
class ProfileEditTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun newNameAndAvatarReachTheBackend() {
        screen.tap("Settings")
        screen.tap("Edit Profile")
        screen.show("Nickname")
        val avatar = hasContentDescription("Avatar", substring = true)
        compose.onAllNodes(hasClickAction() and (avatar or hasAnyDescendant(avatar)))
            .onFirst().performClick()
        screen.tap("Select from Photo Library")

        // The photo library answers with a picture the user has.
        val activity = compose.activity
        val bytes = ByteArrayOutputStream().also {
            ImageIO.write(BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", it)
        }.toByteArray()
        val picture = Uri.parse("content://media/external/images/media/1")
        shadowOf(activity.contentResolver).registerInputStreamSupplier(picture) { ByteArrayInputStream(bytes) }
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picture))

        // Done takes effect once the picture is decoded and its crop is ready, as the user sees it.
        val end = System.currentTimeMillis() + 20_000
        while (compose.onAllNodesWithText("Nickname").fetchSemanticsNodes().isEmpty() && System.currentTimeMillis() < end) {
            if (compose.onAllNodesWithText("Done").fetchSemanticsNodes().isNotEmpty()) {
                compose.onAllNodesWithText("Done").onFirst().performClick()
            }
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        screen.show("Nickname")
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("Renamed User")
        screen.tap("Save")

        val userId = AuthManager.shared.currentAuthData.value!!.user.id
        screen.until {
            val profile = Users.profile(userId)!!
            profile["nickname"]!!.jsonPrimitive.content == "Renamed User" &&
                profile["avatar"]!!.jsonPrimitive.content.contains("/files/")
        }
    }
}
