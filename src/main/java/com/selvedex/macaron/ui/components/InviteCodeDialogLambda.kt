/*
 * Holds every argument of ReferralCodeEntry so the call can be replayed later as a composable
 * lambda taking a Composer and an int.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * Wrapper class for lambda expressions that call ReferralCodeEntry composable.
 */
class InviteCodeDialogLambda(
    val inputCode: String,
    val onInputCodeChange: (String) -> Unit,
    val isLoading: Boolean,
    val canEditCode: Boolean,
    val onSubmit: (String) -> Unit,
    val onDismiss: () -> Unit,
    val onDiscordTap: () -> Unit,
    val changedFlags: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, realChanged: Int) {
        // OR-ing in 1 sets the lowest bit of the changed mask, the bit Compose restart lambdas set
        // to force the call to run. For example, stored flags of 0b100 become 0b101 before
        // conversion.
        val realChanged = updateChangedFlags(this.changedFlags or 1)
        ReferralCodeEntry(
            inputCode = inputCode,
            onInputCodeChange = onInputCodeChange,
            isLoading = isLoading,
            canEditCode = canEditCode,
            onSubmit = onSubmit,
            onDismiss = onDismiss,
            onDiscordTap = onDiscordTap,
            composer = composer,
            changedFlags = realChanged,
        )
    }
}
