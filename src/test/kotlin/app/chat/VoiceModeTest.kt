package app.chat

import com.selvedex.macaron.AppTest
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowAudioTrack
import standin.StandInServer
import java.util.concurrent.atomic.AtomicInteger

/**
 * In the agent chat the user switches to voice mode (microphone button, RECORD_AUDIO granted) and says a
 * sentence (the input shows it listening). The microphone is Robolectric's AudioRecord fed with half a second of silence, one second of a tone
 * (the speech) and silence; the speech SDK stand-in finds the sentence in that audio and takes its words from
 * AAIClient.transcript. The recognised sentence is sent (POST /macaron/chat, open_voice) and the reply is spoken:
 * POST /macaron/tts and its 16 kHz PCM written to the AudioTrack.
 */
class VoiceModeTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun spokenSentenceIsSentAndTheReplySpoken() {
        val played = AtomicInteger()
        ShadowAudioTrack.addAudioDataListener { _, audioData, _ -> played.addAndGet(audioData.size) }
        sayInVoiceMode("What is the weather like today?")

        screen.show("What is the weather like today?")
        screen.show("You asked: \"What is the weather like today?\". That's 6 words.")
        screen.until { played.get() > 0 && StandInServer.logLines.any { it.startsWith("POST /macaron/tts -> 200") } }
    }
}
