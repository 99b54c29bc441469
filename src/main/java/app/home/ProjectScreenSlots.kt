/*
 * Holds two composable slot bodies selected by kind. Kind 0 is the grid footer. Any other kind is
 * a top-bar trailing area that can reserve a 48 dp gap before delegating to
 * AppTopBarContent.trailingActions. Both check the change flags so that an unchanged call can skip
 * its group.
 */
package app.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.ui.components.AppTopBarContent

internal class ProjectScreenSlots(
    private val showLoading: Boolean,
    private val kind: Int
) : Function3<Any, Composer?, Int, Unit> {

    override fun invoke(
        scope: Any,
        composer: Composer?,
        changed: Int
    ) {
        when (kind) {
            0 -> {
                if ((changed and 0x51) == 16 && composer!!.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                // Grid footer; shows a spinner and label while the next page loads.
                Box(
                    Modifier.fillMaxWidth().height(80.dp),
                    contentAlignment = Alignment.Center
                ) {
                    if (showLoading) {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(24.dp),
                                color = Color(4287407915L),
                                strokeWidth = 2.dp
                            )
                            Text(
                                "Loading more...",
                                color = Color.Gray,
                                fontSize = 12.sp
                            )
                        }
                    }
                }
            }
            else -> {
                var changed = changed
                // If the caller left the scope bits empty, they are filled in: 4 when the composer
                // sees a different scope instance and 2 when the instance is the same.
                if ((changed and 14) == 0) {
                    changed = changed or if (composer!!.changedInstance(scope)) 4 else 2
                }
                // Example: an incoming 16 with an unchanged scope becomes 18, and 18 masked with
                // 0x5b is 18, so a skipping composer ends the group. A changed scope gives 20,
                // which masks to 16 and so always draws.
                if ((changed and 0x5b) == 18 && composer!!.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                if (showLoading) {
                    Spacer(Modifier.size(48.dp))
                }
                // Only the scope bits are forwarded, so trailingActions learns whether the scope
                // changed and nothing else.
                AppTopBarContent.trailingActions.invoke(scope, composer!!, changed and 14)
            }
        }
    }
}
