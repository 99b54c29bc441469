package app.common

import android.app.Activity
import android.content.Context
import android.util.Log

/**
 * Click action that needs a [Context]. 3 leaves the app after the privacy policy is declined;
 * other values do nothing.
 */
class ContextCallback(val context: Context, val action: Int) : () -> Unit {

    override fun invoke() {
        when (action) {
            3 -> {
                Log.d("LoginScreen", "用户拒绝隐私政策，退出应用")
                (context as? Activity)?.finish()
            }
        }
    }
}
