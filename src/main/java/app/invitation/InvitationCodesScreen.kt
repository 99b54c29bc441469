package app.invitation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

/**
 * Route "invitation_codes": the user's own referral code to copy and a friend's code to enter for
 * the joining reward, as the invitation page shows them (InvitationScreen's referral card, code
 * row, ReferralCodeEntry and toasts).
 */
@Composable
fun InvitationCodesScreen(navController: NavHostController) {
    InvitationScreen(
        onNavigateBack = { navController.popBackStack() },
        onNavigateToInvitationCodes = {},
    )
}
