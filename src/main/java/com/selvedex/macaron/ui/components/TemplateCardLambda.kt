/*
 * Keeps the arguments of one TemplateItem call so it can be repeated as a (Composer, Int)
 * callback. invoke passes them in order with a fixed 86 inserted between isSelected and index. It
 * then passes flags with bit 0 set and extraFlags, each run through updateChangedFlags, and passes
 * defaults unchanged.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class TemplateCardLambda(
    val templateId: String,
    val timestamp: Long,
    val title: String?,
    val subtitle: String?,
    val isSelected: Boolean,
    val index: Int,
    val isLocked: Boolean,
    val backgroundColor: Long,
    val textColor: Long,
    val shape: o0.x_2,
    val contentPadding: F.Q,
    val onClick: () -> Unit,
    val onAction: (Int) -> Unit,
    val modifier: Modifier,
    val flags: Int,
    val extraFlags: Int,
    val defaults: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        TemplateItem(
            templateId,
            timestamp,
            title,
            subtitle,
            isSelected,
            86,
            index,
            isLocked,
            backgroundColor,
            textColor,
            shape,
            contentPadding,
            onClick,
            onAction,
            modifier,
            composer,
            updateChangedFlags(flags or 1),
            updateChangedFlags(extraFlags),
            defaults,
        )
    }
}
