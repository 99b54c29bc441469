package app.chat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import com.selvedex.macaron.AppTest
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/**
 * The user opens the photo picker in the agent chat (photo access granted), picks the recent photo it lists
 * (MediaStore: a media provider holding one PNG), and sends it with a suggested intent from the intent bar. The
 * photo is uploaded (POST /users/upload) and sent (POST /macaron/chat); the reply counts the image.
 */
class AgentChatPhotoTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun photoFromThePickerIsSent() {
        screen.tap("Macaron")
        screen.show("and I'll help you build it.")
        sendPhotoFromPicker()
        screen.show("That's 1 word and 1 image.")
        screen.until { StandInServer.logLines.any { it.startsWith("POST /users/upload -> code 200") } }
    }

    @Test
    fun photoFromTheSystemPickerIsSentAfterComingBack() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        Robolectric.setupContentProvider(Media::class.java, MediaStore.AUTHORITY)
        val picked = Uri.parse("content://media/picker/0/com.android.providers.media.photopicker/media/7")
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        shadowOf(app.contentResolver).registerInputStreamSupplier(picked) { ByteArrayInputStream(png) }
        screen.tap("Macaron")
        screen.show("and I'll help you build it.")
        // the input's "+" (the third button without text), then Photo; "Recents" opens the system picker
        val icons = hasClickAction() and !hasAnyDescendant(hasText("", substring = true)) and !hasText("", substring = true)
        screen.until { compose.onAllNodes(icons).fetchSemanticsNodes().size > 2 }
        compose.onAllNodes(icons)[2].performClick()
        screen.tap("Photo")
        screen.tap("Recents")

        // the system picker covers the app; the user picks a photo there and comes back to the sheet
        val activity = compose.activity
        compose.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
        shadowOf(Looper.getMainLooper()).idle()
        compose.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        Thread.sleep(500)   // the sheet reloads the recent photos off the main thread on coming back
        val uploads = StandInServer.logLines.count { it.startsWith("POST /users/upload -> code 200") }
        screen.tap("Enhance")
        screen.show("That's 1 word and 1 image.")
        screen.until { StandInServer.logLines.count { it.startsWith("POST /users/upload -> code 200") } > uploads }
    }
}
