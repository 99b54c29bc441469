/*
 * Builds a key-event modifier for a text field during composition. Each call opens a replace group
 * and reuses a k0_2 and a KeyCombiner kept in the composer's slots. It wraps them, together with
 * every constructor value, in a fresh TextFieldKeyInput. A remembered reference to that object's
 * process method is then passed to androidx.compose.ui.input.key.a_2.a. Slots are read by
 * position, so the three rememberedValue reads must keep their order between the group start and
 * its end.
 */
package app.compose.material

import functions.ComposableLambda3
import kotlin.jvm.internal.Lambda
import platform.FunctionReferenceAdapter
import reflect.CallableFunction
import runtime.ComposerImpl
import runtime.ComposerSentinels
import ui.EmptyModifier

class KeyEventModifierLambda(
    /**
     * 文本框状态。
     */
    @JvmField val modifierState: TextFieldState,
    /**
     * 选择管理器。
     */
    @JvmField val selectionManager: androidx.compose.foundation.text.selection.g0_2,
    @JvmField val textInputSession: androidx.compose.ui.text.input.A_2,
    @JvmField val isEnabled: Boolean,
    @JvmField val isReadOnly: Boolean,
    @JvmField val textFieldValue: androidx.compose.ui.text.input.t,
    @JvmField val keyHandler: UndoManager,
    @JvmField val onKeyEvent: Function1<Any?, Any?>,
    @JvmField val pendingRequest: Int
) : Lambda<Any?>(3), ComposableLambda3 {
    /**
     * 此 lambda 的主体。
     *
     * @param p1 被修饰的修饰符。
     * @param p2 当前的 Composer。
     * @param p3 变更标志。
     * @return 附加了按键处理的修饰符。
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // p2 must be a ComposerImpl; p1 and p3 are not read here.
        val composer = p2 as ComposerImpl
        composer.startReplaceGroup(851809892)
        var preparedSelection = composer.rememberedValue()
        val empty = ComposerSentinels.EMPTY
        // EMPTY marks a slot that has never been written, so the object is created only on first
        // composition and reused afterwards.
        if (preparedSelection === empty) {
            preparedSelection = androidx.compose.foundation.text.selection.k0_2()
            composer.updateRememberedValue(preparedSelection)
        }
        val preparedSelectionState = preparedSelection as androidx.compose.foundation.text.selection.k0_2
        var combiner = composer.rememberedValue()
        if (combiner === empty) {
            combiner = KeyCombiner()
            composer.updateRememberedValue(combiner)
        }
        val keyCombiner = combiner as KeyCombiner
        val keyInput = TextFieldKeyInput(
            modifierState,
            selectionManager,
            textInputSession,
            isEnabled,
            isReadOnly,
            preparedSelectionState,
            textFieldValue,
            keyHandler,
            keyCombiner,
            onKeyEvent,
            pendingRequest
        )
        // The process reference is rebuilt when changedInstance reports a keyInput different from
        // the stored one, or when the slot is still EMPTY. Otherwise the stored reference, bound
        // to an earlier TextFieldKeyInput, is reused.
        val changed = composer.changedInstance(keyInput)
        var processHandler = composer.rememberedValue()
        if (changed || processHandler === empty) {
            // 指向 TextFieldKeyInput.process 的函数引用
            val reference = FunctionReferenceAdapter(
                1,
                keyInput,
                TextFieldKeyInput::class.java,
                "process",
                "process-ZmokQxo(Landroid/view/KeyEvent;)Z",
                0,
                2
            )
            composer.updateRememberedValue(reference)
            processHandler = reference
        }
        val onKey = (processHandler as CallableFunction) as Function1<Any?, Any?>
        // The result is built on EmptyModifier, not on p1.
        val keyModifier = androidx.compose.ui.input.key.a_2.a(EmptyModifier.INSTANCE, onKey)
        // Closes the group opened at the top; every path reaches this call.
        composer.end(false)
        return keyModifier
    }
}
