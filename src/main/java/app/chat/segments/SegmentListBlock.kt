package app.chat.segments

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import message.InlineSegment

class SegmentListBlock(
    val elements: List<InlineSegment>,
    @Suppress("UNUSED_PARAMETER") changed: Int,
    val color: Color, val fromUser: Boolean
) : (Composer, Int) -> Unit {
    /**
     * Each call renders the stored elements with the stored color; the composer and flags
     * arguments are not passed on.
     */
    override fun invoke(composer: Composer, flags: Int) {
        MessageBubbles.renderSegments(elements, color, fromUser)
    }
}
