package app.chat

import android.Manifest
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import com.selvedex.macaron.AppTest
import com.tencent.aai.AAIClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowAudioTrack
import standin.StandInServer
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.PI
import kotlin.math.sin

/**
 * E2: in the agent chat the user switches to voice mode (microphone button, RECORD_AUDIO granted) and says a
 * sentence (the input shows it listening). The microphone is Robolectric's AudioRecord fed with half a second of silence, one second of a tone
 * (the speech) and silence; the speech SDK stand-in finds the sentence in that audio and takes its words from
 * AAIClient.transcript. The recognised sentence is sent (POST /macaron/chat, open_voice) and the reply is spoken:
 * POST /macaron/tts and its 16 kHz PCM written to the AudioTrack. "Tap to interrupt" stops the reply where it is.
 */
class VoiceModeTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    /** Opens the agent chat, turns voice mode on and says [sentence] (the input shows it listening). */
    private fun say(sentence: String) {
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

    @Test
    fun spokenSentenceIsSentAndTheReplySpoken() {
        val played = AtomicInteger()
        ShadowAudioTrack.addAudioDataListener { _, audioData, _ -> played.addAndGet(audioData.size) }
        say("What is the weather like today?")

        screen.show("What is the weather like today?")
        screen.show("You asked: \"What is the weather like today?\". That's 6 words.")
        screen.until { played.get() > 0 && StandInServer.logLines.any { it.startsWith("POST /macaron/tts -> 200") } }
    }

    /** "Tap to interrupt" while the reply is spoken ends the reply: its text stays where it was cut. */
    @Test
    fun tapToInterruptStopsTheReply() {
        say("how do I share my habit tracker with my friends and family please explain")
        screen.show("You said: \"how do I")
        screen.tap("Tap to interrupt")
        compose.waitForIdle()
        fun reply() = compose.onAllNodesWithText("You said:", substring = true).fetchSemanticsNodes()
            .single().config[SemanticsProperties.Text].joinToString("")
        val cut = reply()
        repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); compose.waitForIdle() }
        assertEquals(cut, reply())
        assertFalse(cut.endsWith("I'll build it."))
    }
}
