/*
 * Renders one of three Compose content bodies around a fixed [text], and the variant is chosen on
 * every call rather than at construction. invoke casts its untyped arguments to the shapes that
 * variant needs and reads an integer flag mask from the last argument. It then either takes the
 * composer's L() branch or emits content. The gradient variant builds its own layout node through
 * the composer, so its V() call and its closing p(true) belong together. The field variant
 * brackets its optional placeholder with R() and p(false).
 */
package app.ui.compose

/**
 * Content lambdas that show [text]; [case] selects the variant.
 *
 * - 0: decoration box of a text field; shows a placeholder while [text] is empty, then the inner field.
 * - 1: button label on a rounded gradient background.
 * - else: plain button label.
 */
@Suppress("UNCHECKED_CAST")
class ButtonTextLambda(val text: String, val case: Int) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * o is the first content argument: the inner field lambda for variant 0 and a row scope
     * otherwise. o1 is the composer and o2 a Number holding change flags. An argument of the wrong
     * type throws ClassCastException at the cast.
     */
    override operator fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        when (case) {
            0 -> {
                val inner = o as Function2<Any?, Any?, Any?>
                val composer = o1 as W.m
                var changed = (o2 as Number).toInt()
                // The bits in 0xe are filled from h(inner) only when all of them are clear: 4 if
                // it returns true, 2 otherwise. For example, changed 0 becomes 4 or 2, while
                // changed 6 is left as is.
                if ((changed and 0xe) == 0) {
                    changed = changed or if ((composer as W.q_2).h(inner)) 4 else 2
                }
                // L() is taken only if, of the bits in 0x5b, just 16 and 2 are set and x() is
                // true. With changed 4 the masked value is 0, so content is emitted.
                if ((changed and 0x5b) == 18 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    val composerImpl = composer as W.q_2
                    composerImpl.R(1485758587)
                    // The placeholder appears only for an empty string; a single space counts as
                    // text and hides it.
                    if (text.length == 0) {
                        androidx.compose.material3.u1_2.a(
                            "Identify or edit pictures", null, o0.s_2.c(268090022),
                            y0.c_2.I(16), null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 3462,
                            0, 131058
                        )
                    }
                    composerImpl.p(false)
                    // The inner field runs after the placeholder check on every pass that does not
                    // take L(), and it gets only the 0xe bits of changed.
                    inner.invoke(composerImpl, changed and 0xe)
                }
            }
            1 -> {
                val rowScope = o as F.b0_2
                val composer = o1 as W.m
                val changed = (o2 as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    val fill = androidx.compose.foundation.layout.d_2.c
                    val colors = listOf(
                        o0.x_2(o0.s_2.e(4294951680L)),
                        o0.x_2(o0.s_2.e(4294924912L)),
                        o0.x_2(o0.s_2.e(4294327099L))
                    )
                    // The three colors, with start (0, 0) and end (1000, 200), are combined with
                    // fill and L.f_2.a(22) into the background modifier.
                    val start = l0.m.a(0.0f, 0.0f)
                    val end = l0.m.a(1000.0f, 200.0f)
                    val background = androidx.compose.foundation.a_2.a(fill, o0.J_2(colors, null, start, end), L.f_2.a(22), 4)
                    val measurePolicy = F.p_2.e(i0.b_2.e, false)
                    val composerImpl = composer as W.q_2
                    val hash = composerImpl.P
                    val locals = composerImpl.m()
                    val content = i0.a_2.c(composer, background)
                    val nodeFactory = androidx.compose.ui.node.j_2.b
                    composerImpl.V()
                    if (composerImpl.O) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.e0()
                    }
                    W.d_2.H(composer, measurePolicy, androidx.compose.ui.node.j_2.e)
                    W.d_2.H(composer, locals, androidx.compose.ui.node.j_2.d)
                    val setHash = androidx.compose.ui.node.j_2.f
                    // The hash is written when O is true or when the value read by G() differs
                    // from the P captured earlier.
                    if (composerImpl.O || composerImpl.G() != hash) {
                        A.j_2.s(hash, composerImpl, hash, setHash)
                    }
                    W.d_2.H(composer, content, androidx.compose.ui.node.j_2.c)
                    val fontSize = y0.c_2.I(14)
                    val fontWeight = P0.s_2.h
                    val color = o0.s_2.e(4294572017L)
                    androidx.compose.material3.u1_2.a(
                        text, null, color, fontSize, fontWeight, null, 0L, null, null, 0L, 0, false, 0,
                        0, null, null, composer, 200064, 0, 131026
                    )
                    // Closes the node opened by V() above.
                    composerImpl.p(true)
                }
            }
            else -> {
                val rowScope = o as F.b0_2
                val composer = o1 as W.m
                val changed = (o2 as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    val fontSize = y0.c_2.I(18)
                    val fontWeight = P0.s_2.h
                    val color = o0.x_2.e
                    androidx.compose.material3.u1_2.a(
                        text, null, color, fontSize, fontWeight, null, 0L, null, null, 0L, 0, false, 0,
                        0, null, null, composer, 200064, 0, 131026
                    )
                }
            }
        }
        // Every variant returns Unit.
        return Unit
    }
}
