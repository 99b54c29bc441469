/*
 * Supplies one pager page's content: invoke fetches items[index], casts it to ProductLoadedState
 * and draws its Content with the stored start and end offsets.
 */
package app.home.banner

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function4

class PagerPage(
    val items: List<Any?>,
    val startOffset: Float,
    val endOffset: Float
) : Function4<PagerScope, Int, Composer, Int, Unit> {
    override fun invoke(pagerScope: PagerScope, index: Int, composer: Composer, changed: Int) {
        val item = items.get(index) as ProductLoadedState
        val end = this.endOffset
        item.Content(startOffset, end, composer, 0)
    }
}
