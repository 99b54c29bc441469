/*
 * Renders one row of a lazy message list. It computes dirty flags from the item scope and index,
 * then either skips or looks up the item. The item is drawn with MessageItem inside a single box
 * node, and its id is passed with a ReadReceiptUpdater to W.K_2.b.
 */
package app.ui.compose

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import chat.message.MessageListItem
import app.ui.common.NodeUpdates
import com.selvedex.macaron.ui.viewmodels.GroupChatViewModel

class ItemListContent(
    val items: List<MessageListItem>,
    val context: Context,
    val state: LazyListState,
    val viewModel: GroupChatViewModel,
    val members: List<Any>
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    @Override
    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int): Unit {
        // If changed has no bits under mask 6, it is ORed with 4 when f(itemScope) returns true
        // and with 2 otherwise; changed 0 with f true gives 4.
        val scopeFlags = if ((changed and 6) == 0) {
            (if ((composer as W.q_2).f(itemScope)) 4 else 2) or changed
        } else {
            changed
        }
        // The same is done for index in the 0x30 bits, adding 32 when d(index) returns true and 16
        // otherwise; from 4 that gives 36.
        val dirty = if ((changed and 0x30) == 0) {
            scopeFlags or (if ((composer as W.q_2).d(index)) 32 else 16)
        } else {
            scopeFlags
        }
        // Masking with 0x93 and comparing to 146 (0x92) needs bits 0x80, 0x10 and 0x02 set and
        // 0x01 clear. The example 36 masks to 0, so the row is rendered.
        if ((dirty and 0x93) == 146 && (composer as W.q_2).x()) {
            (composer as W.q_2).L()
        } else {
            // items[index] throws IndexOutOfBoundsException when the list has fewer entries than
            // the index passed in.
            val item = items[index]
            val composerImpl = composer as W.q_2
            composerImpl.R(-863302297)
            // Box node holding the item and its effect
            val measurePolicy = F.p_2.e(i0.b_2.a, false)
            val keyHash = composerImpl.P
            val localMap = composerImpl.m()
            val modifier = i0.a_2.c(composerImpl, Modifier)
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
            if (composerImpl.O || composerImpl.G() != keyHash) {
                NodeUpdates.applyCompositeKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
            }
            W.d_2.H(composerImpl, modifier, androidx.compose.ui.node.j_2.c)
            DimensionUtils.MessageItem(item, ContinueButtonRow(context), null, composerImpl, 48)
            val itemId = item.id
            // The updater captures the list state, view model, this item and members, and is
            // passed together with item.id.
            W.K_2.b(itemId, ReadReceiptUpdater(state, viewModel, item, members), composerImpl)
            composerImpl.p(true)
            composerImpl.p(false)
        }
    }
}
