/*
 * Draws one version item as VersionItemRow when mode is 0, or as VersionActionRow for any other
 * mode. Both get the same item, revert callback and modifier.
 */
package app.state

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.model.VersionItem

class ItemRevertLambda(
    private val item: VersionItem,
    private val onRevertClick: () -> Unit,
    private val modifier: Modifier,
    private val flags: Int,
    private val mode: Int
) {

    @Composable
    operator fun invoke() {
        if (mode == 0) {
            VersionHistoryUi.VersionItemRow(
                item,
                onRevertClick,
                modifier
            )
        } else {
            VersionHistoryUi.VersionActionRow(
                item,
                onRevertClick,
                modifier
            )
        }
    }
}
