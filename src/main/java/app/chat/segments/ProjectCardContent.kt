/*
 * Composes a new-project prompt card: a full-width column holding a top row with a close control,
 * the project_generation_icon.svg image, a localized title and description, and a full-width
 * action button. Its layout nodes are opened with the same sequence ChatItemRenderer uses and
 * closed with p(true) in reverse order. The two GroupChatMenuAction fields pass straight into the
 * close control and the button, and the class adds no state of its own.
 */
package app.chat.segments

import androidx.compose.material3.N0_2
import androidx.compose.material3.u1_2

import app.theme.ComposeTextColor
import app.ui.compose.GroupChatMenuAction

import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.TemplateComponents

/**
 * icon becomes the first argument of N0_2.f. buttonLabel becomes the first argument of N0_2.b, the
 * position where ChatItemRenderer passes the handler built by t.
 */
class ProjectCardContent(
    @JvmField val buttonLabel: GroupChatMenuAction,
    @JvmField val icon: GroupChatMenuAction,
) : L6.l_2 {

    /**
     * Only p2, the composer, is read, and there is no skip check, so every invocation emits the
     * whole card.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val composer = p2 as W.m
        val modifierCompanion = i0.l_2.a
        val fullWidth = androidx.compose.foundation.layout.d_2.b(modifierCompanion, 1.0f)
        val cardPadding = 16f
        // The chain starts from fullWidth, passes 16 and 12 to a_2.l, adds the background from
        // o0.x_2.b(0.9f, o0.x_2.e) with L.f_2.a(16), and ends with a_2.k at 20. The 16 is reused
        // as the column's child spacing.
        val cardModifier = androidx.compose.foundation.layout.a_2.k(
            androidx.compose.foundation.a_2.b(
                androidx.compose.foundation.layout.a_2.l(fullWidth, cardPadding, 12f),
                o0.x_2.b(0.9f, o0.x_2.e),
                L.f_2.a(cardPadding)
            ),
            20f
        )
        // Column children are centered horizontally and spaced by cardPadding.
        val centerHorizontally = i0.b_2.n
        val columnPolicy = F.u_2.a(F.j_2.g(cardPadding), centerHorizontally, composer, 54)
        val composerImpl = composer as W.q_2
        val columnKeyHash = composerImpl.P
        val columnLocals = composerImpl.m()
        val columnMaterialized = i0.a_2.c(composer, cardModifier)
        val nodeConstructor = androidx.compose.ui.node.j_2.b
        // Opens the outer column; it stays open until the final p(true), so every child below
        // lands inside it.
        composerImpl.V()
        if (composerImpl.O) {
            composerImpl.l(nodeConstructor)
        } else {
            composerImpl.e0()
        }
        val setMeasurePolicy = androidx.compose.ui.node.j_2.e
        W.d_2.H(composer, columnPolicy, setMeasurePolicy)
        val setLocals = androidx.compose.ui.node.j_2.d
        W.d_2.H(composer, columnLocals, setLocals)
        val setKeyHash = androidx.compose.ui.node.j_2.f
        if (composerImpl.O || composerImpl.G() != columnKeyHash) {
            A.j_2.s(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
        }
        val setModifier = androidx.compose.ui.node.j_2.c
        W.d_2.H(composer, columnMaterialized, setModifier)

        // Top row holding the close button
        val topRowModifier = androidx.compose.foundation.layout.d_2.b(modifierCompanion, 1.0f)
        val topRowPolicy = F.Y_2.a(F.j_2.b, i0.b_2.j, composer, 6)
        val topRowKeyHash = composerImpl.P
        val topRowLocals = composerImpl.m()
        val topRowMaterialized = i0.a_2.c(composer, topRowModifier)
        composerImpl.V()
        if (composerImpl.O) {
            composerImpl.l(nodeConstructor)
        } else {
            composerImpl.e0()
        }
        W.d_2.H(composer, topRowPolicy, setMeasurePolicy)
        W.d_2.H(composer, topRowLocals, setLocals)
        if (composerImpl.O || composerImpl.G() != topRowKeyHash) {
            A.j_2.s(topRowKeyHash, composerImpl, topRowKeyHash, setKeyHash)
        }
        W.d_2.H(composer, topRowMaterialized, setModifier)
        // The close control is 24 dp; c_2.a supplies its content, and this.icon is its first
        // argument.
        val closeModifier = androidx.compose.foundation.layout.d_2.g(modifierCompanion, 24f)
        val closeIconContent = c_2.a
        N0_2.f(this.icon, closeModifier, false, null, closeIconContent, composer, 196656, 28)
        // Closes only the top row, so the image, texts and button that follow are emitted into the
        // column.
        composerImpl.p(true)

        // A fixed 64 dp image that does not depend on either field.
        TemplateComponents.showAssetIcon(
            "project_generation_icon.svg",
            "images",
            "Project Generation",
            androidx.compose.foundation.layout.d_2.g(modifierCompanion, 64f),
            null,
            null,
            false,
            composer,
            1576374,
            0,
            8112
        )

        // Title
        val title = stringResource(StringKey.ProjectGenerationCardViewNewProject, composer, 6)
        val titleSize = y0.c_2.I(18)
        val bold = P0.s_2.h
        val titleColor = o0.x_2.b
        val fontFamily = ComposeTextColor.fontFamily
        // Title and description both pass U0.f_2(3) and the theme fontFamily. Only the description
        // sets a line height, 20 against its size of 14.
        u1_2.a(
            title,
            null,
            titleColor,
            titleSize,
            bold,
            fontFamily,
            0L,
            null,
            U0.f_2(3),
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            1772928,
            0,
            130450
        )

        // Description
        val description = stringResource(StringKey.ChatListPageTellMacaronTheMiniAppYourWant, composer, 6)
        val descriptionSize = y0.c_2.I(14)
        val descriptionColor = o0.x_2.c
        val descriptionLineHeight = y0.c_2.I(20)
        u1_2.a(
            description,
            null,
            descriptionColor,
            descriptionSize,
            null,
            fontFamily,
            0L,
            null,
            U0.f_2(3),
            descriptionLineHeight,
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            1576320,
            6,
            129458
        )

        // Full-width action button
        val buttonModifier = androidx.compose.foundation.layout.d_2.c(
            androidx.compose.foundation.layout.d_2.b(modifierCompanion, 1.0f),
            44f
        )
        // The first color is a fixed constant. c_2.b supplies the content, in the position where
        // ChatItemRenderer uses ButtonContentLambda.
        val buttonColors = androidx.compose.material3.t.a(o0.s_2.e(4285741221L), 0L, 0L, composer, 14)
        val buttonShape = L.f_2.a(22f)
        val buttonContent = c_2.b
        N0_2.b(
            this.buttonLabel,
            buttonModifier,
            false,
            buttonShape,
            buttonColors,
            null,
            null,
            null,
            buttonContent,
            composer,
            805306416,
            484
        )
        // Closes the outer column opened at the start of invoke, the last node still open.
        composerImpl.p(true)
        return Unit
    }
}
