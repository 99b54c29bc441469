/*
 * Captures every argument of one TemplateCard call, including two changed masks and a default
 * mask, and replays that call when invoked with a Composer. The stored values are passed through
 * unchanged, except for the first changed mask.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

// Restart block of a recompose scope: re-runs TemplateCard with the captured arguments.
internal class TemplateCardContent(
    private val templateId: String,
    private val timestamp: Long,
    private val title: String,
    private val subtitle: String,
    private val isEnabled: Boolean,
    private val minCount: Int,
    private val maxCount: Int,
    private val isSelected: Boolean,
    private val startColor: Long,
    private val endColor: Long,
    private val backgroundColor: Color?,
    private val shape: F.Q,
    private val onClick: () -> Unit,
    private val onChange: (Int) -> Unit,
    private val modifier: Modifier,
    private val changedBits: Int,
    private val changedBits2: Int,
    private val defaultBits: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Bit 0 is set on changedBits before it goes to W.d_2.M, so 6 becomes 7 and 7 stays 7.
        // changedBits2 is passed without that change, and defaultBits is handed over as is. The
        // changed value given to invoke is not used.
        TemplateComponents.TemplateCard(
            templateId = templateId,
            timestamp = timestamp,
            title = title,
            subtitle = subtitle,
            isEnabled = isEnabled,
            minCount = minCount,
            maxCount = maxCount,
            isSelected = isSelected,
            startColor = startColor,
            endColor = endColor,
            backgroundColor = backgroundColor,
            shape = shape,
            onClick = onClick,
            onChange = onChange,
            modifier = modifier,
            composer = composer,
            changed = W.d_2.M(changedBits or 1),
            changed1 = W.d_2.M(changedBits2),
            defaultMask0 = defaultBits,
        )
    }
}
