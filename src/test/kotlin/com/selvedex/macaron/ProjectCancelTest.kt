package com.selvedex.macaron

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import com.selvedex.macaron.shared.managers.ProjectTemplateCreationManager
import com.selvedex.macaron.shared.managers.ProjectTemplateCreationStatus
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Test
import standin.Projects

/**
 * In the viewer (WebBrowserViewActivity), Cancel on a project that is being created, confirmed, deletes it on
 * the backend and closes the viewer. (A class of its own: the template creation state is the process's one.)
 */
class ProjectCancelTest : ViewerTest() {
    @Test
    fun cancellingAProjectBeingCreatedClosesTheViewer() {
        val habitTracker = "5f0000000000000000000001"
        backend.signInNewUser(finishGuide = true)
        val creation = ProjectTemplateCreationManager.shared
        creation.startCreation(habitTracker)
        screen.until { creation.getCreationState(habitTracker)?.status == ProjectTemplateCreationStatus.PROCESSING }
        val projectId = creation.getCreationState(habitTracker)!!.projectId!!
        val viewer = openFromProjectList(projectId, waitForPage = false)
        screen.tap("Cancel")
        // the confirm dialog's buttons have no labels: dismiss, then confirm
        screen.until { compose.onAllNodes(hasClickAction() and hasAnyAncestor(isDialog())).fetchSemanticsNodes().size == 2 }
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(isDialog())).onLast().performClick()
        screen.until { viewer.isFinishing }
        check(Projects.summary(projectId)!!["is_project_deleted"]!!.jsonPrimitive.content == "true")
    }
}
