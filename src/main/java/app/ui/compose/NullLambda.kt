/*
 * Provides one-argument functions that ignore their argument and always return null; the two
 * shared instances differ only in variant.
 */
package app.ui.compose

import kotlin.jvm.internal.Lambda

class NullLambda(
    arity: Int,
    val variant: Int
) : Lambda<Any?>(arity), Function1<Any?, Any?> {

    override fun invoke(aParam: Any?): Any? = null

    companion object {
        @JvmField
        val DEFAULT_INSTANCE = NullLambda(1, 0)

        @JvmField
        val ALT_INSTANCE = NullLambda(1, 1)
    }
}
