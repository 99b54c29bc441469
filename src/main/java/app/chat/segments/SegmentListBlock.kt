package app.chat.segments

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import message.InlineSegment

class SegmentListBlock(
    val elements: List<InlineSegment>,
    @Suppress("UNUSED_PARAMETER") changed: Int,
    val color: Color, val fromUser: Boolean
) : (Composer, Int) -> Unit {
    /**
     * Each call renders the stored elements with the stored color, into the given composer: invoke
     * itself is not composable, so the rendering is a composable lambda run with this composer and
     * flags (as BrowserScreenContent runs its content).
     */
    override fun invoke(composer: Composer, flags: Int) {
        val content: @Composable () -> Unit = { MessageBubbles.renderSegments(elements, color, fromUser) }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer, flags)
    }
}
