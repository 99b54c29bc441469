/*
 * Emits one of four Compose content blocks chosen by variant, reading positional untyped slots and
 * casting each to what its branch needs. Variant 0 passes an AuthContentLambda2 to
 * CategoryComponents.contentSurface. Variant 1 passes a ShareActionCallback and a
 * DismissOrQuitButton to N0_2.h. Variant 2 passes an AccountSettingsRow and a
 * FeedbackContentLambda to T0_2.a. Any other variant emits a developer settings screen node by
 * node: a root holding a header with a back control and title, followed by a list. Every branch
 * first tests changed against the composer and may call L() instead of emitting anything.
 */
package app.auth

import android.content.Context
import androidx.compose.foundation.layout.FillElement
import androidx.compose.material3.N0_2
import androidx.compose.material3.T0_2
import androidx.compose.material3.u1_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.chat.intent.FeedbackContentLambda
import app.chat.segments.ShareActionCallback
import app.dispatch.ScreenLambda
import app.navigation.NavCallbacks
import app.navigation.NavigationAction
import app.settings.AccountSettingsRow
import app.settings.AccountSettingsViewModel
import app.settings.BackIconCache
import app.settings.DevSettingsPrefsViewModel
import app.ui.compose.DismissOrQuitButton
import com.selvedex.macaron.ui.components.CategoryComponents
import com.selvedex.macaron.ui.viewmodels.GroupChatDetailViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Composable content lambda shared by several screens; [variant] selects which content is emitted.
 */
