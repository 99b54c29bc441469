/*
 * Packs one of eleven click behaviours into a single `() -> Unit` object. The constructor stores a
 * case index and two untyped arguments, and invoke casts them back to whatever that case expects
 * before calling. Callers must pair each index with arguments of the right types, because a
 * mismatch only surfaces as a ClassCastException when the click fires. The secondary constructor
 * fixes case 5 for playbook buttons.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import app.navigation.ContextCallbackLambda
import app.settings.UserInfo
import app.chat.intent.LambdaDispatch
import app.ui.compose.ReferenceItemHandler
import com.selvedex.macaron.shared.models.ProjectGenerationStatus
import com.selvedex.macaron.shared.models.ReferencedResource
import com.selvedex.macaron.shared.network.models.GetAppFirstLevelTemplateRecommendationReplyProjectTemplate

/**
 * A `() -> Unit` whose invocation runs whatever the caller would otherwise
 * have written as a multi-statement lambda. Implemented by switching on a
 * `caseIndex` so the work is deferred but still expressed as ordinary
 * sequential code.
 */
class DeferredClickAction(
    private val caseIndex: Int,
    private val firstArg: Any?,
    private val secondArg: Any?,
) : () -> Unit {

    /**
     * The parameter order is reversed here: the button state is stored as firstArg and the
     * callback as secondArg, which is how case 5 reads them.
     */
    constructor(onButtonClick: () -> Unit, buttonState: PlaybookButtonState) : this(5, buttonState, onButtonClick)

    override fun invoke() {
        // The Suppress annotations only silence warnings. Each cast still runs against the erased
        // type when its branch executes.
        when (caseIndex) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val feedback = firstArg as HapticFeedback
                @Suppress("UNCHECKED_CAST")
                val onClick = secondArg as () -> Unit
                // The long-press haptic fires before the callback, so the feedback still happens
                // if onClick throws.
                feedback.performHapticFeedback(HapticFeedbackType.LongPress)
                onClick.invoke()
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                val onResumeProject = firstArg as ProjectClickHandler
                @Suppress("UNCHECKED_CAST")
                val status = secondArg as ProjectGenerationStatus
                // Only PausedCoinEnough is accepted here, and any other status throws. The project
                // id is read from its nested status.
                onResumeProject.invoke((status as ProjectGenerationStatus.PausedCoinEnough).status.projectId)
            }

            2 -> {
                @Suppress("UNCHECKED_CAST")
                val onResumeProject = firstArg as ProjectClickHandler
                @Suppress("UNCHECKED_CAST")
                val status = secondArg as ProjectGenerationStatus
                // Only FailedRetry is accepted here, and any other status throws. The project id
                // is read from its nested status.
                onResumeProject.invoke((status as ProjectGenerationStatus.FailedRetry).status.projectId)
            }

            3 -> {
                @Suppress("UNCHECKED_CAST")
                val onReferenceClick = firstArg as ContextCallbackLambda
                @Suppress("UNCHECKED_CAST")
                val reference = secondArg as ReferencedResource
                onReferenceClick.invoke(reference)
            }

            4 -> {
                @Suppress("UNCHECKED_CAST")
                val onClick = firstArg as ReferenceItemHandler
                @Suppress("UNCHECKED_CAST")
                val reference = secondArg as ReferencedResource
                onClick.invoke(reference)
            }

            5 -> {
                @Suppress("UNCHECKED_CAST")
                val self = firstArg as PlaybookButtonState
                @Suppress("UNCHECKED_CAST")
                val onButtonClick = secondArg as () -> Unit
                // The caller's handler runs before the state's acquire, so if the handler throws,
                // acquire is skipped.
                onButtonClick.invoke()
                self.acquire.invoke()
            }

            6 -> {
                @Suppress("UNCHECKED_CAST")
                val onResumeProject = firstArg as ProjectCardActions
                @Suppress("UNCHECKED_CAST")
                val status = secondArg as ProjectGenerationStatus
                // This works like case 1 but with ProjectCardActions, and it still requires
                // PausedCoinEnough.
                onResumeProject.invoke((status as ProjectGenerationStatus.PausedCoinEnough).status.projectId)
            }

            7 -> {
                @Suppress("UNCHECKED_CAST")
                val onResumeProject = firstArg as ProjectCardActions
                @Suppress("UNCHECKED_CAST")
                val status = secondArg as ProjectGenerationStatus
                // This works like case 2 but with ProjectCardActions, and it still requires
                // FailedRetry.
                onResumeProject.invoke((status as ProjectGenerationStatus.FailedRetry).status.projectId)
            }

            8 -> {
                @Suppress("UNCHECKED_CAST")
                val onSubmit = firstArg as (String) -> Unit
                @Suppress("UNCHECKED_CAST")
                val text = secondArg as String
                onSubmit(text)
            }

            9 -> {
                @Suppress("UNCHECKED_CAST")
                val userInfo = firstArg as UserInfo?
                @Suppress("UNCHECKED_CAST")
                val onCopyUserId = secondArg as LambdaDispatch
                // If either userInfo or its userId is null, nothing is called. Otherwise the id is
                // passed straight to onCopyUserId.
                userInfo?.userId?.let(onCopyUserId)
            }

            else -> {
                // Any index outside 0–9, negatives included, lands here and treats the arguments
                // as a template callback and its template.
                @Suppress("UNCHECKED_CAST")
                val onGetButtonClick = firstArg as (GetAppFirstLevelTemplateRecommendationReplyProjectTemplate) -> Unit
                @Suppress("UNCHECKED_CAST")
                val template = secondArg as GetAppFirstLevelTemplateRecommendationReplyProjectTemplate
                onGetButtonClick(template)
            }
        }
    }
}
