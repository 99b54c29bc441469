/*
 * Builds the password step inside a padded column: a spacer, a title, and a password text field
 * bound to password, passwordVisible and isLoading. The title uses the set-your-password text when
 * isNewPassword is true and the confirm-your-password text otherwise. In the confirm case a row
 * with a text button calling onTextButtonClick follows. All three state holders are shared with
 * the caller. Typing writes into password through a remembered setter, and the field and the
 * button are both disabled while isLoading is true. The keyboard action wraps channelInfo and
 * onSubmit in a SubmitActionLambda.
 */
package app.auth

import androidx.compose.material3.N0_2
import androidx.compose.material3.u1_2
import app.auth.model.ChannelInfo
import app.login.StateSetterLambda
import app.login.SubmitActionLambda
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.ComponentHelpers

/**
 * Content of the password step: a title, the password field and,
 * when the password is not a new one, a row with a text button.
 */
class PasswordFormContent(
    val isNewPassword: Boolean,
    val password: W.c0_2<String>,
    val channelInfo: ChannelInfo,
    val onSubmit: (Any?) -> Unit,
    val passwordVisible: W.c0_2<Boolean>,
    val isLoading: W.c0_2<Boolean>,
    val onTextButtonClick: () -> Unit
) : (Any?, Any?, Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // p1 must be the padding value applied to the column modifier.
        val paddingValues = p1 as F.Q
        val composer = p2 as W.m
        val changed = (p3 as Number).toInt()
        // When changed has none of the bits in 0xe set, the result of the composer's
        // f(paddingValues) picks 4 or 2 to OR in. For example, changed 0 with f true gives dirty
        // 4.
        val dirty = if ((changed and 0xe) == 0) {
            changed or (if ((composer as W.q_2).f(paddingValues)) 4 else 2)
        } else {
            changed
        }
        // When dirty masked with 0x5b equals 18 and x() returns true, only L() runs and nothing
        // below is emitted.
        if ((dirty and 0x5b) == 18 && (composer as W.q_2).x()) {
            (composer as W.q_2).L()
        } else {
            val columnModifier = androidx.compose.foundation.layout.a_2.m(
                24f, 0.0f, 2,
                androidx.compose.foundation.layout.a_2.j(androidx.compose.foundation.layout.d_2.c, paddingValues)
            )
            val columnMeasurePolicy = F.u_2.a(F.j_2.c, i0.b_2.m, composer, 0)
            val composerImpl = composer as W.q_2
            val columnKeyHash = composerImpl.P
            val columnLocals = composerImpl.m()
            val columnMaterialized = i0.a_2.c(composer, columnModifier)
            val nodeFactory = androidx.compose.ui.node.j_2.b
            // Emit the column layout node
            composerImpl.V()
            // O selects between l(nodeFactory) and e0(). The row below repeats this same pattern.
            if (composerImpl.O) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.e0()
            }
            val setMeasurePolicy = androidx.compose.ui.node.j_2.e
            W.d_2.H(composer, columnMeasurePolicy, setMeasurePolicy)
            val setLocals = androidx.compose.ui.node.j_2.d
            W.d_2.H(composer, columnLocals, setLocals)
            val setKeyHash = androidx.compose.ui.node.j_2.f
            // The key hash is written only when O is true or the value from G() differs from
            // columnKeyHash.
            if (composerImpl.O || composerImpl.G() != columnKeyHash) {
                A.j_2.s(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
            }
            val setModifier = androidx.compose.ui.node.j_2.c
            W.d_2.H(composer, columnMaterialized, setModifier)
            // The value 36 sizes the spacer above the title and is also passed as the title's
            // bottom padding argument.
            val topSpacing = 36f
            val modifierCompanion = i0.l_2.a
            F.d_2.b(composer, androidx.compose.foundation.layout.d_2.c(modifierCompanion, topSpacing))

            val isNew = isNewPassword
            val key: StringKey
            // Each branch opens a group with its own key through R, and the p(false) after
            // stringResource closes it. Keep the open and close paired in both branches.
            if (isNew) {
                composerImpl.R(980566527)
                key = StringKey.AuthPageSetYourPassword
            } else {
                composerImpl.R(980568291)
                key = StringKey.AuthPageConfirmYourPassword
            }
            val title = stringResource(key, composer, 6)
            composerImpl.p(false)
            val fontSize = y0.c_2.I(28)
            val fontWeight = P0.s_2.g
            val titleColor = o0.s_2.e(4281545523L)
            u1_2.a(
                title, androidx.compose.foundation.layout.a_2.o(modifierCompanion, 0.0f, 0.0f, 0.0f, topSpacing, 7),
                titleColor, fontSize, fontWeight, null, 0L, null,
                null, 0L, 0, false, 0, 0, null, null, composer, 200112, 0, 131024
            )

            val passwordState = password
            val passwordValue = passwordState.value
            val label = stringResource(StringKey.AuthPagePassword, composer, 6)
            val fieldModifier = androidx.compose.foundation.layout.d_2.b(modifierCompanion, 1.0f)
            val keyboardOptions = M.h0_2(7, 7, 115)
            val keyboardActions = M.g0_2(SubmitActionLambda(1, channelInfo, onSubmit), null, 62)
            val visibleState = passwordVisible
            // When the password is visible the field uses J_2.a. When hidden, a new u_2 instance
            // is built on each run.
            val transformation: androidx.compose.ui.text.input.K_2 = if (visibleState.value) {
                androidx.compose.ui.text.input.J_2.a
            } else {
                androidx.compose.ui.text.input.u_2()
            }
            val loadingState: W.Q0_2<Boolean> = isLoading
            // The row's button below reads the same loading state, so the field and the button are
            // disabled together.
            val fieldEnabled = !loadingState.value
            composerImpl.R(980581635)
            // Remembered setter for the password value
            var onValueChange = composerImpl.G()
            if (onValueChange === W.l_2.a) {
                onValueChange = StateSetterLambda(passwordState, 3)
                composerImpl.b0(onValueChange)
            }
            val onPasswordChange = onValueChange as (String) -> Unit
            composerImpl.p(false)
            ComponentHelpers.AppTextField(
                passwordValue, onPasswordChange, label, 0L, 0, fieldModifier, keyboardOptions, keyboardActions,
                fieldEnabled, false, false, 0, 0, transformation,
                e0.h_2.b(-1583407601, true, VisibilityToggleLambda(0, passwordState, visibleState), composer),
                true, composer, 807075888, 1597440, 39960
            )

            // This group is opened whether or not the row is added, and the p(false) after the if
            // closes it. That keeps the group structure the same for both values of isNewPassword.
            composerImpl.R(980637270)
            // Only the confirm case, where isNewPassword is false, gets the text button row.
            if (!isNew) {
                val rowPadding = 8f
                val rowModifier = androidx.compose.foundation.layout.a_2.o(
                    androidx.compose.foundation.layout.d_2.b(modifierCompanion, 1.0f),
                    rowPadding, rowPadding, 0.0f, 0.0f, 12
                )
                val rowMeasurePolicy = F.Y_2.a(F.j_2.a, i0.b_2.j, composer, 0)
                val rowKeyHash = composerImpl.P
                val rowLocals = composerImpl.m()
                val rowMaterialized = i0.a_2.c(composer, rowModifier)
                // Emit the row layout node
                composerImpl.V()
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.e0()
                }
                W.d_2.H(composer, rowMeasurePolicy, setMeasurePolicy)
                W.d_2.H(composer, rowLocals, setLocals)
                if (composerImpl.O || composerImpl.G() != rowKeyHash) {
                    A.j_2.s(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
                }
                W.d_2.H(composer, rowMaterialized, setModifier)
                val buttonEnabled = !loadingState.value
                val buttonContent = AuthComposableSingletons.textButtonContent
                // The button takes its content from the shared
                // AuthComposableSingletons.textButtonContent and is disabled while loading.
                N0_2.h(onTextButtonClick, null, buttonEnabled, null, null, null, buttonContent, composer, 805306368, 506)
                // Ends the row started by V() above. The final p(true) below does the same for the
                // column.
                composerImpl.p(true)
            }
            composerImpl.p(false)
            composerImpl.p(true)
        }
    }
}
