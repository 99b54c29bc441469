/*
 * Bundles click handlers for many screens into one function object: kind selects a branch in
 * invoke, and the two captured values, first and second, are cast to whatever types that branch
 * expects. The casts are unchecked, so a mismatch between kind and the captured values only shows
 * up as a ClassCastException when the click runs. Most branches forward to a view model, a Compose
 * state holder or a callback and return Unit. Kind 9 instead returns a Pair, and every kind
 * outside 0 to 28 falls through to the project-template tracking branch.
 */
package app.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.EditText
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import app.home.ProjectAction
import app.beginner.BeginnerViewModel
import app.modal.ToastHelper
import app.im.GroupMuteCallback
import app.imagesave.ImageSaveHelper
import chat.message.GroupInfo
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.network.models.GetProjectTemplateReply
import com.selvedex.macaron.ui.viewmodels.AgentChatViewModel
import com.selvedex.macaron.ui.viewmodels.ChatInputViewModel
import com.selvedex.macaron.ui.viewmodels.ChatListViewModel
import com.selvedex.macaron.ui.viewmodels.GroupChatDetailViewModel
import com.selvedex.macaron.ui.viewmodels.GroupChatViewModel
import com.selvedex.macaron.ui.viewmodels.GroupEditViewModel
import com.selvedex.macaron.ui.viewmodels.GroupUiState
import com.selvedex.macaron.ui.viewmodels.SubscriptionViewModel
import com.selvedex.macaron.ui.viewmodels.UiState
import com.selvedex.macaron.ui.viewmodels.UnreadCapsule
import com.tencent.imsdk.v2.V2TIMManager
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

/**
 * 多个页面共用的点击回调：kind 选择分支，first / second 为捕获的值
 */
