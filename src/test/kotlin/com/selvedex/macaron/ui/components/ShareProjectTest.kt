package com.selvedex.macaron.ui.components

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import com.selvedex.macaron.ViewerTest
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import standin.Projects

/**
 * In the viewer's action sheet, Share opens the share sheet; switching "Use it with friends" on shares the
 * project on the backend, and Copy Link and Password puts the project's share link and password on the clipboard.
 */
class ShareProjectTest : ViewerTest() {
    @Test
    fun sharesAProjectAndCopiesItsLink() {
        val projectId = signInWithAProject()
        openFromProjectList(projectId)
        viewerAction("Share")
        screen.show("Use it with friends")
        screen.until { compose.onAllNodes(isToggleable() and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(isToggleable()).performClick()
        fun password() = Projects.summary(projectId)!!["share_password"]!!.jsonPrimitive.content
        screen.until { password().isNotEmpty() }
        screen.tap("Copy Link and Password")
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val copied = clipboard.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(copied, copied.contains("https://app.example/share/$projectId?pwd=${password()}"))
        assertTrue(copied, copied.contains("Password: ${password()}"))
    }
}
