package app.settings

import com.selvedex.macaron.AppTest
import com.selvedex.macaron.shared.managers.VoiceSettingsManager
import org.junit.Before
import org.junit.Test
import standin.StandInServer

/** F5: choosing a voice on the voice settings page saves it as the user's TTS voice. */
class VoiceSettingsTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun chosenVoiceIsSaved() {
        screen.tap("Settings")
        screen.scrollTo("Voice Settings")
        screen.tap("Voice Settings")
        screen.show("Macaron Voice Selection")
        screen.tap("Bright")
        screen.until { StandInServer.logLines.any { it.startsWith("POST /user-settings/tts-voice-id -> code 200") } }
        // the manager's voice follows the user settings read back from the server
        screen.until { VoiceSettingsManager.shared.currentVoiceId.value == "macaron-bright" }
    }
}
