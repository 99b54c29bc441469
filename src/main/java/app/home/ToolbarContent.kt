/*
 * Provides three toolbar pieces behind one class, selected by kind and exposed as shared companion
 * instances. Kind 0 is an icon button wired to ActionDispatcher(14) with ListItemIconsPlaceholder
 * as its content, kind 1 is the home empty-state content, and kind 2 is a 20 dp black back-arrow
 * icon. Each branch first checks the change flags and skips its group when they allow.
 */
package app.home

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.auth.ActionDispatcher

internal class ToolbarContent(private val kind: Int) : Function3<Any, Composer?, Int, Unit> {

    companion object {
        /**
         * The instances match kinds 0, 1 and 2 in order; any other kind also falls into the arrow
         * branch.
         */
        val backInstance = ToolbarContent(0)
        val itemInstance = ToolbarContent(1)
        val buttonInstance = ToolbarContent(2)
    }

    override fun invoke(scope: Any, composer: Composer?, changed: Int) {
        when (kind) {
            0 -> {
                if ((changed and 0x51) == 16 && composer!!.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                IconButton(onClick = ActionDispatcher(14), content = ListItemIconsPlaceholder)
            }
            1 -> {
                if ((changed and 0x51) == 16 && composer!!.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                // The scope is unused; the composer is passed straight through with flags of 0.
                HomeScreenComponents.EmptyStateContent(composer, 0)
            }
            else -> {
                if ((changed and 0x51) == 16 && composer!!.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                Icon(
                    Icons.Filled.ArrowBack,
                    "\u8fd4\u56de",
                    Modifier.size(20.dp),
                    Color.Black
                )
            }
        }
    }
}
