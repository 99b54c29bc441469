/*
 * Supplies five bodies through one three-argument callable, chosen by caseIndex, and every case
 * reads the same phoneState holder. Cases 0 and 1 wrap an inner content lambda in a box and add a
 * placeholder text before it while the text in phoneState is empty. Case 3 formats a phone-number
 * setting from account state, and the last case picks a tab screen from a TabItem.
 * phoneState.value is cast differently in each case, so each instance must be built with the state
 * type its index expects.
 */
package app.auth

import androidx.compose.material3.u1_2
import app.settings.AccountSettingsUiState
import app.settings.SettingsScreen
import app.ui.common.ViewModelScreen
import app.ui.compose.ConversationListScreen
import com.selvedex.macaron.ui.components.SettingsComponents
import com.selvedex.macaron.ui.screens.tabbar.TabItem
import com.selvedex.macaron.ui.viewmodels.GroupDetailUiState

/**
 * phoneState is the only input any case reads besides p1 to p3; caseIndex is fixed at
 * construction.
 */
class PhoneScreenLambda(
    val phoneState: W.c0_2,
    val caseIndex: Int,
) : Function3<Any, Any, Any, Any> {

    override fun invoke(p1: Any, p2: Any, p3: Any): Any = when (caseIndex) {
        0 -> {
            val lambda = p1 as Function2<Any, Any, Any>
            val composer = p2 as W.m
            val changed = (p3 as Number).toInt()
            // When the low bits of changed under mask 0xe are zero, 4 or 2 is added depending on
            // h(lambda). For changed = 16 this gives dirty 20 when h is true and 18 when false; 20
            // and 0x5b = 16 builds the box, while 18 and 0x5b = 18 leaves the choice to x().
            val dirty = if ((changed and 0xe) == 0) changed or (if ((composer as W.q_2).h(lambda)) 4 else 2) else changed
            if ((dirty and 0x5b) == 18 && (composer as W.q_2).x()) {
                composer.L()
            } else {
                val boxPolicy = F.p_2.e(i0.b_2.d, false)
                val composerImpl = composer as W.q_2
                val boxHash = composerImpl.P
                val boxLocals = composerImpl.m()
                val boxModifier = i0.a_2.c(composer, i0.l_2.a)
                val nodeFactory = androidx.compose.ui.node.j_2.b
                composerImpl.V()
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.e0()
                }
                W.d_2.H(composer, boxPolicy, androidx.compose.ui.node.j_2.e)
                W.d_2.H(composer, boxLocals, androidx.compose.ui.node.j_2.d)
                val setKeyHash = androidx.compose.ui.node.j_2.f
                if (composerImpl.O || composerImpl.G() != boxHash) {
                    A.j_2.s(boxHash, composerImpl, boxHash, setKeyHash)
                }
                W.d_2.H(composer, boxModifier, androidx.compose.ui.node.j_2.c)
                // R(1526663538) and the p(false) after the if enclose the conditional placeholder,
                // and both run whichever way the length check goes.
                composerImpl.R(1526663538)
                // Placeholder shown while the field is empty
                if ((phoneState.value as androidx.compose.ui.text.input.A_2).a.a.length == 0) {
                    val fontSize = y0.c_2.I(16)
                    u1_2.a(
                        "输入你的手机号", null, o0.s_2.e(4288256409L), fontSize, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, null, composer, 3462, 0, 131058,
                    )
                }
                composerImpl.p(false)
                // The placeholder is emitted before the lambda inside the same box; the lambda
                // receives only dirty and 0xe, for example 4 or 2 from the step above.
                lambda.invoke(composer, dirty and 0xe)
                // p(true) pairs with the V() node block opened for the box.
                composerImpl.p(true)
            }
            Unit
        }

        // Same body as case 0; only the key passed to R differs.
        1 -> {
            val lambda = p1 as Function2<Any, Any, Any>
            val composer = p2 as W.m
            val changed = (p3 as Number).toInt()
            val dirty = if ((changed and 0xe) == 0) changed or (if ((composer as W.q_2).h(lambda)) 4 else 2) else changed
            if ((dirty and 0x5b) == 18 && (composer as W.q_2).x()) {
                composer.L()
            } else {
                val boxPolicy = F.p_2.e(i0.b_2.d, false)
                val composerImpl = composer as W.q_2
                val boxHash = composerImpl.P
                val boxLocals = composerImpl.m()
                val boxModifier = i0.a_2.c(composer, i0.l_2.a)
                val nodeFactory = androidx.compose.ui.node.j_2.b
                composerImpl.V()
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.e0()
                }
                W.d_2.H(composer, boxPolicy, androidx.compose.ui.node.j_2.e)
                W.d_2.H(composer, boxLocals, androidx.compose.ui.node.j_2.d)
                val setKeyHash = androidx.compose.ui.node.j_2.f
                if (composerImpl.O || composerImpl.G() != boxHash) {
                    A.j_2.s(boxHash, composerImpl, boxHash, setKeyHash)
                }
                W.d_2.H(composer, boxModifier, androidx.compose.ui.node.j_2.c)
                composerImpl.R(1960012470)
                // Placeholder shown while the field is empty
                if ((phoneState.value as androidx.compose.ui.text.input.A_2).a.a.length == 0) {
                    val fontSize = y0.c_2.I(16)
                    u1_2.a(
                        "输入你的手机号", null, o0.s_2.e(4288256409L), fontSize, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, null, composer, 3462, 0, 131058,
                    )
                }
                composerImpl.p(false)
                lambda.invoke(composer, dirty and 0xe)
                composerImpl.p(true)
            }
            Unit
        }

        2 -> {
            val scope = p1 as F.t
            val composer = p2 as W.m
            val changed = (p3 as Number).toInt()
            if ((changed and 0x51) == 16 && (composer as W.q_2).x()) {
                composer.L()
            } else {
                val leaveResult = (phoneState.value as GroupDetailUiState).leaveResult
            }
            Unit
        }

        3 -> {
            val scope = p1 as G.c_2
            val composer = p2 as W.m
            val changed = (p3 as Number).toInt()
            if ((changed and 0x51) == 16 && (composer as W.q_2).x()) {
                composer.L()
            } else {
                // A null user info or an empty loadPage yields Unbound; a non-empty loadPage gets
                // the +86 prefix only when dispatchScanResultSurface is also non-empty. For
                // example, loadPage 123 with an empty dispatchScanResultSurface shows 123, and
                // with a non-empty one shows +86 123.
                val userInfo = (phoneState.value as AccountSettingsUiState).ViewTranslateAnimator
                val text = if (userInfo != null) {
                    if (userInfo.loadPage.length > 0) {
                        if (userInfo.dispatchScanResultSurface.length > 0) {
                            "+86 ${userInfo.loadPage}"
                        } else {
                            userInfo.loadPage
                        }
                    } else {
                        "Unbound"
                    }
                } else {
                    "Unbound"
                }
                // The label and the computed text fill the first two SettingItem arguments, and
                // the third is fixed to false.
                SettingsComponents.SettingItem("Phone number", text, false, null, null, composer, 27654, 100)
            }
            Unit
        }

        else -> {
            val innerPadding = p1 as F.Q
            val composer = p2 as W.m
            val changed = (p3 as Number).toInt()
            // Same flag computation as case 0, but with f(innerPadding) in place of h(lambda).
            val dirty = if ((changed and 0xe) == 0) changed or (if ((composer as W.q_2).f(innerPadding)) 4 else 2) else changed
            if ((dirty and 0x5b) == 18 && (composer as W.q_2).x()) {
                composer.L()
            } else {
                println(innerPadding)
                // Each of the three listed tabs is emitted inside its own R group, which is closed
                // with p(false). Any other TabItem still closes its group and then throws y6.n(0),
                // so the call ends with that exception.
                when (phoneState.value as TabItem) {
                    TabItem.Chat -> {
                        val composerImpl = composer as W.q_2
                        composerImpl.R(840903222)
                        ConversationListScreen(composerImpl, 0)
                        composerImpl.p(false)
                    }

                    TabItem.Playbook -> {
                        val composerImpl = composer as W.q_2
                        composerImpl.R(840984566)
                        ViewModelScreen(null, composerImpl, 0)
                        composerImpl.p(false)
                    }

                    TabItem.Settings -> {
                        val composerImpl = composer as W.q_2
                        composerImpl.R(841065910)
                        SettingsScreen(null, null, composerImpl, 0)
                        composerImpl.p(false)
                    }

                    else -> {
                        val composerImpl = composer as W.q_2
                        composerImpl.R(1828239883)
                        composerImpl.p(false)
                        throw y6.n(0)
                    }
                }
            }
            Unit
        }
    }
}
