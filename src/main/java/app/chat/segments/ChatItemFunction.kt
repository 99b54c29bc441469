/*
 * Wraps a message item and its content lambda as a two-argument function that, when invoked, casts
 * its first argument to a Composer and renders the item through ChatItemRenderer.
 */
package app.chat.segments

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import chat.message.MessageListItem

class ChatItemFunction(
    val item: MessageListItem,
    val content: (Any?, Any?) -> Any?,
    val changedFlags: Int,
    val kind: Int,
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        return when (kind) {
            0 -> ChatItemRenderer.renderChatItem(item, content, composer, updateChangedFlags(changedFlags or 1))
            else -> ChatItemRenderer.renderChatItem(item, content, composer, updateChangedFlags(changedFlags or 1))
        }
    }
}
