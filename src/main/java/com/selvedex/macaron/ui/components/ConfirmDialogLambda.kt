/*
 * Stores the arguments of one ConfirmDialog call so a (Composer, Int) callback can repeat that
 * call, passing the stored flags with bit 0 set through updateChangedFlags.
 */
package com.selvedex.macaron.ui.components

import app.chat.segments.ShareActionCallback
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ConfirmDialogLambda(
    val show: Boolean,
    val coinAmount: Long,
    val onConfirm: ShareActionCallback,
    val onDismiss: () -> Unit,
    val flags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        ConfirmDialog(show, coinAmount, onConfirm, onDismiss, composer, updateChangedFlags(flags or 1))
    }
}
