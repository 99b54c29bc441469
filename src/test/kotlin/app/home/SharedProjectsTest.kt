package app.home

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTouchInput
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.offMain
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.Project
import com.selvedex.macaron.shared.network.models.AddShareProjectReq
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Before
import org.junit.Test
import standin.StandInServer
import java.net.HttpURLConnection
import java.net.URL

/**
 * D3: a project another user shared shows under "Shared with Me"; "View All" opens shared_projects, where the
 * user pins it and then removes it from the list. The project list is opened from the Chat tab's "My Projects"
 * section ("View All").
 */
class SharedProjectsTest : AppTest() {
    private lateinit var projectId: String
    private lateinit var ownerToken: String

    @Before
    fun signInWithASharedProject() {
        // another user builds Sudoku from the catalogue and shares it, through the backend's own API
        val owner = "owner-${System.nanoTime()}@example.com"
        call("POST", "/users/verification-codes", """{"email":"$owner","email_type":"register"}""")
        ownerToken = call("POST", "/users/login", """{"email":"$owner","password":"secret12","email_verification_code":"${backend.sentCode(owner)}"}""")
            .str("token")
        projectId = call("POST", "/projects/from-template", """{"project_template_id":"5f0000000000000000000008"}""", ownerToken).str("project_id")
        call("POST", "/projects/$projectId/share", "{}", ownerToken)
        backend.signInNewUser(finishGuide = true)
        // the user opens the share, as the app's share link does
        offMain { Project(NetworkManager.shared).AddShareProject(AddShareProjectReq(projectId)) }
        // pin is offered once the build is done
        screen.until { Thread.sleep(500); call("GET", "/projects/$projectId", null, ownerToken).str("display_status") == "normal" }
    }

    @Test
    fun sharedProjectIsListedPinnedAndRemoved() {
        screen.show("Macaron")
        screen.tap("View All")
        screen.show("Shared with Me")
        screen.until { compose.onAllNodesWithText("My Projects").fetchSemanticsNodes().isEmpty() }
        screen.show("Sudoku")
        screen.tap("View All")
        screen.until { compose.onAllNodesWithText("View All").fetchSemanticsNodes().isEmpty() }
        screen.show("Sudoku")
        longPress("Sudoku")
        screen.tap("Pin")
        screen.show("\uD83D\uDCCC Sudoku")
        longPress("Sudoku")
        screen.tap("Delete")
        screen.show("No apps")
    }

    private fun longPress(text: String) =
        compose.onAllNodes(hasText(text, substring = true) and hasClickAction()).onFirst().performTouchInput { longClick() }

    /** A request to the backend stand-in as another device makes it; the reply's metadata. */
    private fun call(method: String, path: String, json: String?, token: String? = null): JsonObject {
        val connection = URL(StandInServer.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        if (json != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(json.toByteArray()) }
        }
        val reply = Json.parseToJsonElement(connection.inputStream.use { it.readBytes() }.decodeToString()).jsonObject
        check(reply["code"]?.jsonPrimitive?.content == "200") { "$path failed: $reply" }
        return reply["metadata"] as? JsonObject ?: JsonObject(emptyMap())
    }

    private fun JsonObject.str(key: String) = getValue(key).jsonPrimitive.content
}
