package com.selvedex.macaron

import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.ui.viewmodels.CreatingOrModifyState
import com.selvedex.macaron.ui.viewmodels.LoadedState
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * Polling: a project opened in the viewer while it is still being built is in the creating state; the viewer
 * polls its status (GET /projects/{id}) and, once the build is done, leaves its overlay; the action sheet's Refresh
 * then loads the project's page.
 */
class ProjectPollingTest : ViewerTest() {
    @Test
    fun aBuildingProjectIsPolledUntilItIsReady() {
        backend.signInNewUser(finishGuide = true)
        val token = AuthManager.shared.currentAuthData.value!!.token.removePrefix("Bearer ")
        val projectId = backend.field(
            backend.call(token, "/projects/from-template", """{"project_template_id":"5f0000000000000000000001"}"""), "project_id")
        val viewer = openFromProjectList(projectId, waitForPage = false)
        screen.until { viewer.viewModel.projectState.value is CreatingOrModifyState }
        // the stand-in finishes the build about 12 s after it started
        screen.until { Thread.sleep(200); viewer.viewModel.projectState.value is LoadedState }
        screen.until { viewer.viewModel.overlayVisible.value == false }

        viewerAction("Refresh")
        screen.until { shadowOf(viewer.getActivityBridge().webView).lastLoadedUrl == "${StandInServer.baseUrl}/pages/$projectId" }
    }
}
