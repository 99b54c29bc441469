package app.invitation

import com.selvedex.macaron.AppTest
import com.selvedex.macaron.shared.managers.AuthManager
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Before
import org.junit.Test
import standin.Commerce
import standin.StandInServer
import standin.Users

/**
 * G3: on the invite page (Settings > Invite Your Friends) a new user enters the referral code of another user
 * (registered from another device): the code is accepted and the joining reward's almonds reach the stand-in.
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
}
