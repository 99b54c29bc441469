package app.settings

import android.content.ClipboardManager
import android.content.Context
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.shared.managers.AuthManager
import org.junit.Before
import org.junit.Test

/**
 * On the Settings tab, tapping the user id copies it to the clipboard, and choosing Deutsch in the language
 * sheet switches the page's texts to German.
 */
class SettingsLanguageTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun copyUserIdAndSwitchLanguage() {
        screen.tap("Settings")
        val userId = AuthManager.shared.currentAuthData.value!!.user.id
        screen.tap(userId)
        val clipboard = compose.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        screen.until { clipboard.primaryClip?.getItemAt(0)?.text?.toString() == userId }

        screen.tap("Language")
        screen.tap("Deutsch")
        screen.show("Sprache")
        screen.show("Profil bearbeiten")
    }
}
