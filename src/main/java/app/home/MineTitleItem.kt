/*
 * Emits the localized section heading for StringKey.NoteAppHomeViewMine as a lazy list item
 * through HomeScreenComponents.SectionTitle. It skips when the change flags allow and never reads
 * the item scope.
 */
package app.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.i18n.StringKey

internal object MineTitleItem : Function3<LazyItemScope, Composer?, Int, Unit> {

    override fun invoke(scope: LazyItemScope, composer: Composer?, changed: Int) {
        // Skips only when the flags masked with 0x51 equal 16 and the composer is skipping.
        if ((changed and 0x51) == 16 && composer!!.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // invoke is not composable, so the title is a composable lambda run with this composer.
        val content: @Composable () -> Unit = {
            HomeScreenComponents.SectionTitle(stringResource(StringKey.NoteAppHomeViewMine))
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer!!, 0)
    }
}
