/*
 * Draws one of two fixed lazy-list rows chosen by mode. The companion holds the two shared
 * instances, so callers reuse them rather than building new ones.
 */
package app.state

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ItemContentLambda(private val mode: Int) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Any nonzero mode, not only 1, gives the 50dp spacer.
        if (mode != 0) {
            Spacer(Modifier.height(50.dp))
        } else {
            // Mode 0 centres a 24dp spinner with a 2dp stroke inside a full-width box padded 16dp
            // on every side.
            Box(
                modifier = Modifier.fillMaxWidth(1.0f).padding(16.dp),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
            }
        }
    }

    companion object {
        // Loading indicator row.
        val Loading = ItemContentLambda(0)

        // Empty space at the end of the list.
        val BottomSpacer = ItemContentLambda(1)
    }
}
