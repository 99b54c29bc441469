/*
 * Builds the content for one of eleven composable slots, picked by variant, from two captured
 * values. Every branch takes the composer from p1 and the changed flags from p2. When the flags
 * masked with 0xb equal 2 and the composer's x() is true, the branch calls L() and emits nothing.
 * Otherwise it casts primary and secondary to its own types and either emits layout nodes or calls
 * composables such as showAssetIcon, ResourceImage and MessageContainer. Which slot holds which
 * value differs between branches, so callers must match each branch's casts.
 */
package app.categorydetail

import F.Y_2
import F.b0_2
import W.c0_2
import actions.ClickAction
import androidx.compose.material3.N0_2
import androidx.compose.material3.u1_2
import androidx.compose.ui.text.M_2
import chatstate.ChatMessageHandler
import com.selvedex.macaron.shared.models.MessageRenderItem
import com.selvedex.macaron.shared.models.ReferencedResource
import com.selvedex.macaron.ui.components.AssetIconComposables
import com.selvedex.macaron.ui.components.MenuOption
import com.selvedex.macaron.ui.components.NavigationIconLambda
import com.selvedex.macaron.ui.components.NavigationIconType
import com.selvedex.macaron.ui.components.OptionButtonSingletons
import com.selvedex.macaron.ui.components.OptionClickLambda
import com.selvedex.macaron.ui.components.ResourceImageComposables
import com.selvedex.macaron.ui.components.ResourceRowSingletons
import com.selvedex.macaron.ui.components.chat.ChatComposables
import com.selvedex.macaron.ui.components.chat.MessageActionLambda
import com.selvedex.macaron.ui.components.chat.MessageContentLambda
import com.selvedex.macaron.ui.components.chat.MessageSelectLambda
import theme.AppColors
import theme.AppFonts

/**
 * Composable content lambdas, selected by [variant].
 */
class ContentLambda(val variant: Int, val primary: Any?, val secondary: Any?) : Function2<Any?, Any?, Any?> {

    // Same as the primary constructor, with the captured values given in the opposite order.
    constructor(variant: Int, secondary: Any?, primary: Any?, reversed: Boolean) : this(variant, primary, secondary)

