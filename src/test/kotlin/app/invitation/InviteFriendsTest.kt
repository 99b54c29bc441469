package app.invitation

import android.content.ClipboardManager
import android.content.Context
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.shared.managers.AuthManager
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import standin.Commerce
import standin.StandInServer
import standin.Users

/**
 * On the invite page (Settings > Invite Your Friends) a new user enters the referral code of another user
 * (registered from another device): the code is accepted and the joining reward's almonds reach the stand-in.
 * Copy puts the whole invitation (a recommendation, the download link, the user's code) on the clipboard, with the
 * app's one toast.
 */
class InviteFriendsTest : AppTest() {
    private lateinit var friendCode: String

    @Before
    fun signIn() {
        val email = "friend-${System.nanoTime()}@example.com"
        backend.registerUser(email, "secret12")
        val friendId = Regex("""registered (\S+) <${Regex.escape(email)}>""").find(StandInServer.logLines.joinToString("\n"))!!.groupValues[1]
        friendCode = Users.profile(friendId)!!["referral_code"]!!.jsonPrimitive.content
        backend.signInNewUser(finishGuide = true)
    }

    @Test
    fun friendsCodeIsAcceptedAndTheJoiningRewardClaimed() {
        screen.tap("Settings")
        screen.tap("Invite Your Friends")
        screen.show("Refer Friends, Earn Almonds")
        screen.tap("Have a friend's referral code?")
        screen.show("Earn 30 Almonds instantly")
        screen.type(friendCode)
        screen.tap("Claim")
        screen.show("Great job, you're on a roll!")
        check(Commerce.coins(AuthManager.shared.currentUserId!!) == Commerce.STARTING_COINS + 30)
    }

    @Test
    fun copyCopiesTheWholeInvitation() {
        screen.tap("Settings")
        screen.tap("Invite Your Friends")
        screen.tap("Copy")
        screen.show("Invitation copied")
        val code = Users.profile(AuthManager.shared.currentUserId!!)!!["referral_code"]!!.jsonPrimitive.content
        val clipboard = compose.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val text = clipboard.primaryClip!!.getItemAt(0).text.toString()
        check(text.contains("Download link: ${StandInServer.baseUrl}/invite?code=$code\n")) { text }
        check(text.endsWith("Enter my referral code for rewards: $code")) { text }
        check(ShadowToast.shownToastCount() == 0)
    }
}
