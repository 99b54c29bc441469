package app.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import screens.ScreenContent

/**
 * Body of the settings page: a full-size box holding the scrolling list of settings entries,
 * padded below the status bar.
 */
class SettingsPageContent(
    val modifier: Modifier,
    val state: SettingsUiState,
    val model: () -> Unit,
    val callback: () -> Unit,
    val rateAction: () -> Unit,
    val context: Context,
    val secondCallback: () -> Unit
) : Function2<Any?, Any?, Any?> {
    override fun invoke(
        composerObject: Any?,
        changedObject: Any?,
    ): Any? {
        val composer = composerObject as Composer
        // This lambda has two parameters, so it checks mask 0xb against 2. The three-parameter
        // entries check 0x51 against 16.
        if (((changedObject as Number).toInt() and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // invoke itself is not composable, so the page is a composable lambda run with this
            // composer.
            val content: @Composable () -> Unit = {
                // The same fill is used for both the box and the list below.
                // The given modifier is filled first. In the padding only the bottom value, 50,
                // is non-zero.
                Box(modifier.fillMaxSize().padding(bottom = 50.dp)) {
                    // The top offset is the status bar height plus 10, so a status bar of 24 gives
                    // 34. ScreenContent receives every constructor value plus 2.
                    LazyColumn(
                        Modifier.fillMaxSize().padding(
                            top = WindowInsets.statusBars.asPaddingValues().calculateTopPadding() + 10.dp
                        ),
                        contentPadding = PaddingValues(bottom = 34.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        content = ScreenContent(state, model, callback, rateAction, context, secondCallback, 2)
                    )
                }
            }
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit).invoke(composer, 0)
        }
        return Unit
    }
}
