/*
 * Composable wrapper that passes its arguments by name to ReferralCodeContent.ReferralCodeDialog.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selvedex.macaron.ui.screens.invitation.ReferralCodeStatus

/**
 * Shows the referral code dialog for the given status with its callbacks.
 */
@Composable
fun StatusDialogLambda(
    status: ReferralCodeStatus,
    onDismiss: () -> Unit,
    onSubmit: (String) -> Unit,
    onDiscordTap: () -> Unit,
    onCheckReferralStatus: () -> Unit,
    modifier: Modifier,
    code: String,
) {
    // Every argument keeps its name except code, which is forwarded as the dialog's currentCode
    // parameter.
    ReferralCodeContent.ReferralCodeDialog(
        status = status,
        onDismiss = onDismiss,
        onSubmit = onSubmit,
        onDiscordTap = onDiscordTap,
        onCheckReferralStatus = onCheckReferralStatus,
        modifier = modifier,
        currentCode = code,
    )
}
