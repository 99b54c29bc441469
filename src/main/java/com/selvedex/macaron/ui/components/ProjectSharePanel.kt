package com.selvedex.macaron.ui.components

import android.content.Context
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.network.api.Project
import com.selvedex.macaron.shared.network.models.GetProjectReply
import com.selvedex.macaron.shared.network.models.GetProjectReq
import effects.EffectLambda
import handlers.ResultHandler
import initializers.LazyInitializers

// Panel that loads a project's sharing state and lets the user toggle it.
fun ProjectSharePanel(changed: Int, composer: W.m, modifier: i0.o_2, projectId: String) {
    val composerImpl = composer as W.q_2
    composerImpl.T(-767840804)
    // projectId adds 4 when f reports a change, else 2, before masking with 0x5b. With changed 16,
    // no change gives 18 and may take L(). A change gives 20 and 0x5b = 16, so the panel is drawn.
    if (((changed or (if (composerImpl.f(projectId)) 4 else 2)) and 0x5b) == 18 && composerImpl.x()) {
        composerImpl.L()
    } else {
        com.selvedex.macaron.R(-693350873)
        var rememberedProject = composerImpl.G()
        val empty = W.l_2.a
        if (rememberedProject === empty) {
            // The lazy project is built only when G() returns the W.l_2.a marker, then stored with
            // b0.
            rememberedProject = y6.m.b(LazyInitializers(18))
            composerImpl.b0(rememberedProject)
        }
        val lazyProject = rememberedProject as y6.k_2
        composerImpl.p(false)
        val context = composerImpl.k(AndroidCompositionLocals_androidKt.b) as Context
        val rememberedScope = composerImpl.G()
        // The scope is created only when G() returns the marker. Its a field is handed to
        // ShareToggleHandler.
        val coroutineScope = ((if (rememberedScope === empty) {
            l_2.f(W.K_2.h(kotlin.coroutines.i_2.a, composerImpl), composerImpl)
        } else {
            rememberedScope
        }) as W.z_2).a
        com.selvedex.macaron.R(-693344645)
        var rememberedLoadState = composerImpl.G()
        if (rememberedLoadState === empty) {
            // The load state starts at ShareLoadStateInitial. Until it becomes
            // ShareLoadStateReady, the toggle stays disabled and the title is dimmed.
            rememberedLoadState = W.d_2.A(ShareLoadStateInitial.INSTANCE)
            composerImpl.b0(rememberedLoadState)
        }
        val loadState = rememberedLoadState as W.c0_2
        // The shared flag, link, password and updating flag below start at false or "" and are
        // created and stored in the same way.
        var rememberedShared = Y5.G_2.c(composerImpl, false, -693341515)
        if (rememberedShared === empty) {
            rememberedShared = W.d_2.A(false)
            composerImpl.b0(rememberedShared)
        }
        val isShared = rememberedShared as W.c0_2
        var rememberedLink = Y5.G_2.c(composerImpl, false, -693339406)
        if (rememberedLink === empty) {
            rememberedLink = W.d_2.A("")
            composerImpl.b0(rememberedLink)
        }
        val shareLink = rememberedLink as W.c0_2
        var rememberedPassword = Y5.G_2.c(composerImpl, false, -693337742)
        if (rememberedPassword === empty) {
            rememberedPassword = W.d_2.A("")
            composerImpl.b0(rememberedPassword)
        }
        val sharePassword = rememberedPassword as W.c0_2
        var rememberedUpdating = Y5.G_2.c(composerImpl, false, -693335947)
        if (rememberedUpdating === empty) {
            rememberedUpdating = W.d_2.A(false)
            composerImpl.b0(rememberedUpdating)
        }
        val isUpdating = rememberedUpdating as W.c0_2
        composerImpl.p(false)
        // The effect is keyed on projectId, so a new id reruns it and refills isShared, shareLink,
        // sharePassword and loadState for that project.
        W.K_2.d(
            composerImpl, projectId,
            EffectLambda(projectId, lazyProject, isShared, shareLink, sharePassword, loadState, null, 3)
        )
        // The handler and the share action are rebuilt on every pass but capture the same state
        // holders, so they always read current values.
        val toggleHandler = ShareToggleHandler(
            coroutineScope, loadState, isUpdating, projectId, lazyProject, isShared, shareLink, sharePassword
        )
        val shareAction = ShareDetailsAction(context, shareLink, sharePassword, 0)
        val fillWidth = androidx.compose.foundation.layout.d_2.b(modifier, 1.0f)
        val white = o0.x_2.e
        val cornerRadius = 10f
        // The white fill and the 1-wide border at 0.07 black share a corner radius of 10. The
        // panel has 16 inner padding.
        val background = androidx.compose.foundation.a_2.b(fillWidth, white, L.f_2.a(cornerRadius))
        val black = o0.x_2.b
        val panelModifier = androidx.compose.foundation.layout.a_2.k(
            C7.b_2.l(background, 1f, o0.x_2.b(0.07f, black), L.f_2.a(cornerRadius)), 16f
        )
        val boxPolicy = F.p_2.e(i0.b_2.a, false)
        val boxHash = composerImpl.P
        val boxLocals = composerImpl.m()
        val boxModifier = i0.a_2.c(composerImpl, panelModifier)
        val constructor = androidx.compose.ui.node.j_2.b
        composerImpl.V()
        if (composerImpl.O) {
            composerImpl.l(constructor)
        } else {
            composerImpl.e0()
        }
        val setMeasurePolicy = androidx.compose.ui.node.j_2.e
        W.d_2.H(composerImpl, boxPolicy, setMeasurePolicy)
        val setLocals = androidx.compose.ui.node.j_2.d
        W.d_2.H(composerImpl, boxLocals, setLocals)
        val setCompositeKeyHash = androidx.compose.ui.node.j_2.f
        if (composerImpl.O || composerImpl.G() != boxHash) {
            A.j_2.s(boxHash, composerImpl, boxHash, setCompositeKeyHash)
        }
        val setModifier = androidx.compose.ui.node.j_2.c
        W.d_2.H(composerImpl, boxModifier, setModifier)
        val columnPolicy = F.u_2.a(F.j_2.c, i0.b_2.m, composerImpl, 0)
        val columnHash = composerImpl.P
        val columnLocals = composerImpl.m()
        val modifierCompanion = i0.l_2.a
        val columnModifier = i0.a_2.c(composerImpl, modifierCompanion)
        composerImpl.V()
        if (composerImpl.O) {
            composerImpl.l(constructor)
        } else {
            composerImpl.e0()
        }
        W.d_2.H(composerImpl, columnPolicy, setMeasurePolicy)
        W.d_2.H(composerImpl, columnLocals, setLocals)
        if (composerImpl.O || composerImpl.G() != columnHash) {
            A.j_2.s(columnHash, composerImpl, columnHash, setCompositeKeyHash)
        }
        W.d_2.H(composerImpl, columnModifier, setModifier)
        val rowFill = androidx.compose.foundation.layout.d_2.b(modifierCompanion, 1.0f)
        val centerVertically = i0.b_2.k
        val rowPolicy = F.Y_2.a(F.j_2.a, centerVertically, composerImpl, 48)
        val rowHash = composerImpl.P
        val rowLocals = composerImpl.m()
        val rowModifier = i0.a_2.c(composerImpl, rowFill)
        composerImpl.V()
        if (composerImpl.O) {
            composerImpl.l(constructor)
        } else {
            composerImpl.e0()
        }
        W.d_2.H(composerImpl, rowPolicy, setMeasurePolicy)
        W.d_2.H(composerImpl, rowLocals, setLocals)
        if (composerImpl.O || composerImpl.G() != rowHash) {
            A.j_2.s(rowHash, composerImpl, rowHash, setCompositeKeyHash)
        }
        W.d_2.H(composerImpl, rowModifier, setModifier)
        // A 40 square badge with corner radius 12 holds the 20 square share icon.
        val iconBackground = androidx.compose.foundation.a_2.b(
            androidx.compose.foundation.layout.d_2.g(modifierCompanion, 40f),
            o0.s_2.e(4294924310L), L.f_2.a(12f)
        )
        val iconBoxPolicy = F.p_2.e(i0.b_2.e, false)
        val iconBoxHash = composerImpl.P
        val iconBoxLocals = composerImpl.m()
        val iconBoxModifier = i0.a_2.c(composerImpl, iconBackground)
        composerImpl.V()
        if (composerImpl.O) {
            composerImpl.l(constructor)
        } else {
            composerImpl.e0()
        }
        W.d_2.H(composerImpl, iconBoxPolicy, setMeasurePolicy)
        W.d_2.H(composerImpl, iconBoxLocals, setLocals)
        if (composerImpl.O || composerImpl.G() != iconBoxHash) {
            A.j_2.s(iconBoxHash, composerImpl, iconBoxHash, setCompositeKeyHash)
        }
        W.d_2.H(composerImpl, iconBoxModifier, setModifier)
        DrawableIcons.DrawableIcon(
            R.drawable.project_share_link, "\u9080\u8acb\u670b\u53cb",
            androidx.compose.foundation.layout.d_2.g(modifierCompanion, 20f), o0.x_2(white), false,
            composerImpl, 28080, 0
        )
        composerImpl.p(true)
        val spacing = 8f
        F.d_2.b(composerImpl, androidx.compose.foundation.layout.d_2.j(modifierCompanion, spacing))
        val titleText = stringResource(StringKey.MyDaldeNixViewUseItWithFriends, composerImpl, 6)
        val titleSize = y0.c_2.I(16)
        val fontWeight = P0.s_2.e
        // Title alpha is 1.0 only in ShareLoadStateReady and 0.7 in every other state, errors
        // included.
        androidx.compose.material3.u1_2.a(
            titleText,
            l0.a_2.e(F.b0_2.a(modifierCompanion), if (loadState.value is ShareLoadStateReady) 1.0f else 0.7f),
            black, titleSize, fontWeight, null, 0L,
            null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 200064, 0, 131024
        )
        // The switch is enabled only when loading is Ready and no update is running, and it fades
        // to 0.6 while not Ready. Disabling it while isUpdating is true keeps a second toggle from
        // starting.
        SharedComponents.ToggleSwitch(
            isShared.value as Boolean, toggleHandler,
            loadState.value is ShareLoadStateReady && !(isUpdating.value as Boolean),
            l0.a_2.e(modifierCompanion, if (loadState.value is ShareLoadStateReady) 1.0f else 0.6f),
            composerImpl, 0, 0
        )
        composerImpl.p(true)
        F.d_2.b(composerImpl, androidx.compose.foundation.layout.d_2.c(modifierCompanion, spacing))
        val passwordHint = stringResource(
            StringKey.MyDaldeNixViewAPasswordIsRequiredToOpenOrUseTheApp, composerImpl, 6
        )
        val hintSize = y0.c_2.I(14)
        androidx.compose.material3.u1_2.a(
            passwordHint, null, o0.s_2.e(4284045398L), hintSize, fontWeight, null, 0L, null, null,
            y0.c_2.I(20), 0, false, 0, 0, null, null, composerImpl, 200064, 6, 130002
        )
        // The link and password details are shown only while isShared is true. Enter and exit use
        // the same 300 argument on every transition.
        androidx.compose.animation.a_2.d(
            isShared.value as Boolean, null,
            y.I_2.d(z.e_2.l(300, 0, null, 6), 2).a(y.I_2.c(z.e_2.l(300, 0, null, 6), 14)),
            y.I_2.e(z.e_2.l(300, 0, null, 6), 2).a(y.I_2.i(z.e_2.l(300, 0, null, 6), 14)), null,
            e0.h_2.b(475381640, true, ShareDetailsContent(shareAction, shareLink, sharePassword), composerImpl),
            composerImpl, 1600518
        )
        val state = loadState.value as ShareLoadState
        com.selvedex.macaron.R(-600191342)
        // Only ShareLoadStateError adds a row. Initial and Ready states add nothing below the
        // hint.
        if (state is ShareLoadStateError) {
            F.d_2.b(composerImpl, androidx.compose.foundation.layout.d_2.c(modifierCompanion, spacing))
            val errorMessage = state.message
            val errorSize = y0.c_2.I(12)
            val errorColor = o0.s_2.e(4294916912L)
            androidx.compose.material3.u1_2.a(
                errorMessage, androidx.compose.foundation.layout.d_2.b(modifierCompanion, 1.0f), errorColor,
                errorSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 3504, 0, 131056
            )
        }
        l_2.x(composerImpl, false, true, true)
    }
    val recomposeScope = composerImpl.r()
    if (recomposeScope != null) {
        // When r() returns non-null, it gets a RecomposeLambda that reruns the panel with the same
        // projectId, modifier and changed.
        recomposeScope.d = RecomposeLambda(projectId, modifier, changed, 1)
    }
}

// Fetches the project and reports its data, or an error message when loading fails.
suspend fun loadProject(
    project: Project,
    projectId: String,
    onLoaded: ResultHandler,
    onError: ErrorMessageHandler
) {
    try {
        val response = project.GetProject(GetProjectReq(projectId))
        // An unsuccessful reply is turned into an exception so it goes through the same onError
        // path as a failed call.
        if (!response.success) {
            throw Exception(response.message)
        }
        // A successful reply with null data is also reported as a failure.
        val data = response.data as GetProjectReply? ?: throw Exception("No project data returned")
        // onLoaded runs inside the try, so an exception it throws is reported through onError as
        // well.
        onLoaded.invoke(data)
    } catch (e: Exception) {
        // The fixed text is used when the exception has no message, for example an unsuccessful
        // reply whose message is null. CancellationException is an Exception, so a cancelled
        // caller also ends up here.
        onError.invoke(e.message ?: "\u52a0\u8f7d\u9879\u76ee\u4fe1\u606f\u5931\u8d25")
    }
}
