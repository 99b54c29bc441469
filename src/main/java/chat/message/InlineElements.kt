/*
 * Message block holding inline elements; toString prints it as Inline(elements=...).
 */
package chat.message

data class InlineElements(val elements: List<MessageInline>) : MessageBlock() {
    override fun toString(): String = "Inline(elements=$elements)"
}
