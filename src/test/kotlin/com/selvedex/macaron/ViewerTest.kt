package com.selvedex.macaron

import android.content.pm.PackageInfo
import android.webkit.WebView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import app.navigation.ProjectRouter
import com.selvedex.macaron.shared.managers.ProjectTemplateCreationManager
import com.selvedex.macaron.shared.managers.ProjectTemplateCreationStatus
import launcher.ShadowServiceWorkerController
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowWebView
import standin.StandInServer

/**
 * A test that opens a signed-in user's project in the viewer (WebBrowserViewActivity) from the project list. Nothing in
 * the build navigates to project_list yet, so it is opened through the app's navigation controller. Robolectric
 * records a started activity instead of starting it, so the recorded intent is started here. Robolectric's WebView
 * has no service worker controller, which Capacitor's Bridge asks for: ShadowServiceWorkerController stands in; and
 * no WebView package, whose version the Bridge checks: the device is given a current one. MainActivity is stopped
 * under the viewer, as on a device.
 */
@Config(shadows = [ShadowServiceWorkerController::class])
abstract class ViewerTest : AppTest() {
    /** Signs a new user in and gets the Habit Tracker template through the app; returns the new project's id. */
    protected fun signInWithAProject(): String {
        val habitTracker = "5f0000000000000000000001"
        backend.signInNewUser(finishGuide = true)
        val creation = ProjectTemplateCreationManager.shared
        creation.startCreation(habitTracker)
        screen.until { creation.getCreationState(habitTracker)?.status == ProjectTemplateCreationStatus.PROCESSING }
        screen.until { creation.getCreationState(habitTracker)?.status == ProjectTemplateCreationStatus.COMPLETED }
        return creation.getCreationState(habitTracker)!!.projectId!!
    }

    /**
     * Taps the project [projectId] named Habit Tracker in the project list and starts the viewer, once its page is
     * loaded unless [waitForPage] is false.
     */
    protected fun openFromProjectList(projectId: String, waitForPage: Boolean = true): WebBrowserViewActivity {
        screen.show("Macaron")
        compose.runOnUiThread { ProjectRouter.navController!!.navigate("project_list") }
        screen.show("Habit Tracker")
        compose.onAllNodes(hasText("Habit Tracker") and hasClickAction()).onFirst().performClick()
        return startViewer(projectId, waitForPage)
    }

    /** Starts the viewer that the app asked for, once the page of [projectId] is loaded unless [waitForPage] is false. */
    protected fun startViewer(projectId: String, waitForPage: Boolean = true): WebBrowserViewActivity {
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WebBrowserViewActivity::class.java.name, started.component!!.className)
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply {
            packageName = "com.google.android.webview"
            versionName = "131.0.6778.135"
        })
        compose.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        val viewer = Robolectric.buildActivity(WebBrowserViewActivity::class.java, started).setup().get()
        val webView: WebView = viewer.getActivityBridge().webView
        if (waitForPage) screen.until { shadowOf(webView).lastLoadedUrl == "${StandInServer.baseUrl}/pages/$projectId" }
        return viewer
    }

    /** Opens the viewer's action sheet (the top bar's "more" button) and taps [action]. */
    protected fun viewerAction(action: String) {
        compose.onAllNodes(hasContentDescription("更多") and hasClickAction()).onFirst().performClick()
        screen.tap(action)
    }
}
