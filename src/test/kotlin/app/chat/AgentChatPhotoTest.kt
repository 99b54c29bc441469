package app.chat

import com.selvedex.macaron.AppTest
import org.junit.Before
import org.junit.Test
import standin.StandInServer

/**
 * E1: the user opens the photo picker in the agent chat (photo access granted), picks the recent photo it lists
 * (MediaStore: a media provider holding one PNG), and sends it with a suggested intent from the intent bar. The
 * photo is uploaded (POST /users/upload) and sent (POST /macaron/chat); the reply counts the image.
 */
class AgentChatPhotoTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun photoFromThePickerIsSent() {
        screen.tap("Macaron")
        screen.show("and I'll help you build it.")
        sendPhotoFromPicker()
        screen.show("That's 1 word and 1 image.")
        screen.until { StandInServer.logLines.any { it.startsWith("POST /users/upload -> code 200") } }
    }
}
