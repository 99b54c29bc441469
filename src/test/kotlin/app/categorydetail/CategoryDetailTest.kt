package app.categorydetail

import androidx.compose.ui.test.onAllNodesWithText
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.WebBrowserViewActivity
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * A category of the Playbook tab opens its page (route category_detail/...), which lists that category's
 * templates; a template's Get button opens the get dialog, whose OK gets the template: once the stand-in has
 * built its project, the project opens in the project viewer.
 */
class CategoryDetailTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun categoryListsItsTemplatesAndGetsOne() {
        screen.tap("Playbook")
        screen.show("Habit Tracker")
        screen.tap("Health & Fitness")
        // the playbook's other categories are gone: only the category's own templates are listed
        screen.until { compose.onAllNodesWithText("Habit Tracker").fetchSemanticsNodes().isEmpty() }
        screen.show("Health & Fitness")
        screen.show("Workout Timer")
        screen.show("Meal Planner")

        screen.tap("Get")
        screen.show("Almonds will be automatically refunded")
        screen.tap("OK")
        // the stand-in builds the template's project in about 12 s
        screen.until {
            shadowOf(compose.activity).peekNextStartedActivity()?.component?.className == WebBrowserViewActivity::class.java.name
        }
    }
}
