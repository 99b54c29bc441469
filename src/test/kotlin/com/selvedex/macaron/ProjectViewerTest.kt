package com.selvedex.macaron

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import standin.Projects

/**
 * Opening a project from the project list starts the viewer (WebBrowserViewActivity), which loads the project's
 * appUrl into its WebView; the action sheet's Delete Project, confirmed, deletes the project on the backend.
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
}
