/*
 * Routes many small UI callbacks through one function object, where each instance pairs a Compose
 * state holder with an integer tag. invoke casts the holder to the type that tag expects before
 * reading or writing it. Most tags set or flip a Boolean flag. Others store privacy consent, read
 * a message count, open a report route, replace image-picker state, or ask for the unread total
 * with a TaggedDelegate as listener.
 */
package app.auth

import android.util.Log
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import app.chat.listeners.TaggedDelegate
import app.navigation.ProjectRouter
import com.selvedex.macaron.shared.managers.AppsFlyerManager
import com.selvedex.macaron.shared.managers.StorageManager
import com.selvedex.macaron.ui.components.ImagePickerState
import com.selvedex.macaron.ui.viewmodels.AgentChatUiState
import com.selvedex.macaron.ui.viewmodels.GroupUiState
import com.tencent.imsdk.v2.V2TIMManager

/**
 * Shared callback over a screen's state holder; [tag] selects the action run on [state].
 * Tag 6 returns a count, every other tag returns Unit.
 */
@Suppress("UNCHECKED_CAST")
class LoginCallback(@JvmField val state: MutableState<*>, @JvmField val tag: Int) : () -> Any {
    override fun invoke(): Any {
        when (tag) {
            0 -> {
                // Consent is stored before the dialog flag is cleared. The key must match the one
                // LoginScreen reads on entry, or the dialog would open again next time.
                StorageManager.shared.setBool("com.macaron.hasAgreedToPrivacyPolicy", true)
                (state as MutableState<Boolean>).value = false
                Log.d("LoginScreen", "用户已同意隐私政策")
                AppsFlyerManager.getInstance().init()
            }
            1, 2, 3 -> {
                val s = state as MutableState<Boolean>
                s.value = !s.value
            }
            4, 5 -> { (state as MutableState<Boolean>).value = false }
            6 -> return (state.value as AgentChatUiState).messages.size
            7, 10, 11 -> { (state as MutableState<Boolean>).value = true }
            8, 9 -> { (state as MutableState<Boolean>).value = false }
            12 -> { (state as MutableState<Boolean>).value = false }
            13 -> {
                @Suppress("UNCHECKED_CAST")
                val s = state as MutableState<GroupUiState>
                val name = s.value.groupInfo.groupChatId
                // Navigation happens only when a group chat id exists and a nav controller is set;
                // otherwise the call does nothing.
                if (!name.isNullOrEmpty()) ProjectRouter.navController?.navigate("group_chat_report/$name")
            }
            14, 15 -> { (state as MutableState<Boolean>).value = false }
            16, 17 -> { (state as MutableState<Boolean>).value = false }
            18 -> { (state as MutableState<Boolean>).value = true }
            19, 20 -> { (state as MutableState<Boolean>).value = false }
            21 -> {
                val s = state as MutableState<ImagePickerState>
                s.value = ImagePickerState.copy(s.value, true, false, 0, 6)
            }
            // The total arrives later through the delegate, so invoke returns Unit before the
            // count is known.
            22 -> { V2TIMManager.getConversationManager().getTotalUnreadMessageCount(TaggedDelegate(17, state)) }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val w = state as MutableState<WebView?>
                w.value?.reload()
            }
        }
        return Unit
    }
}
