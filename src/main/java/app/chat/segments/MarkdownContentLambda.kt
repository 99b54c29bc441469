/*
 * Restart callback for a segment list: when Compose re-runs this scope, it calls
 * SegmentList.render again with the captured arguments.
 */
package app.chat.segments

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/**
 * 分段内容重组时的重启回调，转发到 SegmentList.render
 */
class MarkdownContentLambda(
    val segments: List<MessageSegment>,
    val highlighted: Boolean,
    val modifier: Modifier,
    val onClick: (String) -> Unit,
    val changed: Int,
    val defaults: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // The incoming Int is ignored; `changed or 1` sets the force bit so the restarted call
        // runs instead of being skipped.
        SegmentList.render(segments, highlighted, modifier, onClick, p1, updateChangedFlags(changed or 1), defaults)
    }

}
