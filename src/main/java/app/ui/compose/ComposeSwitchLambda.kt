/*
 * Routes one two-argument invoke to one of fifteen branches picked by variant, each casting
 * capturedLambda to the type that branch needs. Variant 0 passes two strings to
 * AgentChatViewModel.sendImageMessage. Every other branch treats its arguments as a W.m composer
 * and an int, and either takes the L() path or emits content. Most content branches call one ready
 * composable, such as N0_2.h with a fixed content lambda, u1_2.a, AsyncImage or Menu. Variant 3
 * and the fallback run the V(), H and p(true) sequence on W.q_2 themselves.
 */
package app.ui.compose

import app.home.ProjectMenuComposables
import app.home.HomeComposableLambdas
import app.home.HomeScreenKt
import app.navigation.NavCallbacks
import app.navigation.NavigationAction
import app.settings.ActionCallbacks
import app.settings.SettingsDialogLambdaCache
import com.selvedex.macaron.shared.models.GiftProjectInfo
import com.selvedex.macaron.shared.models.MessageProjectInfo
import com.selvedex.macaron.shared.models.NotificationProject
import com.selvedex.macaron.ui.components.CategoryComponents
import com.selvedex.macaron.ui.components.ImageComponents
import com.selvedex.macaron.ui.viewmodels.AgentChatViewModel
import com.selvedex.macaron.ui.viewmodels.GroupEditViewModel

/**
 * variant is fixed at construction and picks the branch on every call. Each branch casts
 * capturedLambda to its own type, from AgentChatViewModel in variant 0 to MessageProjectInfo in
 * the fallback, so each constructor call must pair the two; a mismatch throws ClassCastException
 * at the cast.
 */
