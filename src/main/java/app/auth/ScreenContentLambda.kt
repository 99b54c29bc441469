/*
 * Holds the arguments of one of eight composable calls and repeats that call when invoked with a
 * composer. Each constructor fixes kind and spreads its arguments over the four untyped slots,
 * first to fourth. invoke casts the slots back according to kind and forwards them with
 * W.d_2.M(changed or 1). Each constructor's slot layout must match its branch. For example, kind 1
 * stores the modifier in second and the callback in third, and branch 1 reads them from those
 * slots. Kinds 0 and 2, and any value outside 0 to 6, can only be set through the general
 * constructor.
 */
package app.auth

import app.categorydetail.ProjectEventTracker
import app.categorydetail.ProjectTemplateDetailScreenKt
import app.feedback.ProjectFeedbackScreenKt
import app.gallery.SaveImageAction
import app.project.OpenProjectAction
import com.selvedex.macaron.shared.models.ProjectTemplateInfo
import com.selvedex.macaron.ui.components.CategoryComponents
import com.selvedex.macaron.ui.components.ComponentClickAction
import com.selvedex.macaron.ui.components.PasswordScreens
import com.selvedex.macaron.ui.components.ProjectTemplateCards
import com.selvedex.macaron.ui.components.chat.AssistantImageCards
import com.selvedex.macaron.ui.components.chat.ChatActionLambda2
import com.selvedex.macaron.ui.screens.feedback.ProjectFeedbackViewModel
import com.selvedex.macaron.ui.viewmodels.PasswordVerificationUiState
import com.selvedex.macaron.ui.viewmodels.PasswordVerificationViewModel

/**
 * Recomposition callback shared by several composables; [kind] selects which one is invoked again.
 */
class ScreenContentLambda : Function2<W.m, Int, Unit> {
    /**
     * Chooses the branch in invoke: each value from 0 to 6 names one call, and every other value
     * goes to the image list branch.
     */
    val kind: Int
    /**
     * The slots carry no types, so a slot whose contents do not match its branch's cast throws
     * ClassCastException only when invoke runs, not at construction.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val changed: Int

    /**
     * Kind 6 keeps the parameter order: info, button state, get action and open action go to first
     * through fourth.
     */
    constructor(
        projectTemplateInfo: ProjectTemplateInfo,
        buttonState: CategoryComponents,
        onGetProject: ComponentClickAction,
        onOpenProject: OpenProjectAction,
        changed: Int
    ) {
        kind = 6
        first = projectTemplateInfo
        second = buttonState
        third = onGetProject
        fourth = onOpenProject
        this.changed = changed
    }

