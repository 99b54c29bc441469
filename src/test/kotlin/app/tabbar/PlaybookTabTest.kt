package app.tabbar

import com.selvedex.macaron.AppTest
import org.junit.Before
import org.junit.Test

/** The Playbook tab shows the template catalogue from the backend. */
class PlaybookTabTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun playbookTabShowsTheTemplateCatalogue() {
        screen.tap("Playbook")
        screen.show("Habit Tracker")
    }
}