    /**
     * p2 must be a Number, or the cast in every branch fails.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.variant) {
            0 -> {
                val composer = p1 as W.m
                // Example: flags 2 or 6 both give 2 after masking with 0xb, so L() runs if x()
                // also holds. Flags 3 give 3 and always take the else branch.
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    // In variant 0, primary must be a non-null AppColors. secondary is the
                    // optional string handed to u1_2.a with colors.primaryText, inside a node
                    // whose measure policy comes from F.p_2.e with alignment i0.b_2.e.
                    val modifier = androidx.compose.foundation.layout.d_2.b(i0.l_2.a, 1.0f)
                    val alignment = i0.b_2.e
                    val colors = this.primary as AppColors
                    val text = this.secondary as String?
                    val measurePolicy = F.p_2.e(alignment, false)
                    val impl = composer as W.q_2
                    // keyHash and localMap are read before V(). keyHash is later compared with G()
                    // to decide whether it gets written.
                    val keyHash = impl.P
                    val localMap = impl.m()
                    val materialized = i0.a_2.c(composer, modifier)
                    val factory = androidx.compose.ui.node.j_2.b
                    // Emit the layout node, creating it on first composition
                    impl.V()
                    if (impl.O) {
                        impl.l(factory)
                    } else {
                        impl.e0()
                    }
                    // The node is filled in this order with W.d_2.H: measure policy, local map,
                    // the conditional hash, then the materialized modifier. Variants 2 and 5
                    // follow the same order.
                    W.d_2.H(composer, measurePolicy, androidx.compose.ui.node.j_2.e)
                    W.d_2.H(composer, localMap, androidx.compose.ui.node.j_2.d)
                    val setHash = androidx.compose.ui.node.j_2.f
                    // The hash is written only when impl.O is true or G() returns something other
                    // than keyHash; otherwise the stored value is kept.
                    if (impl.O || impl.G() != keyHash) {
                        A.j_2.s(keyHash, impl, keyHash, setHash)
                    }
                    W.d_2.H(composer, materialized, androidx.compose.ui.node.j_2.c)
                    val fontSize = y0.c_2.I(18)
                    val weight = P0.s_2.f
                    u1_2.a(text, null, colors.primaryText, fontSize, weight, null, 0L, null, U0.f_2(3), 0L, 0, false, 0, 0,
                        null, null, composer, 199680, 0, 130514)
                    // Each V() in this class is followed by p(true) once the node's content has
                    // been emitted.
                    impl.p(true)
                }
            }
            1 -> {
                val composer = p1 as W.m
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    // Variant 1 gives secondary to N0_2.f as the callback and wraps primary's
                    // AppColors in IconContentLambda variant 0. The final else branch has the same
                    // shape, with a ClickAction and IconContentLambda variant 2.
                    N0_2.f(this.secondary as Function0<*>?, null, false, null,
                        e0.h_2.b(495829539, true, IconContentLambda(this.primary as AppColors?, 0), composer), composer,
                        196608, 30)
                }
            }
            2 -> {
                val composer = p1 as W.m
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    // Variant 2 passes secondary as title and primary as subtitle to
                    // showAssetIcon. The modifier applies a_2.o with 0, 1, 5, 0 and 9 to a 24f
                    // d_2.g modifier.
                    val size = 24f
                    val modifier = androidx.compose.foundation.layout.a_2.o(
                        androidx.compose.foundation.layout.d_2.g(i0.l_2.a, size), 0.0f, 1f, 5f, 0.0f, 9)
                    val alignment = i0.b_2.e
                    val title = this.secondary as String?
                    val subtitle = this.primary as String?
                    val measurePolicy = F.p_2.e(alignment, false)
                    val impl = composer as W.q_2
                    val keyHash = impl.P
                    val localMap = impl.m()
                    val materialized = i0.a_2.c(composer, modifier)
                    val factory = androidx.compose.ui.node.j_2.b
                    // Emit the layout node, creating it on first composition
                    impl.V()
                    if (impl.O) {
                        impl.l(factory)
                    } else {
                        impl.e0()
                    }
                    W.d_2.H(composer, measurePolicy, androidx.compose.ui.node.j_2.e)
                    W.d_2.H(composer, localMap, androidx.compose.ui.node.j_2.d)
                    val setHash = androidx.compose.ui.node.j_2.f
                    if (impl.O || impl.G() != keyHash) {
                        A.j_2.s(keyHash, impl, keyHash, setHash)
                    }
                    W.d_2.H(composer, materialized, androidx.compose.ui.node.j_2.c)
                    AssetIconComposables.showAssetIcon(title, subtitle, null, androidx.compose.foundation.layout.d_2.c,
                        null, null, false, composer, 1575936, 0, 8116)
                    impl.p(true)
                }
            }
            3 -> {
                val composer = p1 as W.m
                val changed = (p2 as Number).toInt()
                val option = this.secondary as MenuOption?
                val onSelect = this.primary as Function1<*, *>?
                if ((changed and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    val impl = composer as W.q_2
                    // R(957586207) and the matching p(false) bracket the remembered click lambda.
                    impl.R(957586207)
                    // Unlike ||, the or operator calls f for both onSelect and option every time,
                    // so neither check is skipped when the other already reports a change.
                    val invalid = impl.f(onSelect) or impl.f(option)
                    var remembered = impl.G()
                    // A new OptionClickLambda is built and stored with b0 when either check fires
                    // or G() returns W.l_2.a. Otherwise the stored lambda is reused, so the same
                    // callback object survives recompositions.
                    if (invalid || remembered === W.l_2.a) {
                        remembered = OptionClickLambda(onSelect, option, 1)
                        impl.b0(remembered)
                    }
                    val onClick = remembered as Function0<*>?
                    impl.p(false)
                    // Apart from onClick, the arguments to N0_2.h are constants, including the
                    // shared OptionButtonSingletons.optionButtonContent, so each option's button
                    // differs only in its callback.
                    N0_2.h(onClick, null, false, null, null, null, OptionButtonSingletons.optionButtonContent, impl,
                        805306368, 510)
                }
            }
            4 -> {
                val composer = p1 as W.m
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    // Variant 4 keeps the callback in primary and the NavigationIconType in
                    // secondary, which is the reverse of variant 1.
                    N0_2.f(this.primary as Function0<*>?, null, false, null,
                        e0.h_2.b(-832367926, true, NavigationIconLambda(0, this.secondary as NavigationIconType?),
                            composer), composer, 196608, 30)
                }
            }
            5 -> {
                val composer = p1 as W.m
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    // In variant 5, primary must be a non-null ReferencedResource, and secondary
                    // is the optional callback later handed to N0_2.f.
                    val fill = androidx.compose.foundation.layout.d_2.c
                    val spacing = 8f
                    val modifier = androidx.compose.foundation.layout.a_2.m(spacing, 0.0f, 2, fill)
                    val vertical = i0.b_2.k
                    val resource = this.primary as ReferencedResource
                    val onRemove = this.secondary as Function0<*>?
                    val measurePolicy = Y_2.a(F.j_2.a, vertical, composer, 48)
                    val impl = composer as W.q_2
                    val keyHash = impl.P
                    val localMap = impl.m()
                    val materialized = i0.a_2.c(composer, modifier)
                    val factory = androidx.compose.ui.node.j_2.b
                    // Emit the layout node, creating it on first composition
                    impl.V()
                    if (impl.O) {
                        impl.l(factory)
                    } else {
                        impl.e0()
                    }
                    W.d_2.H(composer, measurePolicy, androidx.compose.ui.node.j_2.e)
                    W.d_2.H(composer, localMap, androidx.compose.ui.node.j_2.d)
                    val setHash = androidx.compose.ui.node.j_2.f
                    if (impl.O || impl.G() != keyHash) {
                        A.j_2.s(keyHash, impl, keyHash, setHash)
                    }
                    W.d_2.H(composer, materialized, androidx.compose.ui.node.j_2.c)
                    // resource.image and resource.id come from the captured resource and are
                    // passed with 31f, the 8f spacing and a fixed label string.
                    ResourceImageComposables.ResourceImage(resource.image, resource.id, null, 31f, spacing,
                        "\u8cc7\u6e90\u5716\u6a19", null, composer, 224256, 196)
                    val root = i0.l_2.a
                    // The children run in this order: the image, F.d_2.b with an 8f d_2.j
                    // modifier, the name, F.d_2.b with 6f, and then N0_2.f with onRemove and a 28f
                    // d_2.g modifier.
                    F.d_2.b(composer, androidx.compose.foundation.layout.d_2.j(root, spacing))
                    val name = resource.name
                    val fontSize = y0.c_2.I(16)
                    val lineHeight = y0.c_2.I(24)
                    val fontFamily = AppFonts.defaultFontFamily
                    val weight = P0.s_2(400)
                    val color = o0.s_2.e(4279637525L)
                    // The name's style is built from a fixed color value, sizes 16 and 24 through
                    // y0.c_2.I, weight 400 and AppFonts.defaultFontFamily.
                    val style = M_2(color, fontSize, weight, fontFamily, 0L, 0, lineHeight, 0, 16646104)
                    u1_2.a(name, b0_2.a(root), 0L, 0L, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, style,
                        composer, 0, 3120, 55292)
                    F.d_2.b(composer, androidx.compose.foundation.layout.d_2.j(root, 6f))
                    N0_2.f(onRemove, androidx.compose.foundation.layout.d_2.g(root, 28f), false, null,
                        ResourceRowSingletons.removeIconContent, composer, 196656, 28)
                    impl.p(true)
                }
            }
            6 -> {
                val composer = p1 as W.m
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    // Variants 6 to 8 wrap a message lambda in ChatComposables.MessageContainer.
                    // Variants 6 and 7 keep the MessageRenderItem in primary, while 8 keeps it in
                    // secondary and the Function1 in primary.
                    ChatComposables.MessageContainer(e0.h_2.b(-1992433485, true,
                        MessageContentLambda(this.primary as MessageRenderItem?, this.secondary as ChatMessageHandler?),
                        composer), composer, 6)
                }
            }
            7 -> {
                val composer = p1 as W.m
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    ChatComposables.MessageContainer(e0.h_2.b(1321451850, true,
                        MessageActionLambda(this.primary as MessageRenderItem?, this.secondary as Function0<*>?),
                        composer), composer, 6)
                }
            }
            8 -> {
                val composer = p1 as W.m
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    ChatComposables.MessageContainer(e0.h_2.b(522438990, true,
                        MessageSelectLambda(this.primary as Function1<*, *>?, this.secondary as MessageRenderItem?),
                        composer), composer, 6)
                }
            }
            9 -> {
                val composer = p1 as W.m
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    // Variant 9 reads value from the c0_2 in secondary each time this branch runs
                    // and casts it to String?. A secondary that is not a c0_2 fails the cast.
                    val value = (this.secondary as c0_2<*>).value as String?
                    val fontSize = y0.c_2.I(18)
                    val weight = P0.s_2.f
                    u1_2.a(value, null, (this.primary as AppColors).primaryText, fontSize, weight, null, 0L, null, null,
                        0L, 2, false, 1, 0, null, null, composer, 199680, 3120, 120786)
                }
            }
            else -> {
                val composer = p1 as W.m
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    // Every variant above 9, and any negative variant, lands here.
                    N0_2.f(this.secondary as ClickAction?, null, false, null,
                        e0.h_2.b(2134239854, true, IconContentLambda(this.primary as AppColors?, 2), composer), composer,
                        196608, 30)
                }
            }
        }
        return Unit
    }
}
