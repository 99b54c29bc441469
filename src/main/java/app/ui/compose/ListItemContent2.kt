/*
 * Packs three composable bodies into one class; each body takes a scope, a composer and a
 * changed-flag integer. invoke casts p1 to a different scope type per index and routes to a
 * private method. Each method tests changed against 0x51 and, when that equals 16 and x() on the
 * composer is true, calls L() instead of emitting. Indexes 0 and 2 emit content and index 1 emits
 * nothing. The scope arguments are never read.
 */
package app.ui.compose

/**
 * 带接收者的可组合 lambda 包装类
 */
class ListItemContent2(@JvmField val index: Int) : L6.l_2<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Index 0 expects a G.c_2, index 1 an F.t and any other index an F.b0_2 as p1. A
        // mismatched type, or a p3 that is not a Number, throws ClassCastException.
        when (index) {
            0 -> dividerItem(p1 as G.c_2, p2 as W.m, (p3 as Number).toInt())
            1 -> fullScreenWrapper(p1 as F.t, p2 as W.m, (p3 as Number).toInt())
            else -> cancelTextButton(p1 as F.b0_2, p2 as W.m, (p3 as Number).toInt())
        }
        return Unit
    }

    private fun dividerItem(scope: G.c_2, composer: W.m, changed: Int) {
        // Example: changed = 16 gives 16 and 0x51 = 16, so x() decides; changed = 17 gives 17,
        // skips the x() call and emits.
        if ((changed and 0x51) == 16 && (composer as W.q_2).x()) {
            composer.L()
        } else {
            val modifierCompanion = i0.l_2.a
            // d_2.b with 1.0f, then a_2.k with 16f, forms the node's modifier after passing
            // through i0.a_2.c; the child gets its own 24f modifier.
            val modifier = androidx.compose.foundation.layout.a_2.k(
                androidx.compose.foundation.layout.d_2.b(modifierCompanion, 1.0f), 16f
            )
            // 展开后的 Box 布局节点
            val measurePolicy = F.p_2.e(i0.b_2.e, false)
            // Same node sequence as ChatScreenContent index 14: V(), then l or e0 by O, the H
            // writes with the key-hash check, the child, and p(true) last.
            val composerImpl = composer as W.q_2
            val compositeKeyHash = composerImpl.P
            val localMap = composerImpl.m()
            val materializedModifier = i0.a_2.c(composer, modifier)
            val nodeFactory = androidx.compose.ui.node.j_2.b
            composerImpl.V()
            if (composerImpl.O) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.e0()
            }
            W.d_2.H(composer, measurePolicy, androidx.compose.ui.node.j_2.e)
            W.d_2.H(composer, localMap, androidx.compose.ui.node.j_2.d)
            val setCompositeKeyHash = androidx.compose.ui.node.j_2.f
            if (composerImpl.O || composerImpl.G() != compositeKeyHash) {
                A.j_2.s(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
            }
            W.d_2.H(composer, materializedModifier, androidx.compose.ui.node.j_2.c)
            // The child call gets a literal color, and 54 and 28 are passed unchanged.
            androidx.compose.material3.L0_2.b(
                androidx.compose.foundation.layout.d_2.g(modifierCompanion, 24f),
                o0.s_2.e(4287407915L), 0.0f, 0L, 0, composer, 54, 28
            )
            composerImpl.p(true)
        }
    }

    private fun fullScreenWrapper(scope: F.t, composer: W.m, changed: Int) {
        // Nothing is emitted even when x() is false, so this body is empty on both paths.
        if ((changed and 0x51) == 16) {
            val composerImpl = composer as W.q_2
            if (composerImpl.x()) {
                composerImpl.L()
            }
        }
    }

    private fun cancelTextButton(scope: F.b0_2, composer: W.m, changed: Int) {
        if ((changed and 0x51) == 16 && (composer as W.q_2).x()) {
            composer.L()
        } else {
            // Shows the text "Cancel" tinted with o0.x_2.e; every other optional argument is null,
            // 0, 0L or false.
            androidx.compose.material3.u1_2.a(
                "Cancel", null, o0.x_2.e, 0L, null, null, 0L, null, null, 0L,
                0, false, 0, 0, null, null, composer, 390, 0, 131066
            )
        }
    }

    companion object {
        /** 加载指示项 */
        @JvmField
        val dividerItem = ListItemContent2(0)
        /** 全屏包装 */
        @JvmField
        val fullScreenWrapper = ListItemContent2(1)
        /** 取消文字按钮 */
        @JvmField
        val cancelTextButton = ListItemContent2(2)
    }
}
