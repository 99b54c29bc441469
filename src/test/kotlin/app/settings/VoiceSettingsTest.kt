package app.settings

import androidx.compose.ui.test.onAllNodesWithText
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.shared.managers.VoiceSettingsManager
import org.junit.Before
import org.junit.Test
import standin.StandInServer

/**
 * Choosing a voice on the voice settings page saves it as the user's TTS voice; back from the page shows the
 * Settings tab it was opened from.
 */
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

        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        screen.until { compose.onAllNodesWithText("Macaron Voice Selection").fetchSemanticsNodes().isEmpty() }
        screen.show("Voice Settings")
    }
}
