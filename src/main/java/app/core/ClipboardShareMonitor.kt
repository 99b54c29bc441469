package app.core

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.auth.ActionDispatcher
import app.dispatch.ShareLinkOpenAction
import app.modal.ModalManager
import com.selvedex.macaron.MainActivity
import com.selvedex.macaron.shared.managers.AuthManager
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Clipboard Share Monitor
 * Monitors clipboard for share links when app enters foreground
 */
object ClipboardShareMonitor : DefaultLifecycleObserver {

    // Store Activity reference for showing modal dialog
    var activityHolder: Activity? = null

    /**
     * Set in onStart and cleared only in onStop, so the clipboard is read at most once per
     * foreground session, even after processing finishes.
     */
    private var processing = false

    // Coroutine scope for async operations
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    // Context used to read the clipboard
    var context: Context? = null

    fun getInstance(): ClipboardShareMonitor = this

    /**
     * Keeps the activity and its application context, starts watching the app's foreground
     * state, then calls completion.
     */
    fun initialize(activity: Activity, completion: () -> Unit) {
        activityHolder = activity
        context = activity.applicationContext
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        completion()
    }

    /** Stops watching and drops the activity and context kept by initialize. */
    fun cleanup() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        activityHolder = null
        context = null
    }

    /**
     * Called when application enters foreground
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        Log.d("ClipboardManager", "🔄 App came to foreground, checking clipboard...")

        // Ensure context is initialized
        val ctx = context ?: return

        // Prevent duplicate processing
        if (processing) {
            Log.d("ClipboardManager", "⚠️ Already processing clipboard, skipping...")
            return
        }

        // Only process clipboard for logged-in users
        if (!AuthManager.shared.isUserLoggedIn()) {
            Log.d("ClipboardManager", "⚠️ User not logged in, skipping clipboard check")
            return
        }

        // Set before the coroutine starts, so another onStart that comes first sees the flag and
        // skips.
        processing = true

        // Process clipboard asynchronously
        scope.launch {
            // Read clipboard text and look for a share link
            val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Only the first clip item is read. The result is null when the clipboard is empty or
            // that item has no text.
            val text = clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text?.toString()
            if (!text.isNullOrEmpty()) {
                processClipboardText(text)
            }
        }
    }

    /**
     * Called when application enters background
     */
    override fun onStop(owner: LifecycleOwner) {
        Log.d("ClipboardManager", "⏸️ App went to background, resetting processing flag")
        processing = false
    }

    /**
     * Process clipboard text and extract share link
     */
    fun processClipboardText(text: String) {
        Log.d("ClipboardManager", "🔍 Processing pasted content...")

        val shareLinkPattern =
            Pattern.compile("https://(?:alpha\\.)?app\\.example/share/[a-f0-9]+(?:\\?pwd=[A-Z0-9]+)?")
        val matcher = shareLinkPattern.matcher(text)

        if (matcher.find()) {
            val link = matcher.group()
            Log.d("ClipboardManager", "✅ Share link extracted: $link")

            // Validate the link
            Log.d("ClipboardManager", "🔍 Validating link: $link")
            // Requires the extracted link to match this shape end to end, not just contain it.
            val validationPattern =
                Pattern.compile("^https://(?:alpha\\.)?app\\.example/share/[a-f0-9]+(?:\\?pwd=[A-Z0-9]+)?$")
            val validationResult = validationPattern.matcher(link).matches()

            if (!validationResult) {
                Log.e("ClipboardManager", "❌ Invalid link format: $link")
                return
            }

            Log.d("ClipboardManager", "✅ Link format is valid")

            // Extract link ID and password
            var projectId = ""
            var password = ""

            // The ID is the run of lowercase hex after "/share/". For example,
            // ".../share/ab12?pwd=X9" gives "ab12".
            val idPattern = Pattern.compile("/share/([a-f0-9]+)")
            val idMatcher = idPattern.matcher(link)
            if (idMatcher.find()) {
                projectId = idMatcher.group(1) ?: ""
            }

            // The password uses only uppercase letters and digits. With no "?pwd=" it stays empty
            // and is passed on empty.
            val pwdPattern = Pattern.compile("\\?pwd=([A-Z0-9]+)")
            val pwdMatcher = pwdPattern.matcher(link)
            if (pwdMatcher.find()) {
                password = pwdMatcher.group(1) ?: ""
            }

            Log.d("ClipboardManager", "📋 Parse results:")
            Log.d("ClipboardManager", "   - Link ID: $projectId")
            // The password is masked in logs. Only whether one exists is recorded.
            Log.d("ClipboardManager", "   - Password: ${if (password.isEmpty()) "None" else "***"}")

            // Nothing is shown when activityHolder is null, so the link is dropped without notice.
            if (projectId.isNotEmpty()) {
                // Show prompt dialog
                activityHolder?.let { holder ->
                    Log.d("MainActivity", "📋 Share link detected: projectId=$projectId, password=${if (password.isEmpty()) "None" else "***"}")

                    // Throws ClassCastException if the held activity is not a MainActivity.
                    val activity = holder as MainActivity

                    // Show share link paste modal
                    ModalManager.showShareLinkPaste(
                        projectId = projectId,
                        password = password,
                        onSubmitSuccess = ShareLinkOpenAction(activity),
                        onDismiss = ActionDispatcher(15)::invoke
                    )
                }
            } else {
                Log.e("ClipboardManager", "❌ Failed to extract link ID")
            }
        } else {
            Log.d("ClipboardManager", "⚠️ No valid share link found in clipboard")
        }
    }
}
