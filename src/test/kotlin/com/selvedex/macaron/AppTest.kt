package com.selvedex.macaron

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
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import app.navigation.ProjectRouter
import com.tencent.aai.AAIClient
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowAudioRecord
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.sin

/**
 * A test of MainActivity against the backend stand-in. The application starts with the activity, after the
 * backend's address is stored and after [beforeStart].
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
abstract class AppTest {
    protected val backend = Backend()
    protected val compose = createAndroidComposeRule<MainActivity>()
    protected val screen = Screen(compose)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend)
        .around(object : ExternalResource() { override fun before() = beforeStart() })
        .around(compose)

    /** From the sign-in landing, enters [email] on the email screen and goes on. */
    protected fun enterEmail(email: String) {
        screen.tap("Continue with Email")
        screen.show("Log in or sign up")
        screen.type(email)
        screen.tap("Log in or sign up")
    }

    /** From the Chat tab, joins a group chat with its access [code] ("+" menu, then the preview) and waits for its chat. */
    protected fun joinGroupByCode(code: String) {
        screen.show("Macaron")
        screen.tapIconExcept("Close")
        screen.tap("Join Chat with Code")
        screen.type(code)
        screen.tap("Submit")
        screen.tap("Join Group")
        screen.until { ProjectRouter.navController?.currentDestination?.route == "group_chat/{imGroupId}" }
    }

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

    /**
     * In the agent chat, opens the photo picker (photo access granted), picks the recent photo it lists (a PNG, the
     * one image of [Media]) and sends it with the intent bar's "Enhance"; the photo's URI.
     */
    protected fun sendPhotoFromPicker(): Uri {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        Robolectric.setupContentProvider(Media::class.java, MediaStore.AUTHORITY)
        val photoUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        shadowOf(app.contentResolver).registerInputStreamSupplier(photoUri) { ByteArrayInputStream(png) }
        // the input's "+": the first button without text after the top bar's back arrow and menu; it opens the
        // extra actions, whose Photo opens the picker
        val icons = hasClickAction() and !hasAnyDescendant(hasText("", substring = true)) and !hasText("", substring = true)
        screen.until { compose.onAllNodes(icons).fetchSemanticsNodes().size > 2 }
        compose.onAllNodes(icons)[2].performClick()
        screen.tap("Photo")
        screen.show("Recents")
        val photo = hasClickAction() and hasParent(hasScrollToIndexAction())
        screen.until { compose.onAllNodes(photo).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(photo).onFirst().performClick()
        screen.tap("Enhance")
        return photoUri
    }

    /**
     * Opens the agent chat, turns voice mode on (the microphone, RECORD_AUDIO granted) and says [sentence]: Robolectric's
     * AudioRecord gets half a second of silence, one second of a tone (the speech) and silence, and the speech SDK
     * stand-in takes the words from AAIClient.transcript.
     */
    protected fun sayInVoiceMode(sentence: String) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val speech = ShortArray(16000 * 5 / 2) { i ->
            if (i in 8000 until 24000) (sin(2 * PI * 300 * i / 16000) * 8000).toInt().toShort() else 0
        }
        var position = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                for (i in 0 until sizeInShorts) audioData[offsetInShorts + i] = if (position < speech.size) speech[position++] else 0
                return sizeInShorts
            }
        })
        AAIClient.transcript += sentence

        screen.tap("Macaron")
        screen.show("and I'll help you build it.")   // the end of the greeting the agent streams into a new chat
        compose.onAllNodes(hasClickAction() and !hasAnyDescendant(hasText("", substring = true)) and !hasText("", substring = true))
            .onLast().performClick()   // the microphone: the input's last button
        screen.show("Listening...")   // the status indicator in the input's place
    }

    /** Backend state the test needs before the app starts. */
    protected open fun beforeStart() {}
}
