package app.chat

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.selvedex.macaron.AppTest
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/**
 * E1: the user opens the photo picker in the agent chat (photo access granted), picks the recent photo it lists
 * (MediaStore: a media provider holding one PNG), and sends it with a suggested intent from the intent bar. The
 * photo is uploaded (POST /users/upload) and sent (POST /macaron/chat); the reply counts the image.
 */
class AgentChatPhotoTest : AppTest() {
    /** The device's media store: one image. */
    class Media : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor =
            MatrixCursor(projection ?: arrayOf(MediaStore.Images.Media._ID)).apply {
                addRow(projection!!.map { column ->
                    when (column) {
                        MediaStore.Images.Media._ID -> 1L
                        MediaStore.Images.Media.DISPLAY_NAME -> "cat.png"
                        else -> System.currentTimeMillis() / 1000
                    }
                })
            }
        override fun getType(uri: Uri) = "image/png"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun photoFromThePickerIsSent() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        Robolectric.setupContentProvider(Media::class.java, MediaStore.AUTHORITY)
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        shadowOf(app.contentResolver).registerInputStreamSupplier(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)) {
            ByteArrayInputStream(png)
        }

        screen.tap("Macaron")
        screen.show("and I'll help you build it.")
        // the photo button: the first button without text after the back arrow, enabled once the agent is idle
        val icons = hasClickAction() and !hasAnyDescendant(hasText("", substring = true)) and !hasText("", substring = true)
        screen.until { compose.onAllNodes(icons).fetchSemanticsNodes().getOrNull(1)?.config?.contains(androidx.compose.ui.semantics.SemanticsProperties.Disabled) == false }
        compose.onAllNodes(icons)[1].performClick()

        screen.show("Recents")
        val photo = hasClickAction() and hasParent(hasScrollToIndexAction())
        screen.until { compose.onAllNodes(photo).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(photo).onFirst().performClick()
        screen.tap("Enhance")

        screen.show("That's 1 word and 1 image.")
        screen.until { StandInServer.logLines.any { it.startsWith("POST /users/upload -> code 200") } }
    }
}
