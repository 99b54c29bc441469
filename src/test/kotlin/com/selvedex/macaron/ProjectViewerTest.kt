package com.selvedex.macaron

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import com.selvedex.macaron.shared.managers.ProjectTemplateCreationManager
import com.selvedex.macaron.shared.managers.ProjectTemplateCreationStatus
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import standin.Projects

/**
 * D4: opening a project from the project list starts the viewer (WebBrowserViewActivity), which loads the project's
 * appUrl into its WebView; the action sheet's Delete Project, confirmed, deletes the project on the backend.
 * Cancelling a project that is being created, confirmed, deletes it on the backend and closes the viewer.
 */
class ProjectViewerTest : ViewerTest() {
    @Test
    fun opensAProjectAndDeletesIt() {
        val projectId = signInWithAProject()
        openFromProjectList(projectId)
        viewerAction("Delete Project")
        screen.until { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        screen.until { Projects.summary(projectId)!!["is_project_deleted"]!!.jsonPrimitive.content == "true" }
    }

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
