/*
 * Captures the arguments of one popupDialog call so a (Composer, Int) callback can repeat it;
 * invoke passes them in order, sets bit 0 of flags before updateChangedFlags, and passes defaults
 * unchanged.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class DialogLambda(
    val visible: Boolean,
    val onDismissRequest: () -> Unit,
    val backgroundColor: Long,
    val modifier: Modifier,
    val content: e0.c_2,
    val flags: Int,
    val defaults: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        popupDialog(
            visible,
            onDismissRequest,
            backgroundColor,
            modifier,
            content,
            composer,
            updateChangedFlags(flags or 1),
            defaults,
        )
    }
}
