/*
 * Turns a keyboard send action or an Enter key press into a call to the supplied ClickAction, then
 * hides the soft keyboard.
 */
package app.ui.compose

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.navigation.ClickAction

/** 键盘发送动作监听：发送键或回车按下时触发发送 */
class EditorSendListener(
    @JvmField val onSendClick: ClickAction
) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Enter counts only on ACTION_DOWN, so the matching key-up returns false. A null event
        // fails the Enter test, leaving only the IME_ACTION_SEND check.
        if (actionId == EditorInfo.IME_ACTION_SEND ||
            (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {

            onSendClick.invoke()

            // Hiding is posted, so it runs after this callback has returned true to consume the
            // action.
            v!!.post {
                val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.hideSoftInputFromWindow(v.windowToken, 0)
            }
            return true
        }
        return false
    }
}
