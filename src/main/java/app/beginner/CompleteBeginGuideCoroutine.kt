/*
 * Records completion of the beginner guide with the analytics and auth managers, then invokes
 * type. Type is also called from the catch, so the caller continues whether or not recording
 * succeeds.
 */
package app.beginner

import com.selvedex.macaron.shared.managers.AppsFlyerManager
import com.selvedex.macaron.shared.managers.AuthManager

internal class CompleteBeginGuideCoroutine(
    val type: () -> Unit,
) {
    suspend operator fun invoke() {
        try {
            AppsFlyerManager.getInstance().completionTrialEvent()
            AuthManager.shared.completedBeginGuide()
            type()
        } catch (e: Exception) {
            type()
        }
    }
}
