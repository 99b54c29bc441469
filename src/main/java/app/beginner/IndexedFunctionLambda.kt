/*
 * Adapts a bound list into a one-argument function. implMethodId is fixed at construction and
 * selects the behaviour of every call.
 */
package app.beginner

import kotlin.jvm.internal.Lambda

/** 按 implMethodId 分派：0–5 仅按下标读取列表元素并返回 null，其余依次以参数调用列表中的每个函数。 */
internal class IndexedFunctionLambda(
    val boundItems: List<Any?>,
    val implMethodId: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (implMethodId) {
            // A non-Number argument throws ClassCastException, and an index outside 0 until size
            // throws IndexOutOfBoundsException. An argument of 2.9 truncates to index 2.
            0 -> boundItems[(arg as Number).toInt()]
            1 -> boundItems[(arg as Number).toInt()]
            2 -> boundItems[(arg as Number).toInt()]
            3 -> boundItems[(arg as Number).toInt()]
            4 -> boundItems[(arg as Number).toInt()]
            5 -> boundItems[(arg as Number).toInt()]
            else -> {
                // Elements are called in list order. If an element is not a one-argument function,
                // or a call throws, the exception propagates and later elements are skipped.
                var elementIndex = 0
                val size = boundItems.size
                while (elementIndex < size) {
                    (boundItems[elementIndex] as (Any?) -> Any?)(arg)
                    elementIndex++
                }
                // Unit distinguishes this broadcast path from the null returned after an index
                // read.
                return Unit
            }
        }
        return null
    }
}
