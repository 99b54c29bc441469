@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.selvedex.macaron.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import kotlinx.coroutines.CoroutineScope

object ComposeHelpers {
    /** Wraps the scope in a canceller, stores it as the composer's current remembered value and returns it. */
    @JvmStatic
    fun rememberScopeCanceller(scope: CoroutineScope, composer: Composer): Any {
        val canceller = CompositionScopedCoroutineScopeCanceller(scope)
        composer.updateRememberedValue(canceller)
        return canceller
    }
}
