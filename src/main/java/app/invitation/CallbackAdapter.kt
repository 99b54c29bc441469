/*
 * Wraps a typed callback as an untyped one-argument function, casting the argument by mode: 0 as
 * RewardTier, 1 as String, otherwise a Throwable passed on with the callback.
 */
package app.invitation

import kotlinx.coroutines.internal.ExceptionsConstructorKt

class CallbackAdapter(val mode: Int, val callback: Function1<*, *>) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> (callback as Function1<RewardTier, Unit>).invoke(p1 as RewardTier)
            1 -> (callback as Function1<String, Unit>).invoke(p1 as String)
            else -> return ExceptionsConstructorKt.b(callback, p1 as Throwable)
        }
        return Unit
    }
}
