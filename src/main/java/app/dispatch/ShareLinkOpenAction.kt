package app.dispatch

import android.util.Log
import app.auth.locals.WebBrowserLauncher
import com.selvedex.macaron.MainActivity

/**
 * Kind 22 of ActionDispatcher: opens the project of a pasted share link (its id and password, empty when it has
 * none) in the viewer.
 */
class ShareLinkOpenAction(
    val target: Any?
) : (String, String) -> Unit {
    override fun invoke(first: String, second: String) {
                val activity = target as MainActivity
                val projectId = first
                val password = second
                // The log shows only whether a password exists, never its value.
                Log.d(
                    "MainActivity",
                    "\uD83D\uDE80 Navigating to project: $projectId with password: " +
                        (if (password.length > 0) "[PROVIDED]" else "[EMPTY]")
                )
                // An empty password becomes null, so "" and no password are handled the same way.
                WebBrowserLauncher.launchProject(activity, projectId, if (password.length > 0) password else null)
    }
}