public class ModalContentLambda constructor(
    val first: Any?,
    val onAction: Function0<*>,
    val state: MutableState<*>,
    val second: Any?,
    val third: Any?,
    val variant: Int
) : Function2<W.m, Int, Unit> {
    /**
     * Maps the group chat arguments into the slots variant 1 reads: scope as first, the extra
     * MutableState as second and the view model as third, with variant fixed at 1.
     */
    public constructor(
        scope: CoroutineScope,
        state: MutableState<*>,
        viewModel: GroupChatDetailViewModel,
        onAction: Function0<*>,
        second: MutableState<*>
    ) : this(scope, onAction, state, second, viewModel, 1)

    override fun invoke(composer: W.m, changed: Int) {
        when (this.variant) {
            0 -> {
                // Masking changed with 0xb keeps bits 0, 1 and 3, and L() runs only when that
                // equals 2 and x() returns true. For example, changed 6 masks to 2 and may skip,
                // while changed 7 masks to 3 and always emits.
                if ((changed and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    val scope = this.first as CoroutineScope
                    val secondState = this.second as MutableState<*>
                    val thirdState = this.third as State<*>
                    // The lambda built by e0.h_2.b wraps AuthContentLambda2, which gets this
                    // object's onAction and state plus the second and third slots cast to
                    // MutableState and State.
                    CategoryComponents.contentSurface(
                        null,
                        e0.h_2.b(
                            -108327735,
                            true,
                            AuthContentLambda2(scope, this.onAction, this.state, secondState, thirdState, 0),
                            composer
                        ),
                        composer,
                        48
                    )
                }
            }

            1 -> {
                if ((changed and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    val scope = this.first as CoroutineScope
                    val viewModel = this.third as GroupChatDetailViewModel
                    val secondState = this.second as MutableState<*>
                    // ShareActionCallback gets scope, state, view model, onAction and the second
                    // state, with its own variant 3, while DismissOrQuitButton receives only the
                    // second state.
                    N0_2.h(
                        ShareActionCallback(scope, this.state, viewModel, this.onAction, secondState, 3),
                        null,
                        false,
                        null,
                        null,
                        null,
                        e0.h_2.b(-936989127, true, DismissOrQuitButton(secondState), composer),
                        composer,
                        805306368,
                        510
                    )
                }
            }

            2 -> {
                if ((changed and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    val containerColor = o0.x_2.h
                    val modifier = this.first as i0.o_2
                    // In this branch onAction holds NavCallbacks rather than a plain callback; it
                    // goes only to AccountSettingsRow, whose lambda is the second argument to
                    // T0_2.a.
                    val navCallbacks = this.onAction as NavCallbacks
                    val topBar = e0.h_2.b(1754697553, true, AccountSettingsRow(navCallbacks), composer)
                    val viewModel = this.second as AccountSettingsViewModel
                    // FeedbackContentLambda receives state, the AccountSettingsViewModel from the
                    // second slot and this Context.
                    val context = this.third as Context
                    T0_2.a(
                        modifier,
                        topBar,
                        null,
                        null,
                        null,
                        0,
                        containerColor,
                        0L,
                        null,
                        e0.h_2.b(713009692, true, FeedbackContentLambda(this.state, viewModel, context), composer),
                        composer,
                        806879280,
                        444
                    )
                }
            }

            else -> {
                if ((changed and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    val fillMaxSize: FillElement = androidx.compose.foundation.layout.d_2.c
                    val rootModifier = (this.first as i0.o_2).k(fillMaxSize)
                    // Both onAction and the third slot are cast to NavigationAction here: the
                    // first becomes the N0_2.f argument beside the back icon, and the second goes
                    // to ScreenLambda for the list.
                    val onBack = this.onAction as NavigationAction
                    val viewModel = this.second as DevSettingsPrefsViewModel
                    val onItemAction = this.third as NavigationAction
                    val rootPolicy = F.p_2.e(i0.b_2.a, false)
                    val composerImpl = composer as W.q_2

                    // Emit the root box node.
                    val rootKeyHash = composerImpl.P
                    // The key hash is read from P before V() is called, so the later comparison
                    // against G() uses the value captured before this node begins.
                    val rootLocals = composerImpl.m()
                    val rootMaterialized = i0.a_2.c(composer, rootModifier)
                    val nodeFactory = androidx.compose.ui.node.j_2.b
                    composerImpl.V()
                    // When O is true, the node is created through l with nodeFactory; otherwise
                    // e0() runs instead. The header repeats the same choice with the same factory.
                    if (composerImpl.O) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.e0()
                    }
                    val setPolicy = androidx.compose.ui.node.j_2.e
                    W.d_2.H(composer, rootPolicy, setPolicy)
                    val setLocals = androidx.compose.ui.node.j_2.d
                    W.d_2.H(composer, rootLocals, setLocals)
                    val setKeyHash = androidx.compose.ui.node.j_2.f
                    // The key hash is written through A.j_2.s only when O is true or G() differs
                    // from the saved hash, while policy, locals and modifier are passed to W.d_2.H
                    // on every pass.
                    if (composerImpl.O || composerImpl.G() != rootKeyHash) {
                        A.j_2.s(rootKeyHash, composerImpl, rootKeyHash, setKeyHash)
                    }
                    val setModifier = androidx.compose.ui.node.j_2.c
                    W.d_2.H(composer, rootMaterialized, setModifier)

                    // Header sits below the status bar; the list starts below the header.
                    val statusBarTop = F.d_2.d(F.c_2.e(composer).k, composer).d()
                    val modifierCompanion = i0.l_2.a
                    val fullWidth = androidx.compose.foundation.layout.d_2.b(modifierCompanion, 1.0f)
                    // With statusBarTop 24, the header's padding call receives 38 (14 + 24) and
                    // the list receives 84 (24 + 60), keeping the list clear of the header area.
                    val listTopPadding = statusBarTop + 60
                    val headerModifier = androidx.compose.foundation.layout.d_2.c(
                        androidx.compose.foundation.layout.a_2.i(
                            0.0f,
                            14 + statusBarTop,
                            1,
                            androidx.compose.foundation.layout.a_2.m(16f, 0.0f, 2, fullWidth)
                        ),
                        48f
                    )
                    // The header uses a different i0.b_2 value than the root for its F.p_2.e
                    // policy, while sharing the root's factory and setter references.
                    val headerPolicy = F.p_2.e(i0.b_2.e, false)

                    // Emit the header box node.
                    val headerKeyHash = composerImpl.P
                    val headerLocals = composerImpl.m()
                    val headerMaterialized = i0.a_2.c(composer, headerModifier)
                    composerImpl.V()
                    if (composerImpl.O) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.e0()
                    }
                    W.d_2.H(composer, headerPolicy, setPolicy)
                    W.d_2.H(composer, headerLocals, setLocals)
                    if (composerImpl.O || composerImpl.G() != headerKeyHash) {
                        A.j_2.s(headerKeyHash, composerImpl, headerKeyHash, setKeyHash)
                    }
                    W.d_2.H(composer, headerMaterialized, setModifier)
                    val backAlignment = i0.b_2.d
                    // onBack is the first argument to N0_2.f, and the control's modifier is
                    // aligned with backAlignment from the header's scope.
                    N0_2.f(
                        onBack,
                        androidx.compose.foundation.layout.b_2.a.a(modifierCompanion, backAlignment),
                        false,
                        null,
                        BackIconCache.backIcon,
                        composer,
                        196608,
                        28
                    )
                    val titleSize = y0.c_2.I(16)
                    val titleWeight = P0.s_2.f
                    // The title is a literal string rather than a StringKey lookup, so it does not
                    // follow the StringManager translations used elsewhere.
                    u1_2.a(
                        "开发者设置", null, o0.x_2.b, titleSize, titleWeight, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composer, 200070, 0, 131026
                    )
                    // Each p(true) pairs with one V(): this one follows the header's back control
                    // and title, and the final one after the list pairs with the root's V().
                    composerImpl.p(true)

                    // The list modifier starts from fillMaxSize, with listTopPadding passed to
                    // a_2.o. ScreenLambda with variant 6 receives state, the dev settings view
                    // model and onItemAction.
                    r7.d_2.d(
                        androidx.compose.foundation.layout.a_2.o(fillMaxSize, 0.0f, listTopPadding, 0.0f, 0.0f, 13),
                        null,
                        androidx.compose.foundation.layout.a_2.c(0.0f, 34f, 7),
                        false,
                        F.j_2.g(12f),
                        null,
                        null,
                        false,
                        ScreenLambda(this.state, viewModel, onItemAction, 6),
                        composer,
                        24960,
                        234
                    )
                    composerImpl.p(true)
                }
            }
        }
    }
}
