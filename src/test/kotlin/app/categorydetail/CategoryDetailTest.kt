package app.categorydetail

import androidx.compose.ui.test.onAllNodesWithText
import com.selvedex.macaron.AppTest
import org.junit.Before
import org.junit.Test

/** D6: a category of the Playbook tab opens its page (route category_detail/...), which lists that category's templates. */
class CategoryDetailTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun categoryOpensWithItsTemplates() {
        screen.tap("Playbook")
        screen.show("Habit Tracker")
        screen.tap("Health & Fitness")
        // the playbook's other categories are gone: only the category's own templates are listed
        screen.until { compose.onAllNodesWithText("Habit Tracker").fetchSemanticsNodes().isEmpty() }
        screen.show("Health & Fitness")
        screen.show("Workout Timer")
        screen.show("Meal Planner")
    }
}
