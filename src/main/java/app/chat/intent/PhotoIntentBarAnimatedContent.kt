/*
 * Content for a switch in the photo intent bar. The Boolean second argument chooses between two
 * layouts. When true, it draws a sized, shaped box whose only child is PhotoIntentStyleLabel for
 * style. When false, it draws PhotoIntentItems built from items, state, the colors, tint and
 * visible. The box background and its C7.b_2.l wrapper both take a shape built from the same
 * radius.
 */
package app.chat.intent

import com.selvedex.macaron.ui.components.chat.photo.PhotoIntentBarStyle

class PhotoIntentBarAnimatedContent(
    val backgroundColor: Long,
    val contentColor: Long,
    val items: List<Any?>,
    val state: IntentSubmitHandler,
    val tint: Long,
    val visible: Boolean,
    val style: PhotoIntentBarStyle,
) : L6.m {
    override fun invoke(
        p0: Any?,
        p1: Any?,
        p2: Any?,
        p3: Any?
    ): Any? {
        val isVisible = p1 as Boolean
        val composer = p2 as W.m
        // Each branch is wrapped in its own R(key) and p(false) pair with a different key. Keeping
        // the two keys distinct and each pair balanced matters when the Boolean flips.
        if (isVisible) {
            val composerImpl = composer as W.q_2
            composerImpl.R(1181844593)
            val sized = androidx.compose.foundation.layout.d_2.c(i0.l_2.a, PollSubscriptionStatusContinuation.a)
            val radius = PollSubscriptionStatusContinuation.b
            val shape = L.f_2.a(radius)
            val boxModifier = androidx.compose.foundation.layout.a_2.k(
                C7.b_2.l(
                    androidx.compose.foundation.a_2.b(sized, backgroundColor, shape),
                    PollSubscriptionStatusContinuation.c, contentColor, L.f_2.a(radius)
                ),
                PollSubscriptionStatusContinuation.d
            )
            val measurePolicy = F.p_2.e(i0.b_2.e, false)
            val compoundKey = composerImpl.P
            val localMap = composerImpl.m()
            val materialized = i0.a_2.c(composerImpl, boxModifier)
            // Emit the style box's layout node
            val factory = androidx.compose.ui.node.j_2.b
            composerImpl.V()
            if (composerImpl.O) {
                composerImpl.l(factory)
            } else {
                composerImpl.e0()
            }
            W.d_2.H(composerImpl, measurePolicy, androidx.compose.ui.node.j_2.e)
            W.d_2.H(composerImpl, localMap, androidx.compose.ui.node.j_2.d)
            val setKeyHash = androidx.compose.ui.node.j_2.f
            // A.j_2.s runs when O is true or when G() differs from the compound key P. P is read
            // before V(), so it reflects the composer before this node begins.
            if (composerImpl.O || composerImpl.G() != compoundKey) {
                A.j_2.s(compoundKey, composerImpl, compoundKey, setKeyHash)
            }
            W.d_2.H(composerImpl, materialized, androidx.compose.ui.node.j_2.c)
            PhotoIntentStyleLabel(style, composerImpl, 0)
            // p(true) pairs with the V() that started the box node, and p(false) pairs with
            // R(1181844593). Removing or reordering either call breaks the pairing.
            composerImpl.p(true)
            composerImpl.p(false)
        } else {
            val composerImpl = composer as W.q_2
            composerImpl.R(1182625731)
            PhotoIntentItems(items, state, backgroundColor, contentColor, tint, visible, composerImpl, 8)
            composerImpl.p(false)
        }
        return Unit
    }
}
