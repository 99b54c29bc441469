/*
 * Builds the photo intent bar's input row. A full-width row holds an input made by M.n.b from
 * label, a box sized by d_2.j, and a button whose icon is IntentBarIcons kind 0. Here enabled
 * (visible) controls whether edits reach content, the text alpha, and the value passed to the
 * input. busy and onSend feed both the IME action (SendOnImeAction) and the button click
 * (ClickIfEnabled). Each of those is stored in the composer and rebuilt only when its inputs
 * change.
 */
package app.chat.intent

class PhotoIntentBarContent(
    val enabled: Boolean,
    val content: Function1<String, Unit>,
    val label: String,
    val busy: Boolean,
    val onSend: SendActionHandler
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p0: Any?, p1: Any?) {
        val composer = p0 as W.m
        if (((p1 as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
            composer.L()
        } else {
            val modifierCompanion = i0.l_2.a
            val fullAlpha = 1.0f
            val rowModifier = androidx.compose.foundation.layout.a_2.l(
                androidx.compose.foundation.layout.d_2.b(modifierCompanion, 1.0f),
                PollSubscriptionStatusContinuation.i, PollSubscriptionStatusContinuation.j
            )
            val verticalAlignment = i0.b_2.k
            val measurePolicy = F.Y_2.a(F.j_2.a, verticalAlignment, composer, 48)
            val composerImpl = composer as W.q_2
            val compoundKey = composerImpl.P
            val localMap = composerImpl.m()
            val materialized = i0.a_2.c(composer, rowModifier)
            // Emit the row's layout node
            val factory = androidx.compose.ui.node.j_2.b
            composerImpl.V()
            if (composerImpl.O) {
                composerImpl.l(factory)
            } else {
                composerImpl.e0()
            }
            W.d_2.H(composer, measurePolicy, androidx.compose.ui.node.j_2.e)
            W.d_2.H(composer, localMap, androidx.compose.ui.node.j_2.d)
            val setKeyHash = androidx.compose.ui.node.j_2.f
            if (composerImpl.O || composerImpl.G() != compoundKey) {
                A.j_2.s(compoundKey, composerImpl, compoundKey, setKeyHash)
            }
            W.d_2.H(composer, materialized, androidx.compose.ui.node.j_2.c)

            val visible = enabled
            // While disabled, edits go to a no-op lambda instead of content, so typing cannot
            // change label.
            val toggle: Function1<String, Unit> = if (visible) content else { _ -> }
            val fieldModifier = F.b0_2.a(modifierCompanion)
            val textStyle = androidx.compose.ui.text.M_2(
                o0.x_2.b(if (!visible) 0.5f else fullAlpha, PollSubscriptionStatusContinuation.D),
                PollSubscriptionStatusContinuation.k, null, P0.i_2.b, 0L, 0, 0L, 0, 16777180
            )
            val keyboardOptions = M.h0_2(0, 4, 119)

            composerImpl.R(-1253577099)
            val text = label
            val isBusy = busy
            val handler = onSend
            // imeInvalid ORs the g and f results over the four captured values. If any is true, or
            // G() returns W.l_2.a, a new SendOnImeAction is built and stored with b0. Otherwise
            // the value returned by G() is reused.
            val imeInvalid = composerImpl.g(visible) or composerImpl.f(text) or
                composerImpl.g(isBusy) or composerImpl.f(handler)
            var imeAction = composerImpl.G()
            val empty = W.l_2.a
            if (imeInvalid || imeAction === empty) {
                imeAction = SendOnImeAction(visible, text, isBusy, handler)
                composerImpl.b0(imeAction)
            }
            val onImeAction = imeAction as Function1<M.f0_2, Unit>
            composerImpl.p(false)

            M.n.b(
                text, toggle, fieldModifier, visible, textStyle, keyboardOptions, M.g0_2(null, onImeAction, 31),
                false, 0, 0, null, null, null, null,
                e0.h_2.b(1910416270, true, IdentifyHintContent(text, visible), composer),
                composer, 1572864, 196608, 32528
            )
            F.d_2.b(composer, androidx.compose.foundation.layout.d_2.j(modifierCompanion, PollSubscriptionStatusContinuation.m))

            // The button is enabled only when visible and not busy. ClickIfEnabled repeats the
            // same check when invoked.
            val buttonEnabled = visible && !isBusy
            val buttonModifier = androidx.compose.foundation.layout.d_2.g(modifierCompanion, PollSubscriptionStatusContinuation.l)
            composerImpl.R(-1253568489)
            // Unlike the IME action, the click action's check leaves out text, because
            // ClickIfEnabled never reads it. SendOnImeAction does read it, to require non-blank
            // text.
            val clickInvalid = composerImpl.g(visible) or composerImpl.g(isBusy) or composerImpl.f(handler)
            var clickAction = composerImpl.G()
            if (clickInvalid || clickAction === empty) {
                clickAction = ClickIfEnabled(visible, isBusy, handler, 0)
                composerImpl.b0(clickAction)
            }
            val onClick = clickAction as Function0<*>
            composerImpl.p(false)

            androidx.compose.material3.N0_2.f(
                onClick, buttonModifier, buttonEnabled, null,
                e0.h_2.b(-1483191442, true, IntentBarIcons(visible, 0), composer),
                composer, 196608, 24
            )
            // p(true) pairs with the V() that started the row node, so all children above end up
            // inside the row.
            composerImpl.p(true)
        }
    }
}
