/*
 * Builds explicit intents for WebBrowserViewActivity and starts it with a slide-in-from-bottom
 * enter animation and no exit animation. launchProject passes only the id, plus an optional
 * password and flags. launchAppItem copies the item's display fields into extras, so the screen
 * has them when it starts.
 */
package app.auth.locals

import android.app.ActivityOptions
import android.content.Intent
import com.selvedex.macaron.R
import com.selvedex.macaron.WebBrowserViewActivity
import com.selvedex.macaron.shared.models.AppItemData

/**
 * Helper to start WebBrowserViewActivity.
 */
object WebBrowserLauncher {

    fun launchProject(
        context: android.content.Context,
        projectId: String,
        projectPassword: String? = null,
        intentFlags: Int? = null
    ) {
        val intent = Intent(context, WebBrowserViewActivity::class.java).apply {
            putExtra("project_id", projectId)
            // When no password is given, the password extra is left out altogether rather than
            // stored as null.
            if (projectPassword != null) putExtra("password", projectPassword)
            // setFlags replaces every flag already on the intent rather than adding to them.
            intentFlags?.let { setFlags(it) }
        }
        val options = ActivityOptions.makeCustomAnimation(
            context,
            R.anim.slide_in_bottom,
            R.anim.no_animation
        )
        context.startActivity(intent, options.toBundle())
    }

    fun launchAppItem(context: android.content.Context, appItemData: AppItemData) {
        val intent = Intent(context, WebBrowserViewActivity::class.java).apply {
            putExtra("project_id", appItemData.id)
            putExtra("project_title", appItemData.title)
            putExtra("project_icon", appItemData.imageURL)
            // The enum is sent as its name string, so the receiver has to map it back by name.
            putExtra("project_status", appItemData.status.name)
            putExtra("creating_timestamp", appItemData.creatingTimestampAt)
            putExtra("expected_timestamp", appItemData.expectedFinishedTimestampAt)
            putExtra("is_pinned", appItemData.isPinned)
        }
        val options = ActivityOptions.makeCustomAnimation(
            context,
            R.anim.slide_in_bottom,
            R.anim.no_animation
        )
        // No flags are set here, so the context must be able to start an activity without
        // FLAG_ACTIVITY_NEW_TASK, as an Activity can.
        context.startActivity(intent, options.toBundle())
    }
}
