/*
 * Holds the arguments for a passcode sheet and, when invoked as a (Composer?, Int) function,
 * forwards them all to PasscodeScreens.showPasscodeSheet.
 */
package app.daldenix.link

import app.auth.ModalActionLambda
import com.selvedex.macaron.shared.network.models.GetProjectShareStatusReplyIconRgb
import runtime.ComposeUtils
import runtime.Composer

class ShareSheetRenderer(
    val projectId: String,
    val passcode: String,
    val logoUrl: String,
    val iconRgb: GetProjectShareStatusReplyIconRgb?,
    val enabled: Boolean,
    val onDismiss: () -> Unit,
    val onCopy: ModalActionLambda,
    val changed: Int,
) : Function2<Composer?, Int, Unit> {
    /**
     * The changed argument passed here is ignored; the stored changed value, with its lowest bit
     * set (0 becomes 1, 6 becomes 7), goes through ComposeUtils.updateChangedFlags.
     */
    override fun invoke(composer: Composer?, changed: Int) {
        PasscodeScreens.showPasscodeSheet(
            projectId = projectId,
            passcode = passcode,
            logoUrl = logoUrl,
            iconRgb = iconRgb,
            enabled = enabled,
            onDismiss = onDismiss,
            onCopy = onCopy,
            composer = composer,
            changed = ComposeUtils.updateChangedFlags(this.changed or 1),
        )
    }
}
