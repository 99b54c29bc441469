/*
 * Logs the user out by switching the shared auth state to unauthenticated.
 */
package app.im.push

import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.managers.AuthState

internal object LogoutCoroutine {
    suspend fun logout() {
        AuthManager.shared.switchAuthState(AuthState.UNAUTHENTICATED)
    }
}
