/*
 * Fills a lazy grid with a share-button header, one cell per project item and, when showFooter is
 * set, a loading footer. Each slot is wrapped with composableLambdaInstance under its own fixed
 * key. The per-item key, content type and content come from separate mapper objects built over the
 * same items list.
 */
package app.home

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import app.chat.intent.ComposeItemLambda
import app.chat.intent.ListItemMapper
import app.navigation.ContextCallbackLambda
import app.auth.ActionDispatcher
import app.state.ResultMapper
import app.ui.compose.ComposeContentLambda2
import app.projectlist.ProjectGridItem
import app.dispatch.ActionDispatcher as ProjectLongPressDispatcher
import com.selvedex.macaron.shared.models.AppItemData

internal class ProjectGridContent(
    private val items: List<AppItemData>,
    private val showFooter: Boolean,
    private val onShareButtonClick: ActionDispatcher,
    private val onProjectClick: ContextCallbackLambda,
    private val onProjectLongPress: ProjectLongPressDispatcher,
    private val loading: Boolean
) : Function1<LazyGridScope, Unit> {

    override fun invoke(receiver: LazyGridScope) {
        val items = items
        val onShareButtonClick = onShareButtonClick
        val onProjectClick = onProjectClick
        val onProjectLongPress = onProjectLongPress
        val grid: LazyGridScope = receiver
        // The header is added first, so grid index 0 is always the header and the project items
        // start at index 1.
        receiver.item(
            content = composableLambdaInstance(
                2145543214,
                true,
                ComposeContentLambda2(4, onShareButtonClick)
            ) as @Composable LazyGridItemScope.() -> Unit
        )
        // Keys are produced through ProjectGridItem with this selector and must be unique across
        // items, or the lazy grid rejects them.
        val keySelector = ResultMapper(1)
        val itemKey = ProjectGridItem(8, keySelector, items)
        val contentType = ListItemMapper(6, items, NullFunction1)
        val itemContent = composableLambdaInstance(
            699646206,
            true,
            ComposeItemLambda(items, onProjectClick, onProjectLongPress, 3)
        )
        grid.items(
            count = items.size,
            key = itemKey,
            contentType = contentType,
            itemContent = itemContent as @Composable LazyGridItemScope.(Int) -> Unit
        )
        // The footer comes last: with 5 items it sits at index 6, after the header and items 1 to
        // 5. Its spinner shows only while loading is true.
        if (showFooter) {
            val footer = ProjectScreenSlots(loading, 0)
            receiver.item(
                content = composableLambdaInstance(-313914381, true, footer) as @Composable LazyGridItemScope.() -> Unit
            )
        }
    }
}
