package app.me.ui.feedback

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.shared.managers.AuthManager
import org.junit.Before
import org.junit.Test
import standin.Projects
import standin.StandInServer

/**
 * G4 (project feedback): the user has the agent build a project; once it is built, the chat's reply about the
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
}
