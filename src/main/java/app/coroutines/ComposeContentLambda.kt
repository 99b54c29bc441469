/*
 * Packs the arguments for one of two composable calls into a function object that takes (W.m,
 * Int), so the call can be replayed later with a new W.m. The secondary constructor that was used
 * fixes kind. invoke casts the Any?-typed fields back to that constructor's parameter types before
 * forwarding them.
 */
package app.coroutines

import androidx.compose.material3.v1_2

/**
 * Fields are typed Any? so that both argument sets fit one shape. Only kind tells invoke which
 * casts hold.
 */
class ComposeContentLambda private constructor(
    private val kind: Int,
    private val content: Any?,
    private val modifier: i0.o_2,
    private val label: Any?,
    private val alignment: Any?,
    private val amount: Float,
    private val scale: Any?,
    private val styling: Any?,
    private val changed: Int,
    private val defaults: Int
) : (W.m, Int) -> Unit {

    /**
     * Kind 1: the two Function2 arguments go into content and label.
     */
    constructor(
        content: Function2<*, *, *>,
        modifier: i0.o_2,
        label: Function2<*, *, *>,
        alignment: L6.l_2,
        amount: Float,
        scale: F.i0_2,
        styling: v1_2,
        changed: Int,
        defaults: Int
    ) : this(1, content, modifier, label, alignment, amount, scale, styling, changed, defaults)

    constructor(
        content: t0.c_2,
        label: String?,
        modifier: i0.o_2,
        alignment: i0.c_2,
        scale: androidx.compose.ui.layout.k_2,
        amount: Float,
        styling: o0.y_2?,
        changed: Int,
        defaults: Int
    ) : this(0, content, modifier, label, alignment, amount, scale, styling, changed, defaults)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: W.m, p2: Int) {
        // Kind 0 comes only from the t0.c_2 constructor, and any other value from the Function2
        // one. Both branches pass changed with its lowest bit set through W.d_2.M, so 6 becomes 7
        // and 7 stays 7. defaults is passed on unchanged.
        if (kind == 0) {
            android.support.v4.media.a_2.e(
                content as t0.c_2,
                label as String?,
                modifier,
                alignment as i0.c_2,
                scale as androidx.compose.ui.layout.k_2,
                amount,
                styling as o0.y_2?,
                p1,
                W.d_2.M(changed or 1),
                defaults
            )
        } else {
            androidx.compose.material3.q_2.b(
                content as Function2<Any?, Any?, Any?>,
                modifier,
                label as Function2<Any?, Any?, Any?>,
                alignment as L6.l_2,
                amount,
                scale as F.i0_2,
                styling as v1_2,
                p1,
                W.d_2.M(changed or 1),
                defaults
            )
        }
    }
}
