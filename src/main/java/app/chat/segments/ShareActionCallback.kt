/*
 * Packs several unrelated click handlers into one function object: a branch number plus five
 * untyped captures, which invoke() casts back to the types that branch expects and then runs. The
 * secondary constructors only reorder their arguments into the capture slots, so each branch's
 * casts must match the slot its constructor writes. Several branches set a shared MutableState,
 * such as a busy, publishing or dialog flag, before launching a coroutine in a captured scope,
 * leaving the launched work to update it. Most branches return Unit, but some return a Job or the
 * agent call's result.
 */
package app.chat.segments

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.ClipboardManager as ComposeClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.viewModelScope
import app.beginner.BeginnerViewModel
import app.core.PlaybookAcquisitionManager
import app.dispatch.DispatchingFunction
import app.invitation.InviteFriendsUiState
import app.invitation.ReferralViewModel
import app.modal.ToastHelper
import chat.message.ShareProjectInfo
import app.settings.SettingsActionUpdater
import app.settings.SettingsClickAction
import app.ui.compose.LeaveGroupCoroutine
import app.model.VersionItem
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.i18n.LanguageInfo
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.managers.AgentChatManager
import com.selvedex.macaron.shared.managers.AppsFlyerManager
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.network.api.Project
import com.selvedex.macaron.ui.components.AgentStatusCoroutine
import com.selvedex.macaron.ui.components.OpenProjectTemplateJob
import com.selvedex.macaron.ui.components.PublishData
import com.selvedex.macaron.ui.screens.beginner.AudioType
import com.selvedex.macaron.ui.viewmodels.GroupChatDetailViewModel
import com.selvedex.macaron.ui.viewmodels.ProjectInstanceListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shared click callback; [branch] selects which action runs with the five captured values.
 */
