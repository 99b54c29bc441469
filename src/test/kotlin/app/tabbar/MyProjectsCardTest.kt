package app.tabbar

import com.selvedex.macaron.AppTest
import com.selvedex.macaron.shared.managers.ProjectTemplateCreationManager
import org.junit.Before
import org.junit.Test
import standin.StandInServer

/** The Chat tab's "My Projects" card lists a project the user got after the tab first showed. */
class MyProjectsCardTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun myProjectsListsTheNewProject() {
        screen.show("My Projects")
        // the card has read the user's (empty) list before the project is made
        screen.until { StandInServer.logLines.any { it.startsWith("GET /user-project-accesses") } }
        ProjectTemplateCreationManager.shared.startCreation("5f0000000000000000000001")
        screen.until { StandInServer.logLines.any { it.startsWith("POST /projects/from-template") } }
        screen.tap("Playbook")
        screen.tap("Chat")
        screen.show("Habit Tracker")
    }
}
