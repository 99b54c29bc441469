package app.me.ui.feedback

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.navigation.ProjectRouter
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.shared.managers.AuthManager
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import standin.Projects
import standin.StandInServer
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/**
 * Project feedback: the user has the agent build a project; once it is built, the chat's reply about the
 * finished project carries the "Project Feedback" cell; tapping it opens route project_feedback/{projectInstanceId},
 * which asks whether this instance's feedback was sent (GET /users/feedbacks/project) and shows the form; four stars
 * and a description are sent for that instance (POST /users/feedbacks/project) and the page shows that it was
 * submitted.
 */
class ProjectFeedbackTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun feedbackForTheBuiltProjectReachesTheBackend() {
        screen.tap("Macaron")
        screen.show("and I'll help you build it.")
        screen.send("Make me a habit tracker")
        screen.show("\"Habit Tracker\"")

        // The build takes the stand-in 20 s.
        val auth = AuthManager.shared.currentAuthData.value!!
        val token = auth.token.removePrefix("Bearer ")
        val projectId = backend.field(backend.call(token, "/projects/self"), "project_id")
        repeat(2) { runCatching { screen.until { Projects.currentInstanceId(projectId) != null } } }
        val instanceId = Projects.currentInstanceId(projectId)!!

        screen.show("is ready")
        screen.tap("Project Feedback")
        screen.show("this project?")
        screen.show("Please rate the project")
        compose.onAllNodes(hasContentDescription("Star 4")).onFirst().performClick()
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("The reminders come an hour late")
        screen.tap("Submit")

        screen.show("Feedback Submitted")
        check(StandInServer.logLines.any { it.startsWith("feedback (project) from ${auth.user.id}: rating 4, 0 images") })
        check(backend.call(token, "/users/feedbacks/project?project_instance_id=$instanceId").contains("\"submitted\":true"))
    }

    /** The contact email the user types on a project's feedback page is kept when a photo is then added and uploaded. */
    @Test
    fun typedContactEmailStaysWhenAPhotoIsAdded() {
        screen.show("Settings")
        compose.runOnUiThread { ProjectRouter.navController!!.navigate("project_feedback/instance-without-feedback") }
        screen.show("Please rate the project")
        compose.onAllNodes(hasContentDescription("Star 4")).onFirst().performClick()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("The reminders come an hour late")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("me@work.example")
        compose.onAllNodes(hasContentDescription("Add photo")).onFirst().performClick()

        // The photo library answers with a picture the user has.
        val activity = compose.activity
        val bytes = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val picture = Uri.parse("content://media/external/images/media/2")
        shadowOf(activity.contentResolver).registerInputStreamSupplier(picture) { ByteArrayInputStream(bytes) }
        screen.until { shadowOf(activity).peekNextStartedActivityForResult() != null }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picture))

        // Submit is enabled once the photo is uploaded; the typed address is still in the field.
        screen.until { compose.onAllNodes(hasText("Submit") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        check(compose.onAllNodes(hasText("me@work.example")).fetchSemanticsNodes().isNotEmpty())
    }
}
