package com.selvedex.macaron

import app.auth.locals.WebBrowserLauncher
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * Another user's shared project opened with its share password (a group's project card, a pasted share link): the
 * viewer asks for the password, prefilled from the launch, and Submit (POST /projects/{id}/verify-share-password) loads
 * the project's page.
 */
class SharedProjectPasswordTest : ViewerTest() {
    @Test
    fun sharePasswordOpensAnotherUsersProject() {
        val ownerToken = backend.otherUserToken()
        val projectId = backend.field(
            backend.call(ownerToken, "/projects/from-template", """{"project_template_id":"5f0000000000000000000008"}"""), "project_id")
        val password = backend.field(backend.call(ownerToken, "/projects/$projectId/share", "{}"), "password")
        backend.signInNewUser(finishGuide = true)
        screen.show("Macaron")
        screen.until { backend.field(backend.call(ownerToken, "/projects/$projectId"), "display_status") == "normal" }

        WebBrowserLauncher.launchProject(compose.activity, projectId, password)
        val viewer = startViewer(projectId, waitForPage = false)
        screen.tap("Submit")
        screen.until { shadowOf(viewer.getActivityBridge().webView).lastLoadedUrl == "${StandInServer.baseUrl}/pages/$projectId" }
    }
}
