package com.selvedex.macaron.ui.components

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function1

/** Load-state callback: kind 0 marks loading as started, any other kind marks it finished; both clear the error and notify [onDone]. */
class LoadStateListener(
    val onDone: (() -> Unit)?,
    val isLoadingState: MutableState<Boolean>,
    val hasErrorState: MutableState<Boolean>,
    val kind: Int,
) : Function1<Any?, Any> {
    /**
     * The argument is ignored and kind alone picks the branch. Both branches clear the error flag,
     * so this listener never sets it.
     */
    override fun invoke(p0: Any?): Any = when (kind) {
        0 -> {
            isLoadingState.value = true
            hasErrorState.value = false
            onDone?.invoke()
            Unit
        }
        else -> {
            isLoadingState.value = false
            hasErrorState.value = false
            onDone?.invoke()
            Unit
        }
    }

}
