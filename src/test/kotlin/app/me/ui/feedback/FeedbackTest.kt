package app.me.ui.feedback

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.shared.managers.AuthManager
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.awt.image.BufferedImage
import javax.imageio.ImageIO

/**
 * Feedback from the Settings tab's Feedback row, with four stars, a description and a photo from the photo
 * library: the photo is uploaded, the feedback with its rating and the photo reaches the stand-in, and the page
 * shows that it was submitted.
 */
class FeedbackTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun feedbackWithRatingAndPhotoReachesTheBackend() {
        screen.tap("Settings")
        screen.scrollTo("Feedback")
        screen.tap("Feedback")
        screen.show("Please rate the project")

        compose.onAllNodes(hasContentDescription("Star 4")).onFirst().performClick()
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("The playbook list does not refresh")
        compose.onAllNodes(hasContentDescription("Add photo")).onFirst().performClick()

        // The photo library answers with a picture the user has.
        val activity = compose.activity
        val bytes = ByteArrayOutputStream().also {
            ImageIO.write(BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", it)
        }.toByteArray()
        val picture = Uri.parse("content://media/external/images/media/2")
        shadowOf(activity.contentResolver).registerInputStreamSupplier(picture) { ByteArrayInputStream(bytes) }
        screen.until { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picture))

        screen.tap("Submit")
        screen.show("Feedback Submitted")
        val userId = AuthManager.shared.currentAuthData.value!!.user.id
        check(StandInServer.logLines.any { it.startsWith("feedback (app) from $userId: rating 4, 1 images") })
    }
}
