/*
 * Holds the arguments of one developerSettingsItem call and replays that call when invoked with a
 * Composer, so the item can be drawn again with the same badge, colors, click handler and
 * modifier.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// Restart block of a recompose scope: re-runs developerSettingsItem with the captured arguments.
internal class DeveloperSettingsEntry(
    private val badgeCount: Int?,
    private val backgroundColor: Long,
    private val contentColor: Long,
    private val onClick: () -> Unit,
    private val modifier: Modifier,
    changed: Int,
) : (Composer, Int) -> Unit {
    /**
     * The changed value passed to invoke is not forwarded; a fixed mask from W.d_2.M is passed
     * instead.
     */
    override fun invoke(composer: Composer, changed: Int) {
        SettingsComponents.developerSettingsItem(
            badgeCount = badgeCount,
            backgroundColor = backgroundColor,
            contentColor = contentColor,
            onClick = onClick,
            modifier = modifier,
            composer = composer,
            changed = W.d_2.M(200113),
        )
    }
}
