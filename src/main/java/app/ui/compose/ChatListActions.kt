/*
 * Acts as a zero-argument click handler whose branch is chosen by kind, and every branch works on
 * the single view model it holds. Kinds 0 and 1 only change the muted flag. Kind 2 clears mute
 * before starting group creation in the background. Every other kind saves today's date and hides
 * the banner right away. Nothing is stored on the instance between calls.
 */
package app.ui.compose

import androidx.lifecycle.viewModelScope
import app.modal.ToastHelper
import app.navigation.ProjectRouter
import chat.message.GroupInfo
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.ui.viewmodels.ChatListViewModel
import com.selvedex.macaron.ui.viewmodels.createGroupChatCoroutine
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * 聊天列表的 action lambda。
 *
 * - 0 setMuted(true)
 * - 1 setMuted(false)
 * - 2 New chat：Mixpanel 埋点、setMuted(false) 后创建群聊
 * - 3 关闭通知 banner：把当天日期写入 SharedPreferences
 */
class ChatListActions(
    val chatListViewModel: ChatListViewModel,
    val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> chatListViewModel.setMuted(true)
            1 -> chatListViewModel.setMuted(false)
            2 -> {
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickPlusMenuNewChat)
                chatListViewModel.setMuted(false)
                // On success the new group chat opens; a failure shows its message as an error toast.
                val onSuccess = { groupInfo: GroupInfo -> ProjectRouter.navController?.navigate("group_chat/${groupInfo.imGroupId}"); Unit }
                val onError = { message: String -> ToastHelper.showError(message) }
                // The launch is tied to the view model's scope, so group creation is cancelled if
                // the view model is cleared. The launched scope itself is passed on to
                // createGroupChatCoroutine.
                chatListViewModel.viewModelScope.launch {
                    createGroupChatCoroutine(chatListViewModel, this, onSuccess, onError)
                }
            }
            else -> {
                // 记录当天的关闭日期并隐藏 banner
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickChatListNotificationTurnClose)
                // The date is formatted on each call as year, month and day joined by hyphens, so
                // dismissing more than once on the same day stores the same string.
                val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                // apply() updates the preferences in memory at once and writes to disk in the
                // background, so the banner is hidden before the value is on disk.
                chatListViewModel.getApplication<android.app.Application>()
                    .getSharedPreferences("macaron_prefs", android.content.Context.MODE_PRIVATE)
                    .edit()
                    .putString("notification_banner_dismissed_date", today)
                    .apply()
                chatListViewModel.mutableBannerVisible.value = false
            }
        }
    }
}
