/*
 * Draws one chat message bubble. The stored modifier gets a background with 18 dp rounded corners
 * and padding, and the blocks stack in a column 4 dp apart. Inline blocks go to
 * MessageBubbles.renderSegments as styled text, and markdown blocks go to
 * MarkdownRenderer.markdownBody along with the link callback. MessageBubbles.MessageBubble picks
 * the colors, builds an instance and invokes it right away with the current composer.
 */
package app.chat.segments

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import chat.message.InlineElements
import chat.message.MarkdownBlock
import chat.message.MessageBlock

/**
 * All six values are fixed at construction, so each invoke renders the same blocks in the same
 * colors, and different content needs a new instance.
 */
class BubbleContent(
    val modifier: Modifier,
    val backgroundColor: Color, val segments: List<MessageBlock>, val textColor: Color, val isUser: Boolean,
    val onLinkClick: (String) -> Unit
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        // invoke itself is not composable, so the bubble is a composable lambda run with this composer.
        val content: @Composable () -> Unit = {
        val bubbleModifier = modifier
            .background(
                backgroundColor,
                RoundedCornerShape(18.dp)
            )
            .padding(horizontal = 16.dp, vertical = 9.dp)
        // Bubble box
        Box(modifier = bubbleModifier, contentAlignment = Alignment.TopStart) {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.Start) {
                // Blocks render in list order. An empty list still draws a padded, colored bubble,
                // but with nothing inside it.
                for (segment in segments) {
                    // Only these two block types draw anything; a block of any other MessageBlock
                    // type adds nothing to the column.
                    when (segment) {
                        is InlineElements -> {
                            MessageBubbles.renderSegments(segment.elements, textColor, isUser)
                        }

                        is MarkdownBlock -> {
                            // Each two-character backslash-n sequence in the stored markdown
                            // becomes a real line break before parsing, so text holding a literal
                            // backslash-n between two words renders them on two lines.
                            MarkdownRenderer.markdownBody(segment.markdown.replace("\\n", "\n"), isUser, onLinkClick)
                        }
                    }

                }
            }
        }
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer, flags)
    }

}
