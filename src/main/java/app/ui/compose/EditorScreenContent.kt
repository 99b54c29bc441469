/*
 * Builds the group chat editor screen as a composable lambda. A column gets a pointer block keyed
 * on the keyboard controller. Inside it sit a box holding the message list and an optional bottom
 * action button, then the input panel, the chat input bar and, in one case, a caption. Cached
 * blocks are reused across compositions unless their key argument changes. Most inputs are read
 * from config.value each time the lambda runs, so the view model's state drives which button and
 * input values appear.
 */
package app.ui.compose

import android.content.Context
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.ui.actions.ActionCallbacks
import app.navigation.ContextCallbackLambda
import app.ui.common.NodeUpdates
import app.ui.common.SuspendBlocks
import app.ui.handlers.IndexedActions
import app.ui.lists.MessageListContent
import com.selvedex.macaron.shared.config.AppVersion
import com.selvedex.macaron.ui.components.PanelComponents
import com.selvedex.macaron.ui.viewmodels.GroupChatUiState
import com.selvedex.macaron.ui.viewmodels.GroupChatViewModel
import com.selvedex.macaron.ui.viewmodels.NoBottomAction
import com.selvedex.macaron.ui.viewmodels.SimpleBottomAction
import com.selvedex.macaron.ui.viewmodels.ValueBottomAction

/**
 * dismissible only keys the column's pointer block, and enabled only affects the input bar padding
 * and the caption. members, context, state, viewModel and config are forwarded to the list
 * content.
 */
