/*
 * Supplies the chat screen's small composable pieces as shared instances of one class. Each
 * companion field fixes an index, and invoke picks the matching branch, taking the composer from
 * p1 and a changed-flag integer from p2. Every branch first tests those flags together with x() on
 * the composer, and calls L() instead of emitting when both allow it. Otherwise the branch emits
 * its icon, SVG image, themed body, colored block or layout node. Branches 0, 5, 7, 10 and 11 emit
 * nothing on either path.
 */
package app.ui.compose

import com.selvedex.macaron.R
import com.selvedex.macaron.ui.components.TemplateComponents
import theme.ThemeComponents

/** 聊天界面中的可组合内容，按 index 区分 */
class ChatScreenContent(@JvmField val index: Int) : Function2<Any?, Any?, Any?> {

    // 变更标记的 0xb 位为 2 且可跳过时，直接跳到组末尾
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Dispatch uses the index fixed at construction. The companion covers 0 through 20, so the
        // final else branch runs only for an instance built with some other index. In every branch
        // p1 must be a W.m and p2 a Number, or the casts throw ClassCastException.
        when (index) {
            0 -> {
                val composer = p1 as W.m
                // Worked example of the flag test used throughout: p2 = 2 gives 2 and 0xb = 2, and
                // p2 = 6 also gives 2, so x() is consulted; p2 = 3 gives 3, so x() is never
                // called.
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val composerImpl = composer as W.q_2
                    // Nothing is emitted here on any path: when x() is false, or the mask differs,
                    // control just falls through to return Unit.
                    if (composerImpl.x()) {
                        composerImpl.L()
                    }
                }
            }
            1 -> {
                val composer = p1 as W.m
                // Because && short-circuits, the W.q_2 cast and x() run only when the mask equals
                // 2; any other p2 goes straight to the else branch and emits.
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    composer.L()
                } else {
                    // Uses the same AppTheme call shape as index 12, with false, null, 384 and 3;
                    // only the body object passed differs.
                    ThemeComponents.AppTheme(false, null, PlaceholderBody.INSTANCE, composer, 384, 3)
                }
            }
            2 -> {
                val composer = p1 as W.m
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    composer.L()
                } else {
                    // Indexes 4, 13 and 15 repeat this DrawableIcon call shape with other
                    // drawables and label strings, all tinted with o0.x_2.b and ending in 28080,
                    // 0; index 4 alone uses 28f instead of 24f.
                    val size = 24f
                    val modifier = androidx.compose.foundation.layout.d_2.g(i0.l_2.a, size)
                    val color = o0.x_2.b
                    TemplateComponents.DrawableIcon(
                        R.drawable.navigate_back, "Back", modifier, o0.x_2(color), false, composer, 28080, 0
                    )
                }
            }
            3 -> {
                val composer = p1 as W.m
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    composer.L()
                } else {
                    // Unlike index 13, which hands more_icon to DrawableIcon, this branch loads
                    // more_icon through q6.i_2.P and passes the result to material3.X_2.a with
                    // null where other branches pass a label string.
                    val painter = q6.i_2.P(R.drawable.more_icon, 0, composer)
                    val color = o0.x_2.b
                    androidx.compose.material3.X_2.a(
                        painter, null,
                        androidx.compose.foundation.layout.d_2.g(i0.l_2.a, 24f), color, composer, 3512, 0
                    )
                }
            }
            4 -> {
                val composer = p1 as W.m
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    composer.L()
                } else {
                    // Same shape as index 2 but sized 28f, with the plus_small drawable; index 8
                    // reuses plus_small with a rotation and a literal color.
                    val size = 28f
                    val modifier = androidx.compose.foundation.layout.d_2.g(i0.l_2.a, size)
                    val color = o0.x_2.b
                    TemplateComponents.DrawableIcon(
                        R.drawable.plus_small, "添加资源", modifier, o0.x_2(color), false, composer, 28080, 0
                    )
                }
            }
            5 -> {
                val composer = p1 as W.m
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val composerImpl = composer as W.q_2
                    if (composerImpl.x()) {
                        composerImpl.L()
                    }
                }
            }
            6 -> {
                val composer = p1 as W.m
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    composer.L()
                } else {
                    val size = 24f
                    // Reads chat_add.svg with "images" as the second argument instead of a
                    // drawable resource. Both the fifth and sixth arguments are null, so unlike
                    // index 14 no tint is supplied.
                    TemplateComponents.AssetSvgImage(
                        "chat_add.svg", "images", "Add Chat",
                        androidx.compose.foundation.layout.d_2.g(i0.l_2.a, size), null, null, false, composer,
                        1576374, 0, 8112
                    )
                }
            }
            7 -> {
                val composer = p1 as W.m
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val composerImpl = composer as W.q_2
                    if (composerImpl.x()) {
                        composerImpl.L()
                    }
                }
            }
            8 -> {
                val composer = p1 as W.m
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    composer.L()
                } else {
                    val size = 24f
                    // 加号旋转 45 度作为关闭图标
                    val modifier = l0.m.j(androidx.compose.foundation.layout.d_2.g(i0.l_2.a, size), 45.0f)
                    // This literal color, built by o0.s_2.e, is shared with indexes 18, 19 and 20,
                    // while most other icons use o0.x_2.b.
                    val color = o0.s_2.e(4280953385L)
                    TemplateComponents.DrawableIcon(
                        R.drawable.plus_small, "关闭", modifier, o0.x_2(color), false, composer, 28080, 0
                    )
                }
            }
            9 -> {
                val composer = p1 as W.m
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    composer.L()
                } else {
                    val color = o0.x_2.b
                    // Indexes 9 and 17 both draw navigate_back labelled 返回 through ResourceIcon
                    // with 3504, 16. They differ only in tint: o0.x_2.b here, a literal color
                    // there.
                    TemplateComponents.ResourceIcon(
                        R.drawable.navigate_back, "返回",
                        androidx.compose.foundation.layout.d_2.g(i0.l_2.a, 24f), o0.x_2(color), false, composer,
                        3504, 16
                    )
                }
            }
            10 -> {
                val composer = p1 as W.m
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val composerImpl = composer as W.q_2
                    if (composerImpl.x()) {
                        composerImpl.L()
                    }
                }
            }
            11 -> {
                val composer = p1 as W.m
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val composerImpl = composer as W.q_2
                    if (composerImpl.x()) {
                        composerImpl.L()
                    }
                }
            }
            12 -> {
                val composer = p1 as W.m
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    composer.L()
                } else {
                    // Identical to index 1 except that PlaceholderTextBody.INSTANCE is the body.
                    ThemeComponents.AppTheme(false, null, PlaceholderTextBody.INSTANCE, composer, 384, 3)
                }
            }
            13 -> {
                val composer = p1 as W.m
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    composer.L()
                } else {
                    val size = 24f
                    val modifier = androidx.compose.foundation.layout.d_2.g(i0.l_2.a, size)
                    val color = o0.x_2.b
                    TemplateComponents.DrawableIcon(
                        R.drawable.more_icon, "Menu", modifier, o0.x_2(color), false, composer, 28080, 0
                    )
                }
            }
            14 -> {
                val composer = p1 as W.m
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    composer.L()
                } else {
                    // 展开后的 Box 布局节点
                    val measurePolicy = F.p_2.e(i0.b_2.e, false)
                    // This branch casts composer to W.q_2 unconditionally, so it requires that
                    // type even when the flag test never performed the cast.
                    val composerImpl = composer as W.q_2
                    val compositeKeyHash = composerImpl.P
                    val localMap = composerImpl.m()
                    val modifierCompanion = i0.l_2.a
                    val materializedModifier = i0.a_2.c(composer, modifierCompanion)
                    val nodeFactory = androidx.compose.ui.node.j_2.b
                    // Keep this order: V() first, then l(nodeFactory) when O is true or e0()
                    // otherwise, then the H writes for measurePolicy, localMap and
                    // materializedModifier, the SVG content, and p(true) last.
                    composerImpl.V()
                    if (composerImpl.O) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.e0()
                    }
                    W.d_2.H(composer, measurePolicy, androidx.compose.ui.node.j_2.e)
                    W.d_2.H(composer, localMap, androidx.compose.ui.node.j_2.d)
                    val setCompositeKeyHash = androidx.compose.ui.node.j_2.f
                    // s runs when O is true or when G() differs from the P read before V(). For
                    // example, with O false and G() equal to that P, the call is skipped.
                    if (composerImpl.O || composerImpl.G() != compositeKeyHash) {
                        A.j_2.s(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                    }
                    W.d_2.H(composer, materializedModifier, androidx.compose.ui.node.j_2.c)
                    // The icon modifier uses 20f, smaller than the 24f of the other icons. Unlike
                    // index 6, a tint built from a literal color is passed instead of null.
                    val iconModifier = androidx.compose.foundation.layout.d_2.g(modifierCompanion, 20f)
                    val tint = o0.s_2.e(4280559412L)
                    TemplateComponents.AssetSvgImage(
                        "scroll_bottom_icon.svg", "images", "Scroll to bottom", iconModifier, null, o0.x_2(tint),
                        false, composer, 200118, 0, 8144
                    )
                    composerImpl.p(true)
                }
            }
            15 -> {
                val composer = p1 as W.m
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    composer.L()
                } else {
                    val size = 24f
                    val modifier = androidx.compose.foundation.layout.d_2.g(i0.l_2.a, size)
                    val color = o0.x_2.b
                    TemplateComponents.DrawableIcon(
                        R.drawable.send_icon, "Send", modifier, o0.x_2(color), false, composer, 28080, 0
                    )
                }
            }
            16 -> {
                val composer = p1 as W.m
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    composer.L()
                } else {
                    // Emits F.p_2.a with a modifier from foundation.a_2.b applied to layout.d_2.c,
                    // a literal color and o0.s_2.a. No 24f or 28f modifier is set here, unlike the
                    // icon branches.
                    F.p_2.a(
                        androidx.compose.foundation.a_2.b(
                            androidx.compose.foundation.layout.d_2.c, o0.s_2.e(4294967032L), o0.s_2.a
                        ),
                        composer, 6
                    )
                }
            }
            17 -> {
                val composer = p1 as W.m
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    composer.L()
                } else {
                    // The literal tint is the only difference from index 9.
                    val color = o0.s_2.e(4279703060L)
                    TemplateComponents.ResourceIcon(
                        R.drawable.navigate_back, "返回",
                        androidx.compose.foundation.layout.d_2.g(i0.l_2.a, 24f), o0.x_2(color), false, composer,
                        3504, 16
                    )
                }
            }
            18 -> {
                val composer = p1 as W.m
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    composer.L()
                } else {
                    // Indexes 18 and 20 share size 28f, the literal color and the trailing 3504,
                    // 16. Index 19 adds the rotate-and-flip modifier and passes 3120 instead.
                    val size = 28f
                    val modifier = androidx.compose.foundation.layout.d_2.g(i0.l_2.a, size)
                    val color = o0.s_2.e(4280953385L)
                    TemplateComponents.DrawableIcon(
                        R.drawable.ic_close_2, "Close", modifier, o0.x_2(color), false, composer, 3504, 16
                    )
                }
            }
            19 -> {
                val composer = p1 as W.m
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    composer.L()
                } else {
                    val size = 28f
                    // 旋转 180 度后再纵向翻转
                    val modifier = l0.n.e(
                        l0.m.j(androidx.compose.foundation.layout.d_2.g(i0.l_2.a, size), 180.0f), 1.0f, -1.0f
                    )
                    val color = o0.s_2.e(4280953385L)
                    TemplateComponents.DrawableIcon(
                        R.drawable.ic_retry, "Retry", modifier, o0.x_2(color), false, composer, 3120, 16
                    )
                }
            }
            20 -> {
                val composer = p1 as W.m
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    composer.L()
                } else {
                    val size = 28f
                    val modifier = androidx.compose.foundation.layout.d_2.g(i0.l_2.a, size)
                    val color = o0.s_2.e(4280953385L)
                    TemplateComponents.DrawableIcon(
                        R.drawable.ic_download, "Save", modifier, o0.x_2(color), false, composer, 3504, 16
                    )
                }
            }
            else -> {
                val composer = p1 as W.m
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    composer.L()
                } else {
                    // Reached only for indexes outside 0–20. It loads send_icon through q6.i_2.P
                    // like index 3 does for more_icon, labels it 发送, and runs the 24f modifier
                    // through l0.a_2.e with 1.0f.
                    val painter = q6.i_2.P(R.drawable.send_icon, 0, composer)
                    val color = o0.x_2.b
                    androidx.compose.material3.X_2.a(
                        painter, "发送",
                        l0.a_2.e(androidx.compose.foundation.layout.d_2.g(i0.l_2.a, 24f), 1.0f), color, composer,
                        3128, 0
                    )
                }
            }
        }
        // Every path, including the skip and empty ones, returns Unit, so callers cannot tell
        // which branch ran.
        return Unit
    }

    /**
     * Twenty-one shared instances, one for each index from 0 to 20. The class holds no state
     * besides index, so each instance can be reused wherever its content is needed.
     */
    companion object {
        /** 空内容 */
        @JvmField
        val noOpPreview = ChatScreenContent(0)
        /** 主题包裹的占位内容 */
        @JvmField
        val placeholderContent = ChatScreenContent(1)
        /** 返回按钮 */
        @JvmField
        val backButton = ChatScreenContent(2)
        /** 更多图标按钮 */
        @JvmField
        val moreIconButton = ChatScreenContent(3)
        /** 添加资源按钮 */
        @JvmField
        val addResourceButton = ChatScreenContent(4)
        /** 空闲内容 */
        @JvmField
        val idleContent = ChatScreenContent(5)
        /** 添加聊天按钮 */
        @JvmField
        val addChatButton = ChatScreenContent(6)
        /** 空内容三号 */
        @JvmField
        val emptyContentThree = ChatScreenContent(7)
        /** 关闭按钮 */
        @JvmField
        val closeButton = ChatScreenContent(8)
        /** 返回图标 */
        @JvmField
        val backLabelButton = ChatScreenContent(9)
        /** 空内容四号 */
        @JvmField
        val emptyContentFour = ChatScreenContent(10)
        /** 空内容五号 */
        @JvmField
        val emptyContentFive = ChatScreenContent(11)
        /** 主题包裹的占位文本内容 */
        @JvmField
        val placeholderText = ChatScreenContent(12)
        /** 菜单按钮 */
        @JvmField
        val menuButton = ChatScreenContent(13)
        /** 滚动到底部按钮 */
        @JvmField
        val scrollToBottomButton = ChatScreenContent(14)
        /** 发送按钮 */
        @JvmField
        val sendButton = ChatScreenContent(15)
        /** 铺满的背景色块 */
        @JvmField
        val dividerLine = ChatScreenContent(16)
        /** 返回图标二号 */
        @JvmField
        val returnLabelButton = ChatScreenContent(17)
        /** 关闭图标按钮二号 */
        @JvmField
        val closeIconButton = ChatScreenContent(18)
        /** 重试按钮 */
        @JvmField
        val retryButton = ChatScreenContent(19)
        /** 保存按钮 */
        @JvmField
        val saveButton = ChatScreenContent(20)
    }
}
