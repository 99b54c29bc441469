/*
 * A one-argument callback whose action is picked by kind. Kind 0 hands a String to a
 * NavigationCallback, kind 1 hands a ReferencedResource to a ContextCallbackLambda, and kind 2
 * opens a String via WebBrowserLauncher with target as the Context. Any other kind writes a
 * Boolean into field c of a nullable target.
 */
package app.ui.compose

import android.content.Context
import app.navigation.ContextCallbackLambda
import app.navigation.NavigationCallback
import app.auth.locals.WebBrowserLauncher
import com.selvedex.macaron.WebBrowserViewActivity
import com.selvedex.macaron.shared.models.ReferencedResource

class ResourceCallbacks(
    val kind: Int,
    var target: Any?
) : (Any?) -> Unit {
    /**
     * Uses kind 3 with a null target, so invoke takes the Boolean branch and changes nothing until
     * target is assigned.
     */
    constructor() : this(3, null)

    @Override
    override fun invoke(p1: Any?): Unit {
        when (kind) {
            0 -> {
                val p1 = p1 as String
                (target as NavigationCallback).invoke(p1)
            }
            1 -> {
                val p1 = p1 as ReferencedResource
                (target as ContextCallbackLambda).invoke(p1)
            }
            2 -> {
                val p1 = p1 as String
                val it = WebBrowserViewActivity.INITIAL_VALUE
                WebBrowserLauncher.launchProject(target as Context, 12, p1, null)
            }
            else -> {
                val p1 = p1 as Boolean
                val holder = target as androidx.compose.ui.input.pointer.z_2?
                if (holder != null) {
                    holder.c = p1
                }
            }
        }
    }
}
