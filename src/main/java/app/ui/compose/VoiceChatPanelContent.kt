/*
 * Lays out the chat input area by driving the composer directly: a full-width column, an optional
 * quick-reply row, then a row holding a box and a trailing button. Each layout node is opened with
 * V() and then either created through l(nodeFactory) when O is true or reused through e0().
 * W.d_2.H then gives it its measure policy, locals and modifier, and the hash is written when
 * needed. Nodes are closed with p(true) in reverse order. Conditional parts sit between R(key) and
 * p(false), and each branch has its own key.
 */
package app.ui.compose

import app.navigation.NavCallbacks
import app.voice.VoiceModeToggle
import com.selvedex.macaron.shared.managers.RecognizerStatus
import com.selvedex.macaron.shared.managers.VoiceChatStatus
import com.selvedex.macaron.ui.components.QuickReplyRow

/**
 * Chat input panel: optional quick replies above a row with either the voice status or the
 * message text field, followed by the send or voice-mode button.
 */
class VoiceChatPanelContent(
    val inputState: Boolean,
    val text: List<*>,
    val case: NavCallbacks,
    val modifier: ChatInputCallback,
    val isRecording: Boolean,
    val callback1: String,
    val callback2: () -> Unit,
    val viewModel: VoiceModeToggle,
    val status: VoiceChatStatus,
    val callback3: RecognizerStatus,
    val changed: Int,
    val saveEnabled: () -> Unit,
    val alertDialog: InputTextChangeHandler
) : Function2<Any?, Any?, Any?> {

    override operator fun invoke(o: Any?, o1: Any?): Any? {
        val composer = o as W.m
        // L() is taken only when the masked flags equal 2 and x() is true. For example, flags 3
        // mask to 3, so content is emitted.
        if (((o1 as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
            (composer as W.q_2).L()
        } else {
            val companion = i0.l_2.a
            val columnModifier = androidx.compose.foundation.layout.d_2.b(companion, 1.0f)
            val columnPolicy = F.u_2.a(F.j_2.c, i0.b_2.m, composer, 0)
            val composerImpl = composer as W.q_2
            val columnHash = composerImpl.P
            val columnLocals = composerImpl.m()
            val columnContent = i0.a_2.c(composer, columnModifier)
            val nodeFactory = androidx.compose.ui.node.j_2.b
            composerImpl.V()
            if (composerImpl.O) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.e0()
            }
            val setMeasurePolicy = androidx.compose.ui.node.j_2.e
            W.d_2.H(composer, columnPolicy, setMeasurePolicy)
            val setLocals = androidx.compose.ui.node.j_2.d
            W.d_2.H(composer, columnLocals, setLocals)
            val setHash = androidx.compose.ui.node.j_2.f
            // The hash is written when the node is new or when G() returns something other than
            // the P read before the node was opened.
            if (composerImpl.O || composerImpl.G() != columnHash) {
                A.j_2.s(columnHash, composerImpl, columnHash, setHash)
            }
            val setModifier = androidx.compose.ui.node.j_2.c
            W.d_2.H(composer, columnContent, setModifier)
            composerImpl.R(644554758)
            // Quick replies render only when inputState is true, but the R and p(false) around
            // them run in both cases.
            if (inputState) {
                val edge = 8f
                val repliesModifier = androidx.compose.foundation.layout.a_2.o(companion, edge, edge, edge, 0.0f, 8)
                QuickReplyRow(text, case, modifier, repliesModifier, composer, 8)
            }
            composerImpl.p(false)

            val rowModifier = androidx.compose.foundation.layout.a_2.l(
                androidx.compose.foundation.layout.d_2.b(companion, 1.0f), 16f,
                12f
            )
            val rowAlignment = i0.b_2.l
            val rowPolicy = F.Y_2.a(F.j_2.a, rowAlignment, composer, 48)
            val rowHash = composerImpl.P
            val rowLocals = composerImpl.m()
            val rowContent = i0.a_2.c(composer, rowModifier)
            composerImpl.V()
            if (composerImpl.O) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.e0()
            }
            W.d_2.H(composer, rowPolicy, setMeasurePolicy)
            W.d_2.H(composer, rowLocals, setLocals)
            if (composerImpl.O || composerImpl.G() != rowHash) {
                A.j_2.s(rowHash, composerImpl, rowHash, setHash)
            }
            W.d_2.H(composer, rowContent, setModifier)

            val boxModifier = F.b0_2.a(companion)
            val boxPolicy = F.p_2.e(i0.b_2.a, false)
            val boxHash = composerImpl.P
            val boxLocals = composerImpl.m()
            val boxContent = i0.a_2.c(composer, boxModifier)
            composerImpl.V()
            if (composerImpl.O) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.e0()
            }
            W.d_2.H(composer, boxPolicy, setMeasurePolicy)
            W.d_2.H(composer, boxLocals, setLocals)
            if (composerImpl.O || composerImpl.G() != boxHash) {
                A.j_2.s(boxHash, composerImpl, boxHash, setHash)
            }
            W.d_2.H(composer, boxContent, setModifier)
            // While recording, the box shows VoiceStatusIndicator instead of the text field, and
            // each branch uses its own R key.
            if (isRecording) {
                composerImpl.R(1322908985)
                VoiceStatusIndicator(status, callback3, this.changed, saveEnabled, composer, 0)
                composerImpl.p(false)
            } else {
                composerImpl.R(1323353246)
                val fieldModifier = androidx.compose.foundation.layout.d_2.b(companion, 1.0f)
                val fontSize = y0.c_2.I(16)
                val textColor = o0.x_2.b
                val textStyle = androidx.compose.ui.text.M_2(
                    textColor, fontSize, null, null, 0L, 0, 0L, 0,
                    16777212
                )
                val keyboardOptions = M.h0_2(0, 4, 119)
                // The keyboard "done" action is remembered until the text or the send callback changes.
                composerImpl.R(1843825668)
                // Kotlin's Boolean or does not short-circuit, so f() runs for both callback1 and
                // callback2 on every pass.
                val invalid = composerImpl.f(callback1) or composerImpl.f(callback2)
                var remembered = composerImpl.G()
                // A new InputDoneAction is built and stored with b0 on the first pass, when G()
                // returns the W.l_2.a marker, or after either input changes. Otherwise the stored
                // instance is reused.
                if (invalid || remembered === W.l_2.a) {
                    remembered = InputDoneAction(callback1, callback2, 0)
                    composerImpl.b0(remembered)
                }
                val onDone = remembered as Function1<*, *>
                composerImpl.p(false)
                val keyboardActions = M.g0_2(null, onDone, 31)
                val decorationBox = e0.h_2.b(-893867922, true, MessageInputDecoration(callback1), composer)
                // callback1 is passed as the shown value, and alertDialog comes right after it.
                // The decoration box built from MessageInputDecoration also gets callback1.
                M.n.b(
                    callback1, alertDialog, fieldModifier, false, textStyle, keyboardOptions, keyboardActions, false, 4, 0,
                    null, null, null, null, decorationBox, composer, 806879616, 196608,
                    32024
                )
                composerImpl.p(false)
            }
            // Closes the box, so the spacer and the trailing button below are added to the row.
            composerImpl.p(true)
            F.d_2.b(composer, androidx.compose.foundation.layout.d_2.j(companion, 8f))
            // The send button needs a non-recording state and non-blank text. Whitespace-only text
            // such as "  " shows the voice-mode button, and so does any recording state.
            if (!isRecording && !callback1.isBlank()) {
                composerImpl.R(-1923950701)
                SendButton(callback2, false, composer, 0)
                composerImpl.p(false)
            } else {
                composerImpl.R(-1923835195)
                VoiceModeButton(isRecording, viewModel, composer, 0)
                composerImpl.p(false)
            }
            // The first p(true) closes the row and the second closes the column, the reverse of
            // the order their V() calls opened them.
            composerImpl.p(true)
            composerImpl.p(true)
        }
        return Unit
    }
}
