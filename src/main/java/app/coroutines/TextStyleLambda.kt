/*
 * Applies the stored text to its argument in a way chosen by kind, and returns Unit. The exception
 * is kind 2, which returns whether the argument equals text. Kinds 0 and 4, and any kind not
 * matched otherwise, behave the same way: they pass text to K0.s_2.d and then 5 to K0.s_2.e.
 */
package app.coroutines

class TextStyleLambda(
    private val text: String,
    private val kind: Int
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val intent = p1 as K0.i_2
                K0.s_2.d(intent, text)
                K0.s_2.e(intent, 5)
                return Unit
            }

            1 -> {
                K0.s_2.d(p1 as K0.i_2, text)
                return Unit
            }

            2 -> {
                // A null argument gives false. A non-String argument fails the cast.
                return (p1 as String?) == text
            }

            3 -> {
                K0.q_2.e.a(p1 as K0.i_2, text)
                return Unit
            }

            4 -> {
                val intent = p1 as K0.i_2
                K0.s_2.d(intent, text)
                K0.s_2.e(intent, 5)
                return Unit
            }

            5 -> {
                val intent = p1 as K0.i_2
                K0.q_2.e.a(intent, text)
                // Kind 5 does what kind 3 does and then also passes 0.0f through K0.q_2.o.
                K0.q_2.o.a(intent, 0.0f)
                return Unit
            }

            6 -> {
                (p1 as K0.i_2).e(K0.q_2.E, text)
                return Unit
            }

            else -> {
                val intent = p1 as K0.i_2
                K0.s_2.d(intent, text)
                K0.s_2.e(intent, 5)
                return Unit
            }
        }
    }
}
