/*
 * Captures every InputBar argument at construction and, on each invoke, replays them into
 * InputBarComponents.InputBar with the composer taken from p1. The second invoke argument is never
 * read. The flags passed on come only from W.d_2.M(262145), so recomposition uses the same
 * captured values and fixed flags every time.
 */
package app.ui.compose

import app.home.banner.ClickActionHandler
import com.selvedex.macaron.shared.managers.RecognizerStatus
import com.selvedex.macaron.shared.managers.VoiceChatStatus
import app.navigation.ContextCallbackLambda

/**
 * 输入栏包装类
 *
 */
class InputBarContent(
    @JvmField val inputText: String,
    @JvmField val onInputTextChange: InputTextChangeHandler,
    @JvmField val onSendClick: () -> Unit,
    @JvmField val isSendEnabled: Boolean,
    @JvmField val onVoiceModeToggle: ClickActionHandler,
    @JvmField val referencedResources: List<Any>,
    @JvmField val canAttach: Boolean,
    @JvmField val onResourceClick: ContextCallbackLambda,
    @JvmField val onResourceRemove: ReferenceItemHandler,
    @JvmField val voiceChatStatus: VoiceChatStatus?,
    @JvmField val recognizerStatus: RecognizerStatus?,
    @JvmField val inputMode: Int,
    @JvmField val onStopClick: () -> Unit,
    @JvmField val modifier: i0.o_2?,
    // 未被使用的变更标记
    changed: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p1 must be a W.m, or the cast throws ClassCastException.
        val composer = p1 as W.m
        // 重组时使用固定的变更标记
        val changedFlags = W.d_2.M(262145)
        // Arguments are forwarded in constructor order, with composer and the computed flags
        // appended last; invoke then returns Unit.
        InputBarComponents.InputBar(
            inputText,
            onInputTextChange,
            onSendClick,
            isSendEnabled,
            onVoiceModeToggle,
            referencedResources,
            canAttach,
            onResourceClick,
            onResourceRemove,
            voiceChatStatus,
            recognizerStatus,
            inputMode,
            onStopClick,
            modifier,
            composer,
            changedFlags
        )
        return Unit
    }
}
