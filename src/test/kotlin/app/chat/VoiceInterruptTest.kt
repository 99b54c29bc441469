package app.chat

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.onAllNodesWithText
import com.selvedex.macaron.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * While the agent's reply to a spoken sentence is being spoken and streamed in, the user taps "Tap to interrupt":
 * the reply stops (AgentChatFlowCollector index 0: the stream ends, speech stops, listening starts again) and its
 * text stays where it was cut.
 */
class VoiceInterruptTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun tapToInterruptStopsTheReply() {
        sayInVoiceMode("how do I share my habit tracker with my friends and family please explain")
        screen.show("You said: \"how do I")
        screen.tap("Tap to interrupt")
        compose.waitForIdle()
        fun reply() = compose.onAllNodesWithText("You said:", substring = true).fetchSemanticsNodes()
            .single().config[SemanticsProperties.Text].joinToString("")
        val cut = reply()
        // 5 s of the main looper's time, in which a reply not stopped streams on to its end
        repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); compose.waitForIdle() }
        assertEquals(cut, reply())
        assertFalse(cut.endsWith("I'll build it."))
    }
}
