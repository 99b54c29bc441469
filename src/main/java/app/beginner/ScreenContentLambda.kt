/*
 * Bundles up to four captured values and a flag into one composable function object. Its invoke
 * dispatches on kind to a survey step page, an invite code dialog, a navigation top bar, a
 * template list or a source image. The constructors only store values into the shared fields, and
 * invoke casts each field back to the type its branch needs, so the values given must match the
 * chosen kind or the cast throws ClassCastException. The first constructor always sets kind 4, and
 * the other two take kind from the caller. The extra constructor argument and invoke's int
 * argument are never used.
 */
package app.beginner

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.k_2
import callbacks.TemplateClickHandler
import com.selvedex.macaron.shared.network.models.GetDefaultSurveyReplySurveyStep
import com.selvedex.macaron.ui.components.ImageSource
import com.selvedex.macaron.ui.components.MenuClickAction
import com.selvedex.macaron.ui.components.NavigationTopBar
import com.selvedex.macaron.ui.components.SourceImage
import com.selvedex.macaron.ui.components.TemplateList
import invite.InviteCodeDialog
import navigation.BackAction
import sharing.CopyAction

// kind selects which screen part is drawn with the captured values
class ScreenContentLambda : (Composer, Int) -> Unit {
    /**
     * Values 0 to 3 pick a named branch; kind 4 and any other value draw the source image.
     */
    val kind: Int
    /**
     * Holds a different type for each kind, such as a survey step, an invite code, a back-click
     * lambda or a template list; the same goes for argument, handler and trailing.
     */
    val subject: Any?
    val argument: Any?
    val handler: Any?
    val trailing: Any?
    val flag: Boolean

    constructor(
        source: ImageSource,
        text: String?,
        modifier: Modifier,
        layoutMode: k_2,
        flag: Boolean,
        extra: Int,
    ) {
        kind = 4
        this.subject = source
        this.argument = text
        this.handler = modifier
        this.trailing = layoutMode
        this.flag = flag
    }

    /**
     * Stores the arguments unchanged under the given kind; handler is typed as a function, so this
     * constructor fits only branches whose handler slot holds a callback.
     */
    constructor(
        subject: Any?,
        flag: Boolean,
        argument: Any?,
        handler: Function<*>,
        trailing: Any?,
        extra: Int,
        kind: Int,
    ) {
        this.kind = kind
        this.subject = subject
        this.flag = flag
        this.argument = argument
        this.handler = handler
        this.trailing = trailing
    }

    /**
     * The two actions go into argument and handler and the modifier into trailing; the kind passed
     * must be one whose branch casts those slots to matching types.
     */
    constructor(
        flag: Boolean,
        subject: Any?,
        firstAction: Function0<*>,
        secondAction: Function0<*>,
        modifier: Modifier,
        extra: Int,
        kind: Int,
    ) {
        this.kind = kind
        this.flag = flag
        this.subject = subject
        this.argument = firstAction
        this.handler = secondAction
        this.trailing = modifier
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Composer, p2: Int) {
        when (kind) {
            0 -> {
                val step = subject as GetDefaultSurveyReplySurveyStep
                // A null index is accepted and passed on as it is.
                val selectedOptionIndex = argument as Int?
                val onOptionSelected = handler as OptionSelectLambda
                val onBack = trailing as BackAction
                SurveyStepPage(
                    step,
                    flag,
                    selectedOptionIndex,
                    onOptionSelected,
                    onBack,
                    p1,
                    updateChangedFlags(9)
                )
            }
            1 -> {
                val inviteCode = subject as String
                val onDismiss = argument as () -> Unit
                val onCopyTapped = handler as CopyAction
                val modifier = trailing as Modifier
                InviteCodeDialog(
                    flag,
                    inviteCode,
                    onDismiss,
                    onCopyTapped,
                    modifier,
                    p1,
                    updateChangedFlags(3457)
                )
            }
            2 -> {
                val onBackClick = subject as () -> Unit
                val onMenuClick = argument as MenuClickAction
                val onHomeClick = handler as () -> Unit
                val modifier = trailing as Modifier
                NavigationTopBar(
                    flag,
                    onBackClick,
                    onMenuClick,
                    onHomeClick,
                    modifier,
                    p1,
                    updateChangedFlags(1)
                )
            }
            3 -> {
                val templates = subject as List<*>
                val onTemplateClick = argument as TemplateClickHandler
                val onGetButtonClick = handler as (Any?) -> Unit
                val modifier = trailing as Modifier
                TemplateList(
                    templates,
                    flag,
                    onTemplateClick,
                    onGetButtonClick,
                    modifier,
                    p1,
                    updateChangedFlags(197001)
                )
            }
            else -> {
                // In this branch the modifier sits in handler, not in trailing as it does for
                // kinds 1 to 3.
                val source = subject as ImageSource
                val text = argument as String?
                val modifier = handler as Modifier
                val layoutMode = trailing as k_2
                SourceImage(
                    source,
                    text,
                    modifier,
                    layoutMode,
                    flag,
                    p1,
                    updateChangedFlags(433)
                )
            }
        }
    }
}
