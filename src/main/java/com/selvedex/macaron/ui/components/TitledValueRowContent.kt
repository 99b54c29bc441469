/*
 * Keeps the title, value, enabled flag, click handler and modifier of one settingsCard call and
 * repeats that call whenever it is invoked with a Composer.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// Restart block of a recompose scope: re-runs settingsCard with the captured arguments.
internal class TitledValueRowContent(
    private val title: String,
    private val value: String,
    private val isEnabled: Boolean,
    private val onClick: () -> Unit,
    private val modifier: Modifier,
    private val changedBits: Int,
    private val defaultBits: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Bit 0 is forced on in changedBits before conversion, so 4 becomes 5, while defaultBits
        // goes through unchanged.
        SettingsComponents.settingsCard(
            title = title,
            value = value,
            isEnabled = isEnabled,
            onClick = onClick,
            modifier = modifier,
            composer = composer,
            changed = W.d_2.M(changedBits or 1),
            defaultMask0 = defaultBits,
        )
    }
}