class ComposeSwitchLambda(
    val variant: Int,
    val capturedLambda: Any?
) : Function2<Any?, Any?, Unit> {

    // The composable variants skip their content when the composer reports nothing changed.
    override fun invoke(aParam: Any?, bParam: Any?) {
        // Any value outside 0 to 13, including negatives and 14 upward, falls to else, which
        // expects a MessageProjectInfo.
        when (variant) {
            // This is the only branch with no skip test. Both arguments must be Strings, and the
            // call runs on every invoke.
            0 -> {
                val imageId = aParam as String
                val lastUserInputText = bParam as String
                (capturedLambda as AgentChatViewModel).sendImageMessage(imageId, lastUserInputText)
            }
            1 -> {
                val composer = aParam as W.m
                // The mask 0xb keeps bits 0, 1 and 3 of the int. For example, 2 gives 2, 6 (binary
                // 0110) gives 2, 3 gives 3 and 0 gives 0. x() is called only when the result is 2,
                // and L() replaces the content only if x() also returns true. Every branch from 1
                // upward repeats this test.
                if (((bParam as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    // Variants 1, 2, 7 and 8 make this same N0_2.h call with the captured
                    // ClickCallback and the same trailing arguments. Only the content lambda
                    // differs: loadingLambda here, then errorLambda, ProjectListSlot and
                    // ToolbarSlotLambda.
                    androidx.compose.material3.N0_2.h(
                        capturedLambda as ClickCallback, null, false, null, null, null,
                        ComposableLambdas.loadingLambda, composer, 805306368, 510
                    )
                }
            }
            2 -> {
                val composer = aParam as W.m
                if (((bParam as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    androidx.compose.material3.N0_2.h(
                        capturedLambda as ClickCallback, null, false, null, null, null,
                        ComposableLambdas.errorLambda, composer, 805306368, 510
                    )
                }
            }
            3 -> {
                val composer = aParam as W.m
                if (((bParam as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    // Instead of delegating to one composable, variant 3 starts from the companion
                    // modifier and applies d_2.b with 1.0f, then d_2.c with 56f, to form
                    // boxModifier.
                    val modifierCompanion = i0.l_2.a
                    val boxModifier = androidx.compose.foundation.layout.d_2.c(
                        androidx.compose.foundation.layout.d_2.b(modifierCompanion, 1.0f),
                        56f
                    )
                    val action = capturedLambda as NavigationAction
                    val measurePolicy = F.p_2.e(i0.b_2.a, false)
                    val composerImpl = composer as W.q_2
                    // compositeKeyHash and localMap are read, and materializedModifier is
                    // computed, before V(). The later G() comparison uses the P value captured
                    // here.
                    val compositeKeyHash = composerImpl.P
                    val localMap = composerImpl.m()
                    val materializedModifier = i0.a_2.c(composer, boxModifier)
                    val nodeFactory = androidx.compose.ui.node.j_2.b
                    composerImpl.V()
                    // O decides whether l(nodeFactory) or e0() runs. Exactly one of them runs,
                    // between V() and the first H call.
                    if (composerImpl.O) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.e0()
                    }
                    // Each H call pairs one value with a different j_2 field: measurePolicy with
                    // e, localMap with d, and, after the optional s call, materializedModifier
                    // with c.
                    W.d_2.H(composer, measurePolicy, androidx.compose.ui.node.j_2.e)
                    W.d_2.H(composer, localMap, androidx.compose.ui.node.j_2.d)
                    val setCompositeKeyHash = androidx.compose.ui.node.j_2.f
                    // s runs whenever O is true. When O is false, it is skipped as long as G()
                    // still equals compositeKeyHash.
                    if (composerImpl.O || composerImpl.G() != compositeKeyHash) {
                        A.j_2.s(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                    }
                    W.d_2.H(composer, materializedModifier, androidx.compose.ui.node.j_2.c)
                    // The content comes from FooterComposableLambdas.footerLambda. The modifier
                    // goes through b_2.a.a with i0.b_2.d, then a_2.o with 8f as its first value
                    // and 14 last.
                    androidx.compose.material3.N0_2.f(
                        action,
                        androidx.compose.foundation.layout.a_2.o(
                            androidx.compose.foundation.layout.b_2.a.a(modifierCompanion, i0.b_2.d),
                            8f,
                            0.0f,
                            0.0f,
                            0.0f,
                            14
                        ),
                        false,
                        null,
                        FooterComposableLambdas.footerLambda,
                        composer,
                        196608,
                        28
                    )
                    // p(true) is the last step, after the content, so V() and this call bracket
                    // the block, as they do in the fallback.
                    composerImpl.p(true)
                }
            }
            4 -> {
                val composer = aParam as W.m
                if (((bParam as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    // Menu receives 0 as its last argument, not the incoming int; variant 9 does
                    // the same with showAppsSection.
                    ProjectMenuComposables.Menu(capturedLambda as NavCallbacks, composer, 0)
                }
            }
            5 -> {
                val composer = aParam as W.m
                if (((bParam as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    // The view model is not passed as the callback itself. It is wrapped in
                    // GroupEditAction with 1, and that wrapper goes to N0_2.h with voiceLambdaA as
                    // content.
                    val vm = capturedLambda as GroupEditViewModel
                    androidx.compose.material3.N0_2.h(
                        GroupEditAction(vm, 1), null, false, null, null, null,
                        GroupEditLambdas.voiceLambdaA, composer, 805306368, 510
                    )
                }
            }
            6 -> {
                val composer = aParam as W.m
                if (((bParam as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    // The captured W.Q0_2 must hold a non-null String. A null value makes !! throw
                    // NullPointerException, and any other type throws ClassCastException.
                    val value = (capturedLambda as W.Q0_2<*>).value as String?
                    androidx.compose.material3.u1_2.a(
                        value!!, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, null, composer, 0, 0, 131070
                    )
                }
            }
            7 -> {
                val composer = aParam as W.m
                if (((bParam as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    androidx.compose.material3.N0_2.h(
                        capturedLambda as ClickCallback, null, false, null, null, null,
                        HomeComposableLambdas.ProjectListSlot, composer, 805306368, 510
                    )
                }
            }
            8 -> {
                val composer = aParam as W.m
                if (((bParam as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    androidx.compose.material3.N0_2.h(
                        capturedLambda as ClickCallback, null, false, null, null, null,
                        HomeComposableLambdas.ToolbarSlotLambda, composer, 805306368, 510
                    )
                }
            }
            9 -> {
                val composer = aParam as W.m
                if (((bParam as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    HomeScreenKt.showAppsSection(capturedLambda as NavigationAction, composer, 0)
                }
            }
            10 -> {
                val composer = aParam as W.m
                if (((bParam as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    // Variant 11 uses the same ActionCallbacks type, but this branch differs in
                    // two ways. It fills the fifth N0_2.h slot with t.d, built from 0L and the w
                    // field of the D_2 that k returns for colorScheme. It also passes 494 instead
                    // of 510 last.
                    val action = capturedLambda as ActionCallbacks
                    val contentPadding = androidx.compose.material3.t.a
                    val colorScheme = androidx.compose.material3.G_2.a
                    androidx.compose.material3.N0_2.h(
                        action,
                        null,
                        false,
                        null,
                        androidx.compose.material3.t.d(
                            0L,
                            ((composer as W.q_2).k(colorScheme) as androidx.compose.material3.D_2).w,
                            composer,
                            13
                        ),
                        null,
                        SettingsDialogLambdaCache.signOutLambda,
                        composer,
                        805306368,
                        494
                    )
                }
            }
            11 -> {
                val composer = aParam as W.m
                if (((bParam as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    // All optional slots stay null here; only the callback and voiceSignOutLambda
                    // are set.
                    androidx.compose.material3.N0_2.h(
                        capturedLambda as ActionCallbacks, null, false, null, null, null,
                        SettingsDialogLambdaCache.voiceSignOutLambda, composer, 805306368, 510
                    )
                }
            }
            12 -> {
                val composer = aParam as W.m
                // Variants 12 and 13 cast capturedLambda before the skip test, unlike the other
                // composer branches. A wrong captured type therefore throws even when L() would
                // have run.
                val changed = (bParam as Number).toInt()
                val info = capturedLambda as GiftProjectInfo
                if ((changed and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else if (info.projectIcon.length > 0) {
                    // This runs only when the skip test fails and projectIcon is non-empty. An
                    // empty projectIcon has length 0, and the branch then emits nothing at all.
                    ImageComponents.AsyncImage(
                        info.projectIcon,
                        "Project icon",
                        androidx.compose.foundation.layout.d_2.c,
                        androidx.compose.ui.layout.j_2.a,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        false,
                        composer,
                        28080,
                        0,
                        4064
                    )
                }
            }
            13 -> {
                val composer = aParam as W.m
                val changed = (bParam as Number).toInt()
                val project = capturedLambda as NotificationProject
                if ((changed and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else if (project.icon.length > 0) {
                    // This mirrors variant 12, reading NotificationProject.icon instead. The
                    // AsyncImage arguments match that branch exactly.
                    ImageComponents.AsyncImage(
                        project.icon,
                        "Project icon",
                        androidx.compose.foundation.layout.d_2.c,
                        androidx.compose.ui.layout.j_2.a,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        false,
                        composer,
                        28080,
                        0,
                        4064
                    )
                }
            }
            else -> {
                // This fallback handles every variant outside 0 to 13. It reads iconUrl, projectId
                // and projectName from a MessageProjectInfo.
                val composer = aParam as W.m
                if (((bParam as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    val modifierCompanion = i0.l_2.a
                    val wrapModifier = androidx.compose.foundation.layout.d_2.o(modifierCompanion, null, 3)
                    // spacing feeds four places: a_2.l below, ProjectItem, the F.d_2.b call and
                    // the third value of the name text's a_2.o. Changing 8f shifts all four
                    // together.
                    val spacing = 8f
                    val paddingModifier = androidx.compose.foundation.layout.a_2.l(wrapModifier, spacing, 4f)
                    val centerVertically = i0.b_2.k
                    val info = capturedLambda as MessageProjectInfo
                    val rowPolicy = F.Y_2.a(F.j_2.a, centerVertically, composer, 48)
                    // From here to p(true), the sequence matches variant 3. rowPolicy takes the
                    // place of measurePolicy, and paddingModifier takes the place of boxModifier.
                    val composerImpl = composer as W.q_2
                    val compositeKeyHash = composerImpl.P
                    val localMap = composerImpl.m()
                    val materializedModifier = i0.a_2.c(composer, paddingModifier)
                    val nodeFactory = androidx.compose.ui.node.j_2.b
                    composerImpl.V()
                    if (composerImpl.O) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.e0()
                    }
                    W.d_2.H(composer, rowPolicy, androidx.compose.ui.node.j_2.e)
                    W.d_2.H(composer, localMap, androidx.compose.ui.node.j_2.d)
                    val setCompositeKeyHash = androidx.compose.ui.node.j_2.f
                    if (composerImpl.O || composerImpl.G() != compositeKeyHash) {
                        A.j_2.s(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                    }
                    W.d_2.H(composer, materializedModifier, androidx.compose.ui.node.j_2.c)
                    CategoryComponents.ProjectItem(
                        info.iconUrl,
                        info.projectId,
                        null,
                        31,
                        spacing,
                        "Project icon",
                        null,
                        composer,
                        224256,
                        196
                    )
                    F.d_2.b(composer, androidx.compose.foundation.layout.d_2.j(modifierCompanion, spacing))
                    // textColor, fontSize and fontWeight are built just above and used only by
                    // this text call.
                    val projectName = info.projectName
                    val fontSize = y0.c_2.I(16)
                    val textColor = o0.s_2.e(4280953385L)
                    val fontWeight = P0.s_2.e
                    androidx.compose.material3.u1_2.a(
                        projectName,
                        androidx.compose.foundation.layout.a_2.o(modifierCompanion, 0.0f, 0.0f, spacing, 0.0f, 11),
                        textColor,
                        fontSize,
                        fontWeight,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        2,
                        false,
                        1,
                        0,
                        null,
                        null,
                        composer,
                        200112,
                        3120,
                        120784
                    )
                    // As in variant 3, p(true) closes the V() bracket after all the content calls.
                    composerImpl.p(true)
                }
            }
        }
    }
}
