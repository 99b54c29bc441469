// updateChangedFlags is internal to the Compose runtime
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.selvedex.macaron.ui.components

import actions.ActionSheets
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.selvedex.macaron.shared.network.models.GetProjectShareStatusReplyIconRgb
import com.selvedex.macaron.ui.viewmodels.GroupChatProjectGenerationCardViewModel
import app.daldenix.link.PasscodeScreens

/**
 * Holds the arguments for one of three composable calls, chosen by mode. The primary constructor
 * is private, so each instance comes from a secondary constructor that sets mode and only the
 * fields its call needs, leaves the rest null and discards its changed argument.
 */
class ShareDialogActionLambda private constructor(
    val mode: Int,
    val modifier: Modifier? = null,
    val viewModel: GroupChatProjectGenerationCardViewModel? = null,
    val onFirst: ((Any?) -> Unit)? = null,
    val onSecond: (() -> Unit)? = null,
    val onThird: ((Any?) -> Unit)? = null,
    val onFourth: ((Any?) -> Unit)? = null,
    val projectId: String? = null,
    val passcode: String? = null,
    val shareLink: String? = null,
    val iconRgb: GetProjectShareStatusReplyIconRgb? = null,
    val onDismiss: (() -> Unit)? = null,
    val onFive: (() -> Unit)? = null,
    val onSix: (() -> Unit)? = null,
    val onSeven: (() -> Unit)? = null,
    val onEight: (() -> Unit)? = null
) : Function2<Composer, Int, Unit> {

    /**
     * Mode 0, for ProjectGenerationCards.AnimatedPanel; the four callbacks are kept in nullable
     * fields.
     */
    constructor(
        modifier: Modifier,
        viewModel: GroupChatProjectGenerationCardViewModel,
        onFirst: (Any?) -> Unit,
        onSecond: () -> Unit,
        onThird: (Any?) -> Unit,
        onFourth: (Any?) -> Unit,
        changed: Int
    ) : this(
        mode = 0,
        modifier = modifier,
        viewModel = viewModel,
        onFirst = onFirst,
        onSecond = onSecond,
        onThird = onThird,
        onFourth = onFourth
    )

    /**
     * Mode 1, for PasscodeScreens.showPasscodeDialog; shareLink and iconRgb may be null and are
     * forwarded as they are.
     */
    constructor(
        projectId: String,
        passcode: String,
        shareLink: String?,
        iconRgb: GetProjectShareStatusReplyIconRgb?,
        onDismiss: () -> Unit,
        modifier: Modifier,
        changed: Int
    ) : this(
        mode = 1,
        projectId = projectId,
        passcode = passcode,
        shareLink = shareLink,
        iconRgb = iconRgb,
        onDismiss = onDismiss,
        modifier = modifier
    )

    /**
     * Mode 2, for ActionSheets.ActionSheet; onSecond is reused from mode 0's field and reaches the
     * sheet as its fifth callback.
     */
    constructor(
        onDismiss: () -> Unit,
        onFive: () -> Unit,
        onSix: () -> Unit,
        onSeven: () -> Unit,
        onSecond: () -> Unit,
        onEight: () -> Unit,
        changed: Int
    ) : this(
        mode = 2,
        onDismiss = onDismiss,
        onFive = onFive,
        onSix = onSix,
        onSeven = onSeven,
        onSecond = onSecond,
        onEight = onEight
    )

    /**
     * Dispatches on mode and forwards the stored fields with the composer; each branch replaces
     * the incoming changed value with a fixed updateChangedFlags argument.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (mode) {
            // Mode 0 is set only by the first secondary constructor, which takes modifier and
            // viewModel as non-null, so these assertions hold; the callbacks pass through without
            // assertion.
            0 -> ProjectGenerationCards.AnimatedPanel(
                modifier!!,
                viewModel!!,
                onFirst,
                onSecond,
                onThird,
                onFourth,
                composer,
                updateChangedFlags(3143)
            )

            // projectId, passcode, onDismiss and modifier are non-null parameters of the second
            // constructor, the only one that sets mode 1, so these assertions hold.
            1 -> PasscodeScreens.showPasscodeDialog(
                projectId!!,
                passcode!!,
                shareLink,
                iconRgb,
                onDismiss!!,
                modifier!!,
                composer,
                updateChangedFlags(1)
            )

            else -> ActionSheets.ActionSheet(
                onDismiss!!,
                onFive!!,
                onSix!!,
                onSeven!!,
                onSecond!!,
                onEight!!,
                composer,
                updateChangedFlags(1)
            )
        }
    }
}
