/*
 * Composes one chat row for a message item whose content is ProjectContent: an optional avatar,
 * followed by a colored project card with an icon, the name and an open button. renderChatItem
 * first folds argument checks into dirty flags and may skip the body entirely. Otherwise it reads
 * the screen width and context, fetches or creates three remembered values, and emits nested row,
 * box and column nodes in a fixed open and close order. The remembered showLoading object is
 * shared by the button's click handler and ButtonContentLambda. Every exit stores an s_2 value on
 * restartScope.d.
 */
package app.chat.segments

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color

import androidx.compose.foundation.layout.VerticalAlignElement
import androidx.compose.material3.N0_2
import androidx.compose.material3.u1_2
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

import chat.message.MessageListItem
import chat.message.ProjectContent
import app.theme.ComposeTextColor

import com.selvedex.macaron.shared.managers.ThemeManager
import com.selvedex.macaron.ui.components.ComponentHelpers
import com.selvedex.macaron.ui.components.TemplateComponents

import kotlin.jvm.functions.Function2

object ChatItemRenderer {

    // Renders a project card row; other item contents only re-register the restart scope.
    @JvmStatic
    fun renderChatItem(
        item: MessageListItem,
        onItemLongTap: Function2<*, *, *>,
        composer: W.m,
        changed: Int,
    ) {
        // rectangleShape is the shape for both background calls below, and topStart is the
        // alignment for both box policies.
        val rectangleShape = o0.s_2.a
        val topStart = i0.b_2.a
        val composerImpl = composer as W.q_2
        // T with a fixed key runs before any argument check, and every path below then sets
        // restartScope.d.
        composerImpl.T(-1253851176)
        // Bits 0xe of changed decide whether item is checked: when they are clear, f(item) adds 4
        // if it is true or 2 if false. For example, changed 0 with f true gives dirty 4; otherwise
        // changed is kept as it is.
        var dirty = if ((changed and 0xe) == 0) {
            (if (composerImpl.f(item)) 4 else 2) or changed
        } else {
            changed
        }
        // The same check for onItemLongTap uses bits 0x70 and adds 32 or 16, depending on h.
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (composerImpl.h(onItemLongTap)) 32 else 16)
        }
        val modifierFlags = changed and 0x380
        val modifierCompanion = i0.l_2.a
        // The 256 or 128 from f(modifierCompanion) only takes part in this test and is never
        // stored in dirty. When the masked value equals 146 and x() is true, only L() runs and no
        // row is emitted, although restartScope.d is still set at the end.
        if (((if (modifierFlags == 0) dirty or (if (composerImpl.f(modifierCompanion)) 256 else 128) else dirty) and 0x2db) == 146 &&
            composerImpl.x()
        ) {
            composerImpl.L()
        } else {
            // Screen width in dp is read from the Configuration local, so the end padding follows
            // the current width.
            val screenWidth = (composerImpl.k(AndroidCompositionLocals_androidKt.a) as Configuration).screenWidthDp.toFloat()
            val horizontalPadding = 16f
            val avatarSize = 36f
            val spacing = 8f
            // The card takes three quarters of the screen width
            val endPadding = screenWidth - (0.75f * screenWidth + horizontalPadding + avatarSize + spacing)
            val content = item.content
            val avatar = item.avatar
            // Items of other content types emit nothing. The restart value is set with kind 0 and
            // the method returns before any slot read below, so those reads happen only for
            // project items.
            if (content !is ProjectContent) {
                val restartScope = composerImpl.r()
                if (restartScope != null) {
                    restartScope.d = s_2(item, onItemLongTap, changed, 0)
                }
                return
            }
            val projectInfo = content.projectInfo
            composerImpl.R(-1333642316)
            // When G() yields the W.l_2.a marker, a new value is made (here W.d_2.A(false)) and
            // stored with b0. Otherwise the stored object is reused on later passes, which keeps
            // the same showLoading across recompositions.
            var loadingSlot = composerImpl.G()
            val empty = W.l_2.a
            if (loadingSlot == empty) {
                loadingSlot = W.d_2.A(false)
                composerImpl.b0(loadingSlot)
            }
            // This is the object handed to t for the click and read as a Boolean by
            // ButtonContentLambda.
            val showLoading = loadingSlot as W.c0_2
            composerImpl.p(false)
            // Unlike the other two slots, this read has no R/p bracket. On the marker value the
            // holder comes from storeScopeHolder, built from W.K_2.h with the composer; either way
            // it is cast to W.z_2 and its a property is used as the coroutine scope.
            val scopeSlot = composerImpl.G()
            val coroutineScope = (
                (if (scopeSlot == empty) {
                    ComponentHelpers.storeScopeHolder(W.K_2.h(kotlin.coroutines.i_2.a, composerImpl), composerImpl)
                } else {
                    scopeSlot
                }) as W.z_2
                ).a
            val context = composerImpl.k(AndroidCompositionLocals_androidKt.b) as Context
            composerImpl.R(-1333636090)
            var lazySlot = composerImpl.G()
            if (lazySlot == empty) {
                // Created once through y6.m.b and then reused; it is passed to the click handler
                // together with showLoading.
                lazySlot = y6.m.b(A4.l_2(18))
                composerImpl.b0(lazySlot)
            }
            val lazyValue = lazySlot as y6.k_2
            composerImpl.p(false)

            // Row: avatar followed by the project card
            val fullWidth = androidx.compose.foundation.layout.d_2.b(modifierCompanion, 1.0f)
            val rowVerticalPadding = 4f
            val rowModifier = androidx.compose.foundation.layout.a_2.n(
                fullWidth,
                horizontalPadding,
                rowVerticalPadding,
                endPadding,
                rowVerticalPadding
            )
            // Row children are separated by the same 8 dp spacing that was subtracted in
            // endPadding.
            val rowPolicy = F.Y_2.a(F.j_2.g(spacing), i0.b_2.j, composerImpl, 6)
            val rowKeyHash = composerImpl.P
            val rowLocals = composerImpl.m()
            val rowMaterialized = i0.a_2.c(composerImpl, rowModifier)
            val nodeConstructor = androidx.compose.ui.node.j_2.b
            // Every layout node here follows one sequence. First V(), then l(nodeConstructor) when
            // O is true or e0() when it is false. Then W.d_2.H is called with the measure policy,
            // the locals and the materialized modifier, and A.j_2.s handles the key hash only when
            // O is true or G() differs from P. Each node is matched later by a p(true), in reverse
            // order of opening.
            composerImpl.V()
            if (composerImpl.O) {
                composerImpl.l(nodeConstructor)
            } else {
                composerImpl.e0()
            }
            val setMeasurePolicy = androidx.compose.ui.node.j_2.e
            W.d_2.H(composerImpl, rowPolicy, setMeasurePolicy)
            val setLocals = androidx.compose.ui.node.j_2.d
            W.d_2.H(composerImpl, rowLocals, setLocals)
            val setKeyHash = androidx.compose.ui.node.j_2.f
            if (composerImpl.O || composerImpl.G() != rowKeyHash) {
                A.j_2.s(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
            }
            val setModifier = androidx.compose.ui.node.j_2.c
            W.d_2.H(composerImpl, rowMaterialized, setModifier)
            // The R/p(false) pair is emitted whether or not an avatar exists; a null avatar leaves
            // the row holding only the card.
            composerImpl.R(-645513517)
            if (avatar != null) {
                val iconId = avatar.iconId
                val avatarModifier = androidx.compose.foundation.layout.d_2.g(modifierCompanion, avatarSize)
                    .k(VerticalAlignElement())
                val avatarPolicy = F.p_2.e(topStart, false)
                val avatarKeyHash = composerImpl.P
                val avatarLocals = composerImpl.m()
                val avatarMaterialized = i0.a_2.c(composerImpl, avatarModifier)
                composerImpl.V()
                if (composerImpl.O) {
                    composerImpl.l(nodeConstructor)
                } else {
                    composerImpl.e0()
                }
                W.d_2.H(composerImpl, avatarPolicy, setMeasurePolicy)
                W.d_2.H(composerImpl, avatarLocals, setLocals)
                if (composerImpl.O || composerImpl.G() != avatarKeyHash) {
                    A.j_2.s(avatarKeyHash, composerImpl, avatarKeyHash, setKeyHash)
                }
                W.d_2.H(composerImpl, avatarMaterialized, setModifier)
                // A non-empty iconId is passed with "chat_" and ".png" to A.j_2.m. A null or empty
                // iconId falls back to ThemeManager's chatMacaronIconName().
                if (avatar.isMacaron) {
                    composerImpl.R(-731627132)
                    TemplateComponents.showAssetIcon(
                        if (iconId != null && iconId.length != 0) A.j_2.m("chat_", iconId, ".png")
                        else ThemeManager.shared.chatMacaronIconName(),
                        "images",
                        "Macaron Avatar",
                        l0.f_2.d(androidx.compose.foundation.layout.d_2.c, L.f_2.a),
                        androidx.compose.ui.layout.j_2.f,
                        null,
                        false,
                        composerImpl,
                        1597872,
                        0,
                        8096
                    )
                    composerImpl.p(false)
                } else {
                    val avatarUrl = avatar.avatarUrl
                    val cropScale = androidx.compose.ui.layout.j_2.a
                    // A remote image is used only when avatarUrl is non-null and non-empty;
                    // otherwise default_empty_avatar.png is shown through showAssetIcon. Both use
                    // cropScale.
                    if (avatarUrl != null && avatarUrl.length != 0) {
                        composerImpl.R(-730805849)
                        TemplateComponents.showRemoteImage(
                            avatar.avatarUrl,
                            null,
                            l0.f_2.d(androidx.compose.foundation.layout.d_2.c, L.f_2.a),
                            cropScale,
                            false,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            false,
                            composerImpl,
                            1797120,
                            48,
                            1922
                        )
                        composerImpl.p(false)
                    } else {
                        composerImpl.R(-730281794)
                        TemplateComponents.showAssetIcon(
                            "default_empty_avatar.png",
                            "images",
                            "Default Avatar",
                            l0.f_2.d(androidx.compose.foundation.layout.d_2.c, L.f_2.a),
                            cropScale,
                            null,
                            false,
                            composerImpl,
                            1597878,
                            0,
                            8096
                        )
                        composerImpl.p(false)
                    }
                }
                // Matches the avatar box opened above, and runs only when avatar is non-null.
                composerImpl.p(true)
            }
            composerImpl.p(false)

            // Card background uses the project's RGB color
            val clippedCard = l0.f_2.d(F.b0_2.a(modifierCompanion), L.f_2.a(horizontalPadding))
            val cardColor = projectInfo.cardColor
            val cardModifier = androidx.compose.foundation.a_2.b(
                clippedCard,
                o0.s_2.f(cardColor.red / 255.0f, cardColor.green / 255.0f, cardColor.blue / 255.0f, 1.0f, 16),
                rectangleShape
            )
            val cardSpacing = 12f
            val paddedCard = androidx.compose.foundation.layout.a_2.k(cardModifier, cardSpacing)
            // The column stacks the header and the button 12 apart, the same value passed to a_2.k
            // for paddedCard.
            val columnPolicy = F.u_2.a(F.j_2.g(cardSpacing), i0.b_2.m, composerImpl, 6)
            val columnKeyHash = composerImpl.P
            val columnLocals = composerImpl.m()
            val columnMaterialized = i0.a_2.c(composerImpl, paddedCard)
            composerImpl.V()
            if (composerImpl.O) {
                composerImpl.l(nodeConstructor)
            } else {
                composerImpl.e0()
            }
            W.d_2.H(composerImpl, columnPolicy, setMeasurePolicy)
            W.d_2.H(composerImpl, columnLocals, setLocals)
            if (composerImpl.O || composerImpl.G() != columnKeyHash) {
                A.j_2.s(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
            }
            W.d_2.H(composerImpl, columnMaterialized, setModifier)

            // Header: project icon and name
            val headerPolicy = F.Y_2.a(F.j_2.g(cardSpacing), i0.b_2.k, composerImpl, 54)
            val headerKeyHash = composerImpl.P
            val headerLocals = composerImpl.m()
            val headerMaterialized = i0.a_2.c(composerImpl, modifierCompanion)
            composerImpl.V()
            if (composerImpl.O) {
                composerImpl.l(nodeConstructor)
            } else {
                composerImpl.e0()
            }
            W.d_2.H(composerImpl, headerPolicy, setMeasurePolicy)
            W.d_2.H(composerImpl, headerLocals, setLocals)
            if (composerImpl.O || composerImpl.G() != headerKeyHash) {
                A.j_2.s(headerKeyHash, composerImpl, headerKeyHash, setKeyHash)
            }
            W.d_2.H(composerImpl, headerMaterialized, setModifier)
            // The 60 dp icon box goes to C7.b_2.l with 0.6f, a fixed color constant and the same
            // L.f_2.a(12) shape that clips it.
            val iconModifier = C7.b_2.l(
                l0.f_2.d(androidx.compose.foundation.layout.d_2.g(modifierCompanion, 60f), L.f_2.a(cardSpacing)),
                0.6f,
                o0.s_2.e(4292532435L),
                L.f_2.a(cardSpacing)
            )
            var iconBackground: Long
            // Color.parseColor throws on strings it cannot read, such as empty or malformed
            // values; any exception falls back to the fixed constant.
            try {
                iconBackground = o0.s_2.c(Color.parseColor(projectInfo.iconBackgroundColor))
            } catch (e: Exception) {
                iconBackground = o0.s_2.e(4294309365L)
            }
            val iconBoxModifier = androidx.compose.foundation.a_2.b(iconModifier, iconBackground, rectangleShape)
            val iconBoxPolicy = F.p_2.e(topStart, false)
            val iconKeyHash = composerImpl.P
            val iconLocals = composerImpl.m()
            val iconMaterialized = i0.a_2.c(composerImpl, iconBoxModifier)
            val iconNodeConstructor = androidx.compose.ui.node.j_2.b
            composerImpl.V()
            if (composerImpl.O) {
                composerImpl.l(iconNodeConstructor)
            } else {
                composerImpl.e0()
            }
            W.d_2.H(composerImpl, iconBoxPolicy, androidx.compose.ui.node.j_2.e)
            W.d_2.H(composerImpl, iconLocals, androidx.compose.ui.node.j_2.d)
            val iconSetKeyHash = androidx.compose.ui.node.j_2.f
            if (composerImpl.O || composerImpl.G() != iconKeyHash) {
                A.j_2.s(iconKeyHash, composerImpl, iconKeyHash, iconSetKeyHash)
            }
            W.d_2.H(composerImpl, iconMaterialized, androidx.compose.ui.node.j_2.c)
            // c is set to projectInfo.icon and b() is called before a() produces the value passed
            // to l2.n.d.
            val request = v2.g_2(context)
            request.c = projectInfo.icon
            request.b()
            l2.n.d(
                request.a(),
                "Project Icon",
                androidx.compose.foundation.layout.d_2.c,
                androidx.compose.ui.layout.j_2.b,
                composerImpl,
                1573304,
                4024
            )
            // Closes the icon box; the header row stays open for the name text.
            composerImpl.p(true)
            val name = projectInfo.name
            val titleSize = y0.c_2.I(16)
            val semiBold = P0.s_2.e
            val white = o0.x_2.e
            val fontFamily = ComposeTextColor.fontFamily
            u1_2.a(
                name,
                F.b0_2.a(modifierCompanion),
                white,
                titleSize,
                semiBold,
                fontFamily,
                0L,
                null,
                null,
                0L,
                2,
                false,
                1,
                0,
                null,
                null,
                composerImpl,
                1772928,
                3120,
                120720
            )
            composerImpl.p(true)

            // Open button
            val openClick = t(projectInfo, coroutineScope, showLoading, onItemLongTap, lazyValue, 0)
            val buttonModifier = androidx.compose.foundation.layout.d_2.c(
                androidx.compose.foundation.layout.d_2.b(modifierCompanion, 1.0f),
                34f
            )
            val buttonShape = L.f_2.a(17f)
            // The second color is the same constant that ButtonContentLambda passes when drawing
            // its spinner.
            val buttonColors = androidx.compose.material3.t.a(white, o0.s_2.e(4280953385L), 0L, composerImpl, 12)
            val noPadding = 0f
            // Content is ButtonContentLambda wrapped by e0.h_2.b with a fixed key, and F.S gets 0
            // for all four values.
            N0_2.b(
                openClick,
                buttonModifier,
                false,
                buttonShape,
                buttonColors,
                null,
                null,
                F.S(noPadding, noPadding, noPadding, noPadding),
                e0.h_2.b(196313762, true, ButtonContentLambda(showLoading), composerImpl),
                composerImpl,
                817889328,
                356
            )
            // These two closings match the card column and then the row, in that order.
            composerImpl.p(true)
            composerImpl.p(true)
        }
        // Reached after both the skip path and the full render. It sets the restart value with
        // kind 1, unlike the kind 0 on the non-project exit.
        val restartScope = composerImpl.r()
        if (restartScope != null) {
            restartScope.d = s_2(item, onItemLongTap, changed, 1)
        }
    }
}
