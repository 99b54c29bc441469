package app.settings

import app.navigation.ProjectRouter
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.shared.utils.FeatureToggle
import org.junit.Before
import org.junit.Test

/**
 * On the developer settings page, tapping the project list menu feedback toggle turns the feature on, as
 * FeatureToggle then reads it; tapping again turns it off. Nothing in the build opens developer_settings (its
 * ActionDispatcher 28 has no caller), so the page is opened through ProjectRouter.navController.
 */
class DeveloperSettingsTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun feedbackToggleSwitchesTheFeature() {
        screen.show("Settings")
        compose.runOnUiThread { ProjectRouter.navController!!.navigate("developer_settings") }
        screen.show("\u5f00\u53d1\u8005\u8bbe\u7f6e")
        check(!FeatureToggle.isProjectListMenuFeedbackEnabled())
        screen.tap("\u9879\u76ee\u5217\u8868\u83dc\u5355\u53cd\u9988")
        screen.until { FeatureToggle.isProjectListMenuFeedbackEnabled() }
        screen.tap("\u9879\u76ee\u5217\u8868\u83dc\u5355\u53cd\u9988")
        screen.until { !FeatureToggle.isProjectListMenuFeedbackEnabled() }
    }
}