class EditorScreenContent(
    val dismissible: SoftwareKeyboardController?,
    val viewModel: GroupChatViewModel,
    val enabled: Boolean,
    val toolbarState: State<*>,
    val state: LazyListState,
    val members: List<Any>,
    val context: Context,
    val config: MutableState<GroupChatUiState>
) : (Composer, Int) -> Unit {
    @Override
    override fun invoke(composer: Composer, changed: Int): Unit {
        // Read before the skip check but used only by the two bottom action buttons.
        val buttonAlignment = i0.b_2.h
        // When the changed bits masked with 0xb equal 2 and x() returns true, only L() runs and
        // none of the layout below is emitted.
        if ((changed and 0xb) == 2 && (composer as W.q_2).x()) {
            (composer as W.q_2).L()
        } else {
            val fillMaxSize: FillElement = androidx.compose.foundation.layout.d_2.c
            val pointerKey = Unit
            val composerImpl = composer as W.q_2
            composerImpl.R(-1191179580)
            val keyboard = dismissible
            val keyboardChanged = composerImpl.f(keyboard)
            var pointerBlock = composerImpl.G()
            val empty = W.l_2.a
            // A new SuspendBlocks is built and stored through b0 only when f(keyboard) returns
            // true or G() returns the W.l_2.a object. Otherwise the object returned by G() is
            // reused.
            if (keyboardChanged || pointerBlock === empty) {
                pointerBlock = SuspendBlocks(keyboard, null, 24)
                composerImpl.b0(pointerBlock)
            }
            val gestureBlock = pointerBlock as Function2<*, *, *>
            composerImpl.p(false)
            val rootModifier = androidx.compose.ui.input.pointer.B_2.a(fillMaxSize, pointerKey, gestureBlock)

            // Column node
            val columnPolicy = F.u_2.a(F.j_2.c, i0.b_2.m, composerImpl, 0)
            val columnKeyHash = composerImpl.P
            val columnLocals = composerImpl.m()
            val columnModifier = i0.a_2.c(composerImpl, rootModifier)
            val factory = androidx.compose.ui.node.j_2.b
            composerImpl.V()
            // The same node factory and the same O check drive both the column and the box,
            // choosing between l(factory) and e0().
            if (composerImpl.O) {
                composerImpl.l(factory)
            } else {
                composerImpl.e0()
            }
            val setMeasurePolicy = androidx.compose.ui.node.j_2.e
            W.d_2.H(composerImpl, columnPolicy, setMeasurePolicy)
            val setLocals = androidx.compose.ui.node.j_2.d
            W.d_2.H(composerImpl, columnLocals, setLocals)
            val setKeyHash = androidx.compose.ui.node.j_2.f
            // The key hash is reapplied through NodeUpdates when O is true or G() differs from the
            // hash read before the node was started.
            if (composerImpl.O || composerImpl.G() != columnKeyHash) {
                NodeUpdates.applyCompositeKeyHash(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
            }
            val setModifier = androidx.compose.ui.node.j_2.c
            W.d_2.H(composerImpl, columnModifier, setModifier)

            // Box node holding the message list
            val modifierCompanion = Modifier
            // Starts from the Modifier companion rather than rootModifier, so the pointer block is
            // attached to the column only.
            val boxContentModifier = androidx.compose.foundation.layout.d_2.b(F.w_2.a(modifierCompanion, 1.0f), 1.0f)
            val boxPolicy = F.p_2.e(i0.b_2.a, false)
            val boxKeyHash = composerImpl.P
            val boxLocals = composerImpl.m()
            val boxModifier = i0.a_2.c(composerImpl, boxContentModifier)
            composerImpl.V()
            if (composerImpl.O) {
                composerImpl.l(factory)
            } else {
                composerImpl.e0()
            }
            W.d_2.H(composerImpl, boxPolicy, setMeasurePolicy)
            W.d_2.H(composerImpl, boxLocals, setLocals)
            if (composerImpl.O || composerImpl.G() != boxKeyHash) {
                NodeUpdates.applyCompositeKeyHash(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
            }
            W.d_2.H(composerImpl, boxModifier, setModifier)
            composerImpl.R(446556792)
            val layerState = toolbarState
            val layerChanged = composerImpl.f(layerState)
            var layerBlock = composerImpl.G()
            // Same caching rule as the pointer block, here keyed on toolbarState. A new
            // LayerTransform is created only when that state object changes or the slot is empty.
            if (layerChanged || layerBlock === empty) {
                layerBlock = LayerTransform(layerState, 0)
                composerImpl.b0(layerBlock)
            }
            val layerFunction = layerBlock as Function1<*, *>
            composerImpl.p(false)
            val listModifier = androidx.compose.ui.graphics.a_2.a(fillMaxSize, layerFunction)
            // verticalPadding (8) is shared with the input panel's modifier, and spacing (16) with
            // the list arrangement, both bottom buttons and the input bar, so changing either
            // moves several elements at once.
            val verticalPadding = 8f
            val contentPadding = androidx.compose.foundation.layout.a_2.a(0.0f, verticalPadding, 1)
            val spacing = 16f
            val arrangement = F.j_2.g(spacing)
            // The list content receives config itself rather than a snapshot, so items can read
            // the current ui state when they compose.
            val listContent = MessageListContent(members, context, state, viewModel, config)
            r7.d_2.d(listModifier, state, contentPadding, true, arrangement, null, null, false, listContent, composerImpl, 28032, 224)
            // The choice is made on each run from config.value: SimpleBottomAction draws a plain
            // button wired to BottomActionClick, and ValueBottomAction draws a button showing its
            // value. Both use the same alignment and a spacing offset.
            val bottomAction = config.value.bottomAction
            val boxScope = androidx.compose.foundation.layout.b_2.a
            if (bottomAction is SimpleBottomAction) {
                composerImpl.R(963785712)
                DimensionUtils.SimpleActionButton(
                    BottomActionClick(viewModel, 0),
                    androidx.compose.foundation.layout.a_2.o(boxScope.a(modifierCompanion, buttonAlignment), 0.0f, 0.0f, 0.0f, spacing, 7),
                    composerImpl,
                    0
                )
                composerImpl.p(false)
            } else if (bottomAction is ValueBottomAction) {
                composerImpl.R(964205359)
                DimensionUtils.ValueActionButton(
                    bottomAction.value,
                    ActionCallbacks(20, viewModel, bottomAction),
                    androidx.compose.foundation.layout.a_2.o(boxScope.a(modifierCompanion, buttonAlignment), 0.0f, 0.0f, 0.0f, spacing, 7),
                    composerImpl,
                    0
                )
                composerImpl.p(false)
            } else {
                // Any bottomAction subtype other than the three handled here throws
                // NoWhenBranchMatchedException after its R and p calls run. NoBottomAction draws
                // nothing.
                if (bottomAction !is NoBottomAction) {
                    composerImpl.R(446729229)
                    composerImpl.p(false)
                    throw NoWhenBranchMatchedException()
                }
                composerImpl.R(964704893)
                composerImpl.p(false)
            }
            // Everything after this call is emitted after the box, in the column's remaining
            // content.
            composerImpl.p(true)

            // The panel reads viewModel.panelState directly rather than config, and two of its
            // callbacks are ViewModelActions modes 1 and 2.
            val panelState = viewModel.panelState
            PanelComponents.InputPanel(
                androidx.compose.foundation.layout.a_2.o(modifierCompanion, 0.0f, verticalPadding, 0.0f, 0.0f, 13),
                panelState,
                ContextCallbackLambda(context, 6),
                IndexedActions(12),
                ViewModelActions(viewModel, 1),
                ViewModelActions(viewModel, 2),
                composerImpl,
                3142
            )
            // Text and flags are taken from config.value. Edits go to ViewModelActions mode 3,
            // sends go to mode 0, and ActionCallbacks 19 gets the whole config state.
            val inputValue = config.value.inputValue
            val onValueChange = ViewModelActions(viewModel, 3)
            val stateAction = ActionCallbacks(19, viewModel, config)
            val onSend = ViewModelActions(viewModel, 0)
            val busy = config.value.isBusy
            val optionEnabled = config.value.inputOptions.isEnabled
            val fullWidth = androidx.compose.foundation.layout.d_2.b(modifierCompanion, 1.0f)
            val fieldEnabled = enabled
            // The last padding argument is 6 only when enabled is false and
            // AppVersion.isChinaInland() is true, the same condition that draws the caption below;
            // for example, enabled true gives 12 and no caption.
            DimensionUtils.ChatInputBar(
                inputValue,
                onValueChange,
                stateAction,
                onSend,
                busy,
                optionEnabled,
                androidx.compose.foundation.layout.a_2.l(
                    fullWidth,
                    spacing,
                    if (!fieldEnabled && AppVersion.isChinaInland()) 6f else 12f
                ),
                composerImpl,
                0
            )
            composerImpl.R(124074377)
            // The caption uses a fixed literal, colour and 10-unit font size, and is placed full
            // width with a spacing inset and 4 below.
            if (AppVersion.isChinaInland() && !fieldEnabled) {
                val textColor = o0.s_2.c(1291845632)
                val fontSize = y0.c_2.I(10)
                androidx.compose.material3.u1_2.a(
                    "Macaron 内容由AI生成，仅供参考",
                    androidx.compose.foundation.layout.a_2.o(
                        androidx.compose.foundation.layout.a_2.m(spacing, 0.0f, 2, androidx.compose.foundation.layout.d_2.b(modifierCompanion, 1.0f)),
                        0.0f, 0.0f, 0.0f, 4f, 7
                    ),
                    textColor, fontSize, null, null, 0L, null, U0.f_2(3), 0L, 0, false, 0, 0, null, null,
                    composerImpl, 3510, 0, 130544
                )
            }
            // Runs whether or not the caption was drawn, so it always follows the R(124074377)
            // call. The final p(true) then matches the column started earlier.
            composerImpl.p(false)
            composerImpl.p(true)
        }
    }
}
