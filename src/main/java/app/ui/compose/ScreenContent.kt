/*
 * Lays out the padded body of a screen as a Compose column, given the scaffold padding. invoke
 * either skips or emits one layout node whose modifier fills the space inside the padding, then
 * composes the notification banner and a second block filled by LazyContent. The constructor
 * values are only read while composing: loadingState feeds the banner, viewModel feeds its
 * chat-list action, context feeds both the install action and LazyContent, and the remaining
 * values go to LazyContent.
 */
package app.ui.compose

import android.content.Context
import androidx.compose.foundation.layout.FillElement
import callbacks.LazyContent
import com.selvedex.macaron.ui.components.NotificationBanner
import com.selvedex.macaron.ui.viewmodels.ChatListViewModel
import com.selvedex.macaron.ui.viewmodels.ProjectListViewModel
import app.core.UpdateInstallAction

/**
 * Scaffold body: a padded column holding the notification banner and the content below it.
 */
class ScreenContent(
    @JvmField val loadingState: W.Q0_2,
    @JvmField val context: Context,
    @JvmField val viewModel: ChatListViewModel,
    @JvmField val profileImage: W.Q0_2,
    @JvmField val db: ProjectListViewModel,
    @JvmField val sortColumn: W.Q0_2,
) : (F.Q, W.m, Int) -> Unit {
    override fun invoke(paddingValues: F.Q, composer: W.m, changed: Int) {
        val composerImpl = composer as W.q_2
        var dirty = changed
        // The low bits of changed are zero when the caller gives no information about
        // paddingValues, so the composer is asked through f, with true recording 4 and false
        // recording 2. With changed 0 and f false, dirty is 2, and 2 and 0x5b is 2, not 18, so the
        // body still runs.
        if ((changed and 0xe) == 0) {
            dirty = changed or (if (composerImpl.f(paddingValues)) 4 else 2)
        }
        // Skip when the padding is unchanged and the composer allows skipping.
        if ((dirty and 0x5b) == 18 && composerImpl.x()) {
            composerImpl.L()
        } else {
            // One fill modifier is shared: it is padded here for the column and passed unpadded to
            // the inner r7.d_2.d block.
            val fillModifier: FillElement = androidx.compose.foundation.layout.d_2.c
            val modifier = androidx.compose.foundation.layout.a_2.j(fillModifier, paddingValues)
            val measurePolicy = F.u_2.a(F.j_2.c, i0.b_2.m, composer, 0)
            val compositeKeyHash = composerImpl.P
            val localMap = composerImpl.m()
            val materialized = i0.a_2.c(composer, modifier)
            val factory = androidx.compose.ui.node.j_2.b
            // Column layout node: create or reuse it, then apply its properties.
            composerImpl.V()
            if (composerImpl.O) {
                composerImpl.l(factory)
            } else {
                composerImpl.e0()
            }
            W.d_2.H(composer, measurePolicy, androidx.compose.ui.node.j_2.e)
            W.d_2.H(composer, localMap, androidx.compose.ui.node.j_2.d)
            val setCompositeKeyHash = androidx.compose.ui.node.j_2.f
            // The key-hash setter is applied when O is set or when composerImpl.G() differs from
            // compositeKeyHash, so an unchanged hash is not written again.
            if (composerImpl.O || composerImpl.G() != compositeKeyHash) {
                A.j_2.s(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
            }
            W.d_2.H(composer, materialized, androidx.compose.ui.node.j_2.c)

            // loadingState.value is cast to Boolean?, so null passes through but any other type
            // throws; the second and third arguments wrap context and viewModel in click actions.
            NotificationBanner.renderBanner(
                loadingState.value as Boolean?,
                UpdateInstallAction(context, 4),
                ChatListActions(viewModel, 3),
                null,
                composer,
                0,
            )

            // The content below the banner comes from LazyContent with kind 5 and the profile
            // image, context, db and sort column; the trailing integers are passed through as
            // given.
            r7.d_2.d(
                fillModifier,
                null,
                null,
                false,
                F.j_2.g(0),
                null,
                null,
                false,
                LazyContent(5, profileImage, context, db, sortColumn),
                composer,
                24582,
                238,
            )
            // Reached only on the non-skipping path, after both children have been emitted inside
            // the node.
            composerImpl.p(true)
        }
    }
}