    override operator fun invoke(
        composer: W.m,
        changedFlags: Int
    ) {
        // The changedFlags argument is ignored; every branch passes the stored changed with bit 1
        // set instead. For example, changed 0 gives M(1) and changed 6 gives M(7).
        when (kind) {
            // Kind 0 is reached only through the general constructor. Its caller must store email,
            // emailCode, onBackClick and onPasswordResetSuccess in first to fourth, and the y6.f_2
            // given as third must also be a Function0.
            0 -> {
                val email = first as String
                val emailCode = second as String
                val onBackClick = third as Function0<Unit>
                val onPasswordResetSuccess = fourth as Function0<Unit>
                ResetPasswordScreenKt.ResetPasswordScreen(
                    email,
                    emailCode,
                    onBackClick,
                    onPasswordResetSuccess,
                    composer,
                    W.d_2.M(changed or 1)
                )
            }

            // Modifier comes from second and onNavigateBack from third, matching the constructor
            // that places them against its parameter order.
            1 -> {
                val projectInstanceId = first as String
                val onNavigateBack = third as Function0<Unit>
                val modifier = second as i0.o_2
                val viewModel = fourth as ProjectFeedbackViewModel
                ProjectFeedbackScreenKt.ProjectFeedbackScreen(
                    projectInstanceId,
                    onNavigateBack,
                    modifier,
                    viewModel,
                    composer,
                    W.d_2.M(changed or 1)
                )
            }

            // Kind 2 also comes only from the general constructor, so its third argument must be
            // both a y6.f_2 and a ProjectEventTracker.
            2 -> {
                val buildGuide = first as String
                val projectId = second as String
                val onTrackProjectDetailMoreDialogues = third as ProjectEventTracker
                val modifier = fourth as i0.o_2
                ProjectTemplateDetailScreenKt.BuildGuideSection(
                    buildGuide,
                    projectId,
                    onTrackProjectDetailMoreDialogues,
                    modifier,
                    composer,
                    W.d_2.M(changed or 1)
                )
            }

            // The content lambda sits in second and onClick in third, the reverse of their order
            // in the call.
            3 -> {
                val text = first as e0.c_2
                val onClick = third as Function0<Unit>
                val content = second as Function2<*, *, *>
                val padding = fourth as F.Q
                CategoryComponents.TextActionButton(
                    text,
                    onClick,
                    content,
                    padding,
                    composer,
                    W.d_2.M(changed or 1)
                )
            }

            // The view model is kept in third, while email and code take first and second.
            4 -> {
                val passwordViewModel = third as PasswordVerificationViewModel
                val email = first as String
                val code = second as String
                val modifier = fourth as i0.o_2
                PasswordScreens.PasswordForm(
                    passwordViewModel,
                    email,
                    code,
                    modifier,
                    composer,
                    W.d_2.M(changed or 1)
                )
            }

            5 -> {
                val uiState = third as PasswordVerificationUiState
                val passwordViewModel = fourth as PasswordVerificationViewModel
                val email = first as String
                val code = second as String
                PasswordScreens.PasswordVerificationForm(
                    uiState,
                    passwordViewModel,
                    email,
                    code,
                    composer,
                    W.d_2.M(changed or 1)
                )
            }

            6 -> {
                val projectTemplateInfo = first as ProjectTemplateInfo
                val buttonState = second as CategoryComponents
                val onGetProject = third as ComponentClickAction
                val onOpenProject = fourth as OpenProjectAction
                ProjectTemplateCards.ProjectTemplateCard(
                    projectTemplateInfo,
                    buttonState,
                    onGetProject,
                    onOpenProject,
                    composer,
                    W.d_2.M(changed or 1)
                )
            }

            else -> {
                // Any kind outside 0 to 6, for example 7, ends here. The general constructor is
                // the only source of such a kind, and its third argument must be a
                // ChatActionLambda2.
                val imageList = first as List<*>
                val onExpandImage = second as Function1<*, *>
                val onRetry = third as ChatActionLambda2
                val onSave = fourth as SaveImageAction
                AssistantImageCards.ImageResultList(
                    imageList,
                    onExpandImage,
                    onRetry,
                    onSave,
                    composer,
                    W.d_2.M(changed or 1)
                )
            }
        }
    }

    /**
     * Kind 5: uiState and the view model go to third and fourth, and email and code go to first
     * and second, the layout branch 5 reads back.
     */
    constructor(
        uiState: PasswordVerificationUiState,
        passwordViewModel: PasswordVerificationViewModel,
        email: String,
        code: String,
        changed: Int
    ) {
        kind = 5
        third = uiState
        fourth = passwordViewModel
        first = email
        second = code
        this.changed = changed
    }

    /**
     * Kind 4: the view model goes to third, so branch 4 reorders the slots into the PasswordForm
     * argument order.
     */
    constructor(
        passwordViewModel: PasswordVerificationViewModel,
        email: String,
        code: String,
        modifier: i0.o_2,
        changed: Int
    ) {
        kind = 4
        third = passwordViewModel
        first = email
        second = code
        fourth = modifier
        this.changed = changed
    }

    /**
     * Kind 3 stores onClick as Function0<*>; branch 3 casts it back to Function0<Unit>.
     */
    constructor(
        text: e0.c_2,
        onClick: Function0<*>,
        content: Function2<*, *, *>,
        padding: F.Q,
        changed: Int
    ) {
        kind = 3
        first = text
        third = onClick
        second = content
        fourth = padding
        this.changed = changed
    }

    /**
     * Stores kind and all four slots exactly as passed, with no check that the slots match the
     * branch kind selects.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: y6.f_2<*>,
        fourth: Any?,
        changed: Int,
        kind: Int
    ) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.changed = changed
    }

    /**
     * Kind 1: modifier goes to second and onNavigateBack to third, swapped against the parameter
     * order.
     */
    constructor(
        projectInstanceId: String,
        onNavigateBack: Function0<*>,
        modifier: i0.o_2,
        viewModel: ProjectFeedbackViewModel,
        changed: Int
    ) {
        kind = 1
        first = projectInstanceId
        third = onNavigateBack
        second = modifier
        fourth = viewModel
        this.changed = changed
    }
}
