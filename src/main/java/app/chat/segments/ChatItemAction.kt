/*
 * Forwards the item and composer to one of two functions, chosen by kind (0 or any other value),
 * passing W.d_2.M(flags or 1) either way.
 */
package app.chat.segments

import chat.message.MessageListItem
import kotlin.jvm.functions.Function2

class ChatItemAction(
    @JvmField val item: MessageListItem,
    @JvmField val flags: Int,
    @JvmField val kind: Int,
) : Function2<W.m, Int, Unit> {
    override fun invoke(p1: W.m, p2: Int) {
        when (kind) {
            0 -> android.support.v4.media.session.b_2.h(item, p1, W.d_2.M(flags or 1))
            else -> com.google.common.reflect.d_2.i(item, p1, W.d_2.M(flags or 1))
        }
    }
}
