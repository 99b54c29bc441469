/*
 * Emits a layout node with a horizontal gradient background and places the localized
 * copy-to-friends text inside it, skipping when the composer allows. The node is set up by hand:
 * it is created or reused, given its measure policy, composition locals, key hash and modifier,
 * then filled with the text and closed with endNode.
 */
package app.ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import app.node.NodeHelpers
import app.theme.AppFonts
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

/**
 * 渐变背景上的“复制给好友”文案
 */
object GroupChatCopyContent : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, flags: Int) {
        if ((flags and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The three colour stops sit at the left edge, the midpoint and the right edge,
            // blended evenly between them.
            val brush = Brush.horizontalGradient(
                0.0f to Color(0xFFFFC400),
                0.5f to Color(0xFFFF5971),
                1.0f to Color(0xFFF53B3B)
            )
            val modifier = androidx.compose.foundation.a_2.a(
                androidx.compose.foundation.layout.d_2.c,
                brush,
                null,
                6
            )

            // 内联的 Box 布局节点
            val measurePolicy = F.p_2.e(i0.b_2.e, false)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materializedModifier = i0.a_2.c(composer, modifier)
            val factory = ComposeUiNode.Constructor
            // A new node is created only while the composer is inserting; on recomposition the
            // existing node is reused, so the setters below must run after this choice.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            W.d_2.H(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
            W.d_2.H(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written on insertion or when the remembered value differs, which
            // avoids rewriting it when it is unchanged.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                NodeHelpers.applyCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            W.d_2.H(composer, materializedModifier, ComposeUiNode.SetModifier)

            // The text is emitted before endNode, which makes it a child of this node.
            androidx.compose.material3.u1_2.a(
                stringResource(StringKey.GroupChatPageCopyToFriends, composer, 6),
                null, o0.x_2.e, y0.c_2.I(16), P0.s_2.f, AppFonts.PingFangSC, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, composer, 1772928, 0, 130962
            )
            composer.endNode()
        }
    }
}
