package com.selvedex.macaron.ui.viewmodels

import com.selvedex.macaron.ViewerTest
import com.selvedex.macaron.shared.managers.AuthManager
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Test
import standin.Projects
import standin.StandInServer

/**
 * The viewer's Update History lists the project's versions; Restore on an earlier version, confirmed, rolls the
 * project back on the backend. The project's two later versions are made on the backend stand-in directly, as the
 * agent makes them when the user asks for changes in a chat.
 */
class UpdateHistoryTest : ViewerTest() {
    @Test
    fun restoresAnEarlierVersion() {
        val projectId = signInWithAProject()
        val userId = AuthManager.shared.currentUserId!!
        fun status() = Projects.summary(projectId)!!["display_status"]!!.jsonPrimitive.content
        for (change in listOf("Add a dark theme", "Add weekly stats")) {
            check(Projects.modify(userId, projectId, change))
            screen.until { status() == "normal" }
        }
        openFromProjectList(projectId)
        viewerAction("Update History")
        screen.show("Add a dark theme")
        screen.tap("Restore")
        screen.show("Revert to This Version")
        screen.tap("Restore")
        screen.until { StandInServer.logLines.any { it.contains("POST /project-instances/rollback -> code 200") } }
    }
}
