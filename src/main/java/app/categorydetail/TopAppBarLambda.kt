/*
 * Supplies shared three-argument composables that pass a 48f d_2.g modifier to F.d_2.b, unless the
 * flags in p3 masked with 0x51 equal 16 and x() holds. Variant 0 and every other variant run
 * identical code, so leadingSpacer and trailingSpacer emit the same content.
 */
package app.categorydetail

/**
 * TopAppbar content.
 */
class TopAppBarLambda(val variant: Int) : L6.l_2<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (this.variant) {
            0 -> {
                val composer = p2 as W.m
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    val size = 48f
                    F.d_2.b(composer, androidx.compose.foundation.layout.d_2.g(i0.l_2.a, size))
                }
            }
            else -> {
                val composer = p2 as W.m
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    val size = 48f
                    F.d_2.b(composer, androidx.compose.foundation.layout.d_2.g(i0.l_2.a, size))
                }
            }
        }
        return Unit
    }

    /**
     * Two shared instances, each created once, with variants 0 and 1.
     */
    companion object {
        @JvmField
        val leadingSpacer = TopAppBarLambda(0)

        @JvmField
        val trailingSpacer = TopAppBarLambda(1)
    }
}