@OptIn(ExperimentalMaterial3Api::class)
class ShareActionCallback private constructor(
    val branch: Int,
    val firstCapture: Any?,
    val secondCapture: Any?,
    val thirdCapture: Any?,
    val fourthCapture: Any?,
    val fifthCapture: Any?,
) : () -> Any? {

    /**
     * Selects branch 8 and stores the arguments in the same order they are declared, which is the
     * order branch 8 casts them.
     */
    constructor(
        manager: PlaybookAcquisitionManager,
        context: Context,
        templateId: String,
        insufficientCoins: SettingsClickAction,
        showConfirmDialog: MutableState<Boolean>,
    ) : this(8, manager, context, templateId, insufficientCoins, showConfirmDialog)

    /**
     * Selects branch 6; language is moved to the fifth slot and the dismiss action to the fourth,
     * matching the casts in branch 6.
     */
    constructor(
        onSelectLanguage: DispatchingFunction,
        language: LanguageInfo,
        scope: CoroutineScope,
        sheetState: SheetState,
        onDismissLanguageSelector: SettingsActionUpdater,
    ) : this(6, onSelectLanguage, scope, sheetState, onDismissLanguageSelector, language)

    // The state argument is stored as the fifth capture.
    constructor(
        state: MutableState<*>,
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        branch: Int,
    ) : this(branch, first, second, third, fourth, state)

    // The third argument is stored as the fifth capture.
    constructor(
        first: Any?,
        second: Any?,
        fifth: Any?,
        third: Any?,
        fourth: Any?,
        branch: Int,
    ) : this(branch, first, second, third, fourth, fifth)

    // The scope is stored as the second capture and the state as the fifth.
    constructor(
        scope: CoroutineScope,
        state: MutableState<*>,
        first: Any?,
        third: Any?,
        fourth: Any?,
        branch: Int,
    ) : this(branch, first, scope, third, fourth, state)

    /**
     * Each cast throws ClassCastException if the captures were stored for a different branch, so a
     * branch number must only be paired with its matching constructor layout.
     */
    override fun invoke(): Any? {
        return when (branch) {
            0 -> {
                val projectInfo = firstCapture as ShareProjectInfo
                val scope = secondCapture as CoroutineScope
                val onShared = thirdCapture as (String, String) -> Unit
                val projectService = fourthCapture as Lazy<Project>
                val isProcessing = fifthCapture as MutableState<Boolean>
                // A click while a request is still running does nothing, not even the analytics
                // event.
                if (!isProcessing.value) {
                    MixpanelManager.shared.trackEvent(
                        MixpanelEvent.ClickGroupChatProjectOpen(
                            projectInfo.projectId
                        )
                    )
                    // Set before the launch so a second click arriving before the coroutine starts
                    // is already blocked; addShareProject clears it when the request ends.
                    isProcessing.value = true
                    scope.launch {
                        addShareProject(
                            projectInfo = projectInfo,
                            onShared = onShared,
                            projectService = projectService,
                            isProcessing = isProcessing
                        )
                    }
                }
                Unit
            }

            // The invite code sits in the fifth slot, while the two callbacks occupy the third and
            // fourth slots.
            2 -> {
                val context = firstCapture as Context
                val haptic = secondCapture as HapticFeedback
                val inviteCode = fifthCapture as String
                val onCopyTapped = thirdCapture as () -> Unit
                val handleDismiss = fourthCapture as () -> Unit

                // The toast and haptic feedback fire before the clipboard write, so they appear
                // even if the write were to fail.
                ToastHelper.show("複製成功")
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                val clipboardManager =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("邀請碼", inviteCode)
                clipboardManager.setPrimaryClip(clip)
                onCopyTapped.invoke()
                // MainScope dispatches on the main thread, so the dismiss is queued to run after
                // this click handler returns rather than inline, after onCopyTapped has already
                // run.
                MainScope().launch {
                    handleDismiss.invoke()
                }
                Unit
            }

            3 -> {
                val viewModel = firstCapture as GroupChatDetailViewModel
                val scope = secondCapture as CoroutineScope
                val onDismiss = thirdCapture as () -> Unit
                val uiState = fourthCapture as MutableState<LeaveGroupUiState>
                val showActionConfirmation = fifthCapture as MutableState<Boolean>
                // The confirmation dialog is hidden synchronously before the leave coroutine
                // starts, so it closes even while the request is pending.
                showActionConfirmation.value = false
                scope.launch {
                    LeaveGroupCoroutine(viewModel, onDismiss, uiState)
                }
                Unit
            }

            4 -> {
                // Delegates to a separate action object built from the captures and runs it at
                // once.
                RevertVersionAction(
                    firstCapture as ProjectInstanceListViewModel,
                    secondCapture as () -> Unit,
                    thirdCapture as (Any?, Any?) -> Unit,
                    fourthCapture as MutableState<Boolean>,
                    fifthCapture as MutableState<VersionItem?>,
                ).invoke()
                Unit
            }

            6 -> {
                val onSelectLanguage = firstCapture as DispatchingFunction
                val scope = secondCapture as CoroutineScope
                val sheetState = thirdCapture as SheetState
                val onDismissLanguageSelector = fourthCapture as SettingsActionUpdater
                val language = fifthCapture as LanguageInfo
                // The choice is applied before the sheet closes; onDismissLanguageSelector runs
                // only after hide() has suspended to completion.
                onSelectLanguage(language.code)
                scope.launch {
                    sheetState.hide()
                    onDismissLanguageSelector()
                }
                Unit
            }

            7 -> {
                // Unlike the other branches, this one returns whatever runAgentCall returns; the
                // fifth capture is passed as the third argument.
                AgentChatManager.runAgentCall(
                    firstCapture as AgentChatManager,
                    secondCapture as String,
                    fifthCapture as String,
                    thirdCapture as String,
                    fourthCapture as String,
                )
            }

            8 -> {
                StartAcquisitionAction(
                    firstCapture as PlaybookAcquisitionManager,
                    secondCapture as Context,
                    thirdCapture as String,
                    fourthCapture as SettingsClickAction,
                    fifthCapture as MutableState<Boolean>,
                ).invoke()
                Unit
            }

            9 -> {
                val context = firstCapture as Context
                val scope = secondCapture as CoroutineScope
                val projectId = thirdCapture as String
                val projectService = fourthCapture as Lazy<Project>
                val publishData = fifthCapture as MutableState<PublishData>
                // Copying needs both publishing enabled and a passcode; for example, with
                // publishing enabled but an empty passcode, the else path starts publishing
                // instead.
                if (publishData.value.isPublishEnabled && publishData.value.currentPasscode.isNotEmpty()) {
                    // With passcode "ABC", the copied text is the localized message followed by "
                    // ABC !".
                    val text = StringManager.getString(StringKey.WebAppBrowserDownloadTheMacaronAppPasteThisMessageInTheChat)
                        .plus(" ").plus(publishData.value.currentPasscode).plus(" !")
                    val clipboardManager =
                        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("project_code", text))
                    ToastHelper.show(
                        StringManager.getString(StringKey.MyDaldeNixViewCopySuccessfully)
                    )
                    Unit
                } else {
                    // Marked as publishing before the launch so the UI reflects it at once; this
                    // path returns the launched Job rather than Unit.
                    publishData.value = publishData.value.copy(isPublishing = true)
                    scope.launch {
                        OpenProjectTemplateJob(
                            projectId = projectId,
                            projectService = projectService,
                            publishData = publishData,
                        )
                    }
                }
            }

            else -> {
                // Handles every branch number not listed above; here the state is stored in the
                // first slot and the scope in the second, the reverse of the other branches.
                val scope = secondCapture as CoroutineScope
                val publishData = firstCapture as MutableState<PublishData>
                val projectId = thirdCapture as String
                val projectService = fourthCapture as Lazy<Project>
                val showTurnOffDialog = fifthCapture as MutableState<Boolean>
                // The turn-off dialog closes and the publishing flag is set before the status
                // coroutine runs; the launched Job is the return value.
                showTurnOffDialog.value = false
                publishData.value = publishData.value.copy(isPublishing = true)
                scope.launch {
                    AgentStatusCoroutine(projectId, projectService, publishData)
                }
            }
        }
    }
}
