/*
 * Adapts a PasswordVerificationViewModel to a no-argument callback; every actionId, including 0,
 * calls verifyPassword.
 */
package com.selvedex.macaron.ui.components

import com.selvedex.macaron.ui.viewmodels.PasswordVerificationViewModel

class PasswordViewModelAction(
    private val passwordViewModel: PasswordVerificationViewModel,
    private val actionId: Int
) : Function0<Unit> {
    override fun invoke() {
        when (actionId) {
            0 -> passwordViewModel.verifyPassword()
            else -> passwordViewModel.verifyPassword()
        }
    }
}
