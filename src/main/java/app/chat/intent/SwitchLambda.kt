/*
 * Wraps one of two composable calls as a Function2<Composer, Int, Unit> so it can stand where a
 * composable lambda body is expected. Each constructor fixes opcode and stores its arguments in
 * shared untyped fields, and invoke reads opcode to cast subject and callback back and call
 * ThinkingBlock or MessageContent.
 */
package app.chat.intent

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import markdown.MarkdownParagraph
import message.MessageContent
import thinking.ThinkingBlock

class SwitchLambda : Function2<Composer, Int, Unit> {
    val opcode: Int
    val subject: Any
    val colorArgb: Long
    val flags: Int
    val callback: Function<*>

    /**
     * marker is accepted but not stored.
     */
    constructor(name: String, colorArgb: Long, flags: Int, onSelected: () -> Unit, marker: Int) {
        opcode = 0
        subject = name
        this.colorArgb = colorArgb
        this.flags = flags
        callback = onSelected
    }

    constructor(paragraph: MarkdownParagraph, colorArgb: Long, onLinkClick: (String) -> Unit, changed: Int) {
        opcode = 1
        subject = paragraph
        this.colorArgb = colorArgb
        callback = onLinkClick
        flags = changed
    }

    /**
     * The caller's changed value is ignored; branch 0 always passes 49, branch 1 passes flags or
     * 1, e.g. 4 becomes 5.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (opcode) {
            0 -> {
                val localName = subject as String
                val localOnSelected = callback as () -> Unit
                ThinkingBlock(
                    localName,
                    colorArgb,
                    flags,
                    localOnSelected,
                    composer,
                    updateChangedFlags(49),
                )
            }
            else -> {
                val localParagraph = subject as MarkdownParagraph
                val localOnLinkClick = callback as (String) -> Unit
                MessageContent(
                    localParagraph,
                    colorArgb,
                    localOnLinkClick,
                    composer,
                    updateChangedFlags(flags or 1),
                )
            }
        }
    }
}
