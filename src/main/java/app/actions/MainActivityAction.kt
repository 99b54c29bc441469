package app.actions

import android.content.Context
import com.selvedex.macaron.MainActivity

/**
 * Hands [activity] out as a Context. Only kind 2 is used: the context source given to
 * EmojiFontLoader, which keeps its application context. Every kind returns the activity.
 */
class MainActivityAction(val activity: MainActivity, val kind: Int) : () -> Context {
    override fun invoke(): Context = activity
}
