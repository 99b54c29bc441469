package com.selvedex.macaron.shared.managers

import com.selvedex.macaron.Backend
import com.selvedex.macaron.offMain
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.RoleLevel
import com.selvedex.macaron.waitFor
import io.ktor.http.HttpMethod
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import standin.StandInServer

/** A new user's app gets a guest token; a rejected access token is refreshed once and the request retried. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class GuestStartTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun guestStartThenOneTokenRefresh() {
        RuntimeEnvironment.getApplication() // MacaronApplication.onCreate checks the authentication status
        val auth = AuthManager.shared
        waitFor { auth.authState.value == AuthState.TEMPORARY_USER }
        assertTrue(offMain { auth.getGuestToken() }!!.startsWith("Temporary "))

        val email = "b1-${System.nanoTime()}@example.com"
        assertTrue(offMain { auth.sendEmailCode(email, "register") }.isSuccess)
        assertTrue(offMain { auth.signInWithEmailAndPassword(email, backend.sentCode(email), "secret-1") }.isSuccess)
        waitFor { auth.authState.value == AuthState.BEGINNER }

        // a token the server no longer accepts (its signature broken) but that has not expired
        val storage = StorageManager.shared
        val token = offMain { auth.getLoginToken() }!!.removePrefix("Bearer ")
        val broken = token.dropLast(4) + "AAAA"
        storage.setString("auth_data", storage.getString("auth_data")!!.replace(token, broken))

        val refreshes = { StandInServer.logLines.count { it.startsWith("POST /users/access-token") } }
        val before = refreshes()
        val reply = offMain { NetworkManager.shared.requestJson("/users/self", HttpMethod.Get, null, RoleLevel.LEVEL_USER) }
        assertEquals(200, Json.parseToJsonElement(reply).jsonObject["code"]!!.jsonPrimitive.int)
        assertEquals(before + 1, refreshes())
        assertNotEquals(broken, offMain { auth.getLoginToken() }!!.removePrefix("Bearer "))
    }

    /**
     * Two requests sent together both meet 100009: the one that comes while the other's token refresh runs waits for
     * it and is resent with the new token. Both succeed on one refresh and the user stays signed in.
     */
    @Test
    fun twoRejectedRequestsShareOneTokenRefresh() {
        RuntimeEnvironment.getApplication()
        val auth = AuthManager.shared
        backend.signInNewUser(finishGuide = true)
        // an access token the server rejects with 100009 (its signature broken), as in the case above
        val storage = StorageManager.shared
        val token = offMain { auth.getLoginToken() }!!.removePrefix("Bearer ")
        storage.setString("auth_data", storage.getString("auth_data")!!.replace(token, token.dropLast(4) + "AAAA"))

        val refreshes = { StandInServer.logLines.count { it.startsWith("POST /users/access-token") } }
        val before = refreshes()
        val replies = offMain {
            coroutineScope {
                List(2) { async { NetworkManager.shared.requestJson("/users/self", HttpMethod.Get, null, RoleLevel.LEVEL_USER) } }.awaitAll()
            }
        }
        replies.forEach { assertEquals(200, Json.parseToJsonElement(it).jsonObject["code"]!!.jsonPrimitive.int) }
        assertEquals(before + 1, refreshes())
        assertEquals(AuthState.AUTHENTICATED, auth.authState.value)
    }
}