@Suppress("UNCHECKED_CAST")
class ClickAction(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : () -> Any {

    /**
     * 捕获值顺序相反的构造函数
     */
    constructor(kind: Int, second: Any?, first: Any?, swapped: Boolean) : this(kind, first, second)

    /**
     * The return type is Any so that kind 9 can hand back a Pair; every other branch returns Unit,
     * and callers of kind 9 must cast the result themselves.
     */
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val navController = first as NavHostController
                val email = second as String
                // The email becomes a path segment of a string route, so Navigation must find a
                // destination whose pattern matches confirm_email_forgot followed by one argument.
                navController.navigate("confirm_email_forgot/$email")
                return Unit
            }
            1 -> {
                val context = first as Context
                val imageViewParams = second as ImageViewParams
                // ImageSaveHelper needs an Activity, so when the context is anything else the
                // click silently does nothing.
                if (context is Activity) {
                    ImageSaveHelper.saveImage(context, imageViewParams.imageUrl)
                }
                return Unit
            }
            2 -> {
                val navController = first as NavHostController
                // The State is read at click time, so the group may be null here; the nullable
                // serializer then writes the JSON literal null instead of failing.
                val groupInfo = (second as State<GroupInfo?>).value
                val json = Json.encodeToString(GroupInfo.serializer().nullable, groupInfo)
                // The JSON is stored before navigate, while currentBackStackEntry is still the
                // screen being left; after navigate, the current entry becomes the new
                // destination.
                val entry = navController.currentBackStackEntry
                if (entry != null) {
                    val savedStateHandle = entry.savedStateHandle
                    if (savedStateHandle != null) {
                        savedStateHandle.set("groupInfoJson", json)
                    }
                }
                navController.navigate("groupChatDetail")
                return Unit
            }
            3 -> {
                val navController = first as NavHostController
                val groupInfo = second as GroupInfo
                // Unlike kind 2, the GroupInfo is captured directly and is non-null, so the plain
                // serializer is used.
                val json = Json.encodeToString(GroupInfo.serializer(), groupInfo)
                val entry = navController.currentBackStackEntry
                if (entry != null) {
                    val savedStateHandle = entry.savedStateHandle
                    if (savedStateHandle != null) {
                        savedStateHandle.set("groupInfoJson", json)
                    }
                }
                navController.navigate("groupEdit")
                return Unit
            }
            4 -> {
                val countdown = first as MutableIntState
                val canResend = second as MutableState<Boolean>
                // Both state holders are written in the same click, so the next recomposition sees
                // the countdown at 59 and resend disabled together.
                countdown.intValue = 59
                canResend.value = false
                return Unit
            }
            5 -> {
                val beginnerViewModel = first as BeginnerViewModel
                val currentStep = second as MutableState<Int>
                // Step 0 is the floor; for example, step 2 with history [a, b] becomes step 1 with
                // history [a], while step 0 leaves both untouched.
                if (currentStep.value > 0) {
                    val stepHistory = beginnerViewModel.stepHistory
                    // The history is copied and then reassigned rather than edited in place, so
                    // observers of stepHistory receive a new list instance.
                    val list = stepHistory.value.toMutableList()
                    if (list.isNotEmpty()) {
                        list.removeLast()
                        stepHistory.value = list
                    }
                    currentStep.value = currentStep.value - 1
                }
                return Unit
            }
            6 -> {
                val context = first as Context
                val showMicrophonePermissionDialog = second as MutableState<Boolean>
                // The dialog is closed first, so it stays closed even when the settings screen
                // cannot be opened.
                showMicrophonePermissionDialog.value = false
                try {
                    // The package URI built from this app's own package name makes the system open
                    // this app's details page.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", context.packageName, null)
                    context.startActivity(intent)
                } catch (e: Exception) {
                    ToastHelper.show("Unable to open settings")
                }
                return Unit
            }
            7 -> {
                val chatInputViewModel = first as ChatInputViewModel
                val onClick = second as () -> Unit
                // The panel is hidden before the caller's callback runs, so the callback starts
                // with the panel closed.
                chatInputViewModel.hidePanel()
                onClick()
                return Unit
            }
            8 -> {
                val chatInputViewModel = first as ChatInputViewModel
                val onCameraClick = second as () -> Unit
                chatInputViewModel.hidePanel()
                onCameraClick()
                return Unit
            }
            9 -> {
                val listSize = first as State<Int>
                val isRevertProcessing = second as State<Boolean>
                // The result is a Pair of list size and revert flag, both read at call time.
                return listSize.value to isRevertProcessing.value
            }
            10 -> {
                val onSendClick = first as (List<*>) -> Unit
                val referencedResources = second as State<List<*>>
                // The callback receives the list held at click time, not the State itself.
                onSendClick(referencedResources.value)
                return Unit
            }
            11 -> {
                val viewModel = first as AgentChatViewModel
                val onVoiceSettingsClick = second as () -> Unit
                // The menu is closed before the callback runs, the same order kind 12 uses.
                viewModel.setMenuVisible(false)
                onVoiceSettingsClick()
                return Unit
            }
            12 -> {
                val viewModel = first as AgentChatViewModel
                val onFeedbackClick = second as () -> Unit
                viewModel.setMenuVisible(false)
                onFeedbackClick()
                return Unit
            }
            13 -> {
                val chatListViewModel = first as ChatListViewModel
                val showJoinChatModal = second as MutableState<Boolean>
                // The event is recorded before the menu closes and the join modal opens.
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickPlusMenuJoinWithCode)
                chatListViewModel.setPlusMenuVisible(false)
                showJoinChatModal.value = true
                return Unit
            }
            14 -> {
                val onActionClick = first as (ProjectAction) -> Unit
                val action = second as ProjectAction
                // Kinds 14, 26 and 27 behave identically: the captured action is passed to the
                // captured handler.
                onActionClick(action)
                return Unit
            }
            15 -> {
                val onMenuDismiss = first as () -> Unit
                val onReportClick = second as () -> Unit
                onMenuDismiss()
                onReportClick()
                return Unit
            }
            16 -> {
                val viewModel = first as GroupChatDetailViewModel
                val uiState = second as State<GroupUiState>
                // The mute flag comes from the State passed in, while the group id comes from the
                // view model's own uiState.
                val mute = uiState.value.isMute
                val newMute = !mute
                val groupInfo = viewModel.uiState.value.groupInfo
                val imGroupId = groupInfo.imGroupId
                // An empty group id skips the SDK call entirely, so nothing changes and the
                // callback is never created.
                if (imGroupId.isNotEmpty()) {
                    // 2：接收但不提醒，0：正常接收
                    val opt = if (!mute) 2 else 0
                    // The SDK call runs asynchronously; newMute is handed to GroupMuteCallback
                    // together with the view model, and no UI state is changed in this branch.
                    V2TIMManager.getMessageManager().setGroupReceiveMessageOpt(imGroupId, opt, GroupMuteCallback(viewModel, newMute))
                }
                return Unit
            }
            17 -> {
                val editTextRef = first as State<EditText?>
                val onFocusChanged = second as (EditText) -> Unit
                val editText = editTextRef.value
                // While the EditText reference is still null, the focus callback is skipped.
                if (editText != null) {
                    onFocusChanged(editText)
                }
                return Unit
            }
            18 -> {
                val onBackClick = first as () -> Unit
                val uiState = second as State<UiState>
                // The group id is read from the state at click time and tracked before the back
                // handler runs.
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickBackGroupChat(uiState.value.currentGroupInfo.imGroupId))
                onBackClick()
                return Unit
            }
            19 -> {
                val chatViewModel = first as GroupChatViewModel
                val uiState = second as State<UiState>
                // The view model gets the whole input value, while the analytics event gets only
                // its text, read from the state a second time.
                chatViewModel.sendMessage(uiState.value.inputText)
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickGroupChatSend(uiState.value.inputText.text))
                return Unit
            }
            20 -> {
                val chatViewModel = first as GroupChatViewModel
                val buttonState = second as UnreadCapsule
                chatViewModel.onUnreadButtonClicked(buttonState.unreadCount)
                return Unit
            }
            21 -> {
                val groupEditViewModel = first as GroupEditViewModel
                val onSaveSuccess = second as () -> Unit
                groupEditViewModel.saveGroupInfo(onSaveSuccess)
                return Unit
            }
            22 -> {
                val onSend = first as (String) -> Unit
                val text = second as MutableState<String>
                // Blank input such as "   " is neither sent nor cleared; after a send, the text is
                // reset to empty.
                if (text.value.isNotBlank()) {
                    onSend(text.value)
                    text.value = ""
                }
                return Unit
            }
            23 -> {
                val onIntentClick = first as (String) -> Unit
                val intent = second as String
                onIntentClick(intent)
                return Unit
            }
            24 -> {
                val value = second as String
                val onSend = first as () -> Unit
                // The value is a String captured when this action was built, not a State, so the
                // check sees the text as it was at construction.
                if (value.isNotBlank()) {
                    onSend()
                }
                return Unit
            }
            25 -> {
                val onDismiss = first as () -> Unit
                val isRevertProcessing = second as State<Boolean>
                // Dismissal is ignored while a revert is in progress.
                if (!isRevertProcessing.value) {
                    onDismiss()
                }
                return Unit
            }
            26 -> {
                val onActionClick = first as (ProjectAction) -> Unit
                val action = second as ProjectAction
                onActionClick(action)
                return Unit
            }
            27 -> {
                val onActionClick = first as (ProjectAction) -> Unit
                val action = second as ProjectAction
                onActionClick(action)
                return Unit
            }
            28 -> {
                val subscriptionViewModel = first as SubscriptionViewModel
                val activity = second as Activity
                // The activity is passed through because the purchase flow is started from it.
                subscriptionViewModel.startPurchase(activity)
                return Unit
            }
            else -> {
                // The catch-all branch covers every kind above 28 and every negative kind, and
                // forwards the template id, which may be null, to the tracking callback.
                val onTrackProjectDetailMoreFunctions = first as (String?) -> Unit
                val project = second as GetProjectTemplateReply
                onTrackProjectDetailMoreFunctions(project.projectTemplateId)
                return Unit
            }
        }
    }
}
