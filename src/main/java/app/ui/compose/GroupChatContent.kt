/*
 * Draws a chat list screen as a full-size root node. Inside it are a scaffold (top bar from
 * TopBarContent, body from ScaffoldBody), the chat options sheet, and up to four optional parts: a
 * loading box while the pending ChatListUiState is loading, the app detail sheet, a dimmed spinner
 * while the AppDetailState is processing, and a confirm dialog. Each box node is emitted by hand
 * with a fixed call sequence on the composer, and each optional part sits between an R(key) call
 * and a p(false) call. What appears depends on the value of the stored state holders, read each
 * time invoke runs.
 */
package app.ui.compose

import android.content.Context
import androidx.compose.foundation.layout.FillElement
import com.selvedex.macaron.ui.components.chat.ChatOptionsSheet
import com.selvedex.macaron.ui.viewmodels.ChatListUiState
import com.selvedex.macaron.ui.viewmodels.ChatListViewModel
import com.selvedex.macaron.ui.viewmodels.ProjectListViewModel
import home.AppDetailState
import intent.ViewModelCallback
import kotlin.jvm.internal.Ref
import widgets.StateCallback

class GroupChatContent(
    val showSheet: W.c0_2,
    val lastClickTime: Ref.LongRef,
    joinRequested: W.c0_2,
    val viewModel: ChatListViewModel,
    pendingState: W.c0_2,
    selectedState: W.c0_2,
    val context: Context,
    errorState: W.c0_2,
    val navigator: ProjectListViewModel,
    loadingState: W.c0_2,
    uiState: W.c0_2
) : Function2<W.m, Int, Unit> {

    /**
     * The constructor's W.c0_2 holders are stored under the W.Q0_2 type. invoke passes them on to
     * the top bar and body lambdas or reads their value cast to ChatListUiState or AppDetailState,
     * so a holder with another value type fails with ClassCastException.
     */
    val joinRequested: W.Q0_2 = joinRequested
    val pendingState: W.Q0_2 = pendingState
    val selectedState: W.Q0_2 = selectedState
    val errorState: W.Q0_2 = errorState
    val loadingState: W.Q0_2 = loadingState
    val uiState: W.Q0_2 = uiState

    override fun invoke(composer: W.m, changed: Int) {
        val rectangleShape = o0.s_2.a
        val center = i0.b_2.e
        // When changed masked with 0xb equals 2 and x() returns true, only L() runs, and none of
        // the nodes, sheets or dialogs below are emitted.
        if ((changed and 0xb) == 2 && (composer as W.q_2).x()) {
            composer.L()
        } else {
            val fillMaxSize: FillElement = androidx.compose.foundation.layout.d_2.c
            val measurePolicy = F.p_2.e(i0.b_2.a, false)
            val composerImpl = composer as W.q_2
            val compositeKeyHash = composerImpl.P
            val localMap = composerImpl.m()
            val materialized = i0.a_2.c(composer, fillMaxSize)
            // Root box node holding the scaffold and the overlays
            val constructor = androidx.compose.ui.node.j_2.b
            // Every box node repeats the same sequence: V(), then l(constructor) when O is set or
            // e0() otherwise, then the measure policy, the local map, the key hash (only when O is
            // set or G() no longer equals the hash read before), and last the modifier. Each V()
            // is closed later by a p(true).
            composerImpl.V()
            if (composerImpl.O) {
                composerImpl.l(constructor)
            } else {
                composerImpl.e0()
            }
            val setMeasurePolicy = androidx.compose.ui.node.j_2.e
            W.d_2.H(composer, measurePolicy, setMeasurePolicy)
            val setLocalMap = androidx.compose.ui.node.j_2.d
            W.d_2.H(composer, localMap, setLocalMap)
            val setKeyHash = androidx.compose.ui.node.j_2.f
            if (composerImpl.O || composerImpl.G() != compositeKeyHash) {
                A.j_2.s(compositeKeyHash, composerImpl, compositeKeyHash, setKeyHash)
            }
            val setModifier = androidx.compose.ui.node.j_2.c
            W.d_2.H(composer, materialized, setModifier)
            val backgroundColor = o0.x_2.h
            val companion = i0.l_2.a
            // The top bar and body are wrapped by e0.h_2.b under fixed keys -1604823607 and
            // -94586146. showSheet, lastClickTime, viewModel and the state holders are handed to
            // them directly, so they share the same holders as the parts drawn after the scaffold.
            androidx.compose.material3.T0_2.a(
                androidx.compose.foundation.layout.a_2.o(companion, 0.0f, 0.0f, 0.0f, 50f, 5),
                e0.h_2.b(-1604823607, true, TopBarContent(lastClickTime, joinRequested, viewModel, pendingState, showSheet), composer),
                null,
                null,
                null,
                0,
                backgroundColor,
                0L,
                null,
                e0.h_2.b(-94586146, true, ScaffoldBody(selectedState, context, viewModel, errorState, navigator, loadingState), composer),
                composer,
                806879286,
                444
            )
            val sheetVisible = showSheet.value as Boolean
            // The dismiss callback is kept between runs. A new StateCallback(showSheet, 8) is
            // built and stored with b0 only when f(showSheet) returns true or G() returns the
            // W.l_2.a marker; otherwise the stored one is reused.
            composerImpl.R(1474164182)
            val stateChanged = composerImpl.f(showSheet)
            var remembered = composerImpl.G()
            if (stateChanged || remembered === W.l_2.a) {
                remembered = StateCallback(showSheet, 8)
                composerImpl.b0(remembered)
            }
            val onDismiss = remembered as Function0<*>
            composerImpl.p(false)
            // The sheet is always called. Its visibility comes from showSheet as read above, and
            // its option list comes from the pending ChatListUiState.
            ChatOptionsSheet(
                sheetVisible,
                onDismiss,
                ViewModelCallback(9, viewModel, showSheet),
                (pendingState.value as ChatListUiState).options,
                composer,
                0
            )
            composerImpl.R(1474208665)
            // Nests two box nodes, the full-size overlay and the spinner box inside it. That is
            // why the block ends with two p(true) calls before the p(false) that closes group
            // 1474208665.
            if ((pendingState.value as ChatListUiState).isLoading) {
                // Full-size overlay with a rounded spinner box in the center
                val black = o0.x_2.b
                val overlayModifier = androidx.compose.foundation.a_2.b(fillMaxSize, o0.x_2.b(0.0f, black), rectangleShape)
                val overlayPolicy = F.p_2.e(center, false)
                val overlayKeyHash = composerImpl.P
                val overlayLocalMap = composerImpl.m()
                val overlayMaterialized = i0.a_2.c(composer, overlayModifier)
                composerImpl.V()
                if (composerImpl.O) {
                    composerImpl.l(constructor)
                } else {
                    composerImpl.e0()
                }
                W.d_2.H(composer, overlayPolicy, setMeasurePolicy)
                W.d_2.H(composer, overlayLocalMap, setLocalMap)
                if (composerImpl.O || composerImpl.G() != overlayKeyHash) {
                    A.j_2.s(overlayKeyHash, composerImpl, overlayKeyHash, setKeyHash)
                }
                W.d_2.H(composer, overlayMaterialized, setModifier)
                // The inner box is built from 80f with 10f for each of its four corner sizes, and
                // its spinner below is given 30f.
                val boxSize = androidx.compose.foundation.layout.d_2.g(companion, 80f)
                val defaultShape = L.f_2.a
                val cornerSize = L.d_2(10f)
                val boxModifier = androidx.compose.foundation.a_2.b(
                    l0.f_2.d(boxSize, L.e_2(cornerSize, cornerSize, cornerSize, cornerSize)),
                    o0.x_2.b(0.9f, black),
                    rectangleShape
                )
                val boxPolicy = F.p_2.e(center, false)
                val boxKeyHash = composerImpl.P
                val boxLocalMap = composerImpl.m()
                val boxMaterialized = i0.a_2.c(composer, boxModifier)
                composerImpl.V()
                if (composerImpl.O) {
                    composerImpl.l(constructor)
                } else {
                    composerImpl.e0()
                }
                W.d_2.H(composer, boxPolicy, setMeasurePolicy)
                W.d_2.H(composer, boxLocalMap, setLocalMap)
                if (composerImpl.O || composerImpl.G() != boxKeyHash) {
                    A.j_2.s(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
                }
                W.d_2.H(composer, boxMaterialized, setModifier)
                androidx.compose.material3.L0_2.b(
                    androidx.compose.foundation.layout.d_2.g(companion, 30f),
                    o0.x_2.e,
                    4f,
                    0L,
                    0,
                    composer,
                    438,
                    24
                )
                composerImpl.p(true)
                composerImpl.p(true)
            }
            composerImpl.p(false)
            composerImpl.R(1474237219)
            val state = uiState
            // The detail sheet appears only while openedApp is non-null. Its config and data come
            // from the same AppDetailState, and ProjectActionLambda and ProjectDismissLambda both
            // get navigator with variant 0.
            if ((state.value as AppDetailState).openedApp != null) {
                val app = (state.value as AppDetailState).openedApp
                AppDetailSheet(
                    app!!,
                    (state.value as AppDetailState).detailConfig,
                    (state.value as AppDetailState).detailData,
                    ProjectActionLambda(navigator, 0),
                    ProjectDismissLambda(navigator, 0),
                    composer,
                    64
                )
            }
            composerImpl.p(false)
            composerImpl.R(1474255111)
            // Only one box node is opened here, so a single p(true) closes it before the group's
            // p(false).
            if ((state.value as AppDetailState).isProcessing) {
                // Dimmed full-size overlay with a spinner
                val dimModifier = androidx.compose.foundation.a_2.b(fillMaxSize, o0.x_2.b(0.1f, o0.x_2.b), rectangleShape)
                val dimPolicy = F.p_2.e(center, false)
                val dimKeyHash = composerImpl.P
                val dimLocalMap = composerImpl.m()
                val dimMaterialized = i0.a_2.c(composer, dimModifier)
                composerImpl.V()
                if (composerImpl.O) {
                    composerImpl.l(constructor)
                } else {
                    composerImpl.e0()
                }
                W.d_2.H(composer, dimPolicy, setMeasurePolicy)
                W.d_2.H(composer, dimLocalMap, setLocalMap)
                if (composerImpl.O || composerImpl.G() != dimKeyHash) {
                    A.j_2.s(dimKeyHash, composerImpl, dimKeyHash, setKeyHash)
                }
                W.d_2.H(composer, dimMaterialized, setModifier)
                androidx.compose.material3.L0_2.b(
                    androidx.compose.foundation.layout.d_2.g(companion, 48f),
                    o0.x_2.e,
                    4f,
                    0L,
                    0,
                    composer,
                    438,
                    24
                )
                composerImpl.p(true)
            }
            composerImpl.p(false)
            composerImpl.R(1474272966)
            // The dialog can show without an opened app, in which case its title falls back to an
            // empty string. Its two actions are ProjectActionLambda variants 1 and 2 on navigator.
            if ((state.value as AppDetailState).showConfirmDialog) {
                val app = (state.value as AppDetailState).openedApp
                val title = app?.title ?: ""
                ConfirmDialog(title, ProjectActionLambda(navigator, 1), ProjectActionLambda(navigator, 2), composer, 0)
            }
            composerImpl.p(false)
            // Closes the root box node opened before the scaffold.
            composerImpl.p(true)
        }
    }
}
