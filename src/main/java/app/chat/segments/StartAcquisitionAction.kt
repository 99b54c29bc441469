package app.chat.segments

import android.content.Context
import androidx.compose.runtime.MutableState
import app.core.PlaybookAcquisitionManager
import app.settings.SettingsClickAction

/**
 * The get dialog's OK on a template's detail page (ShareActionCallback branch 8): closes the dialog and gets the
 * template through PlaybookAcquisitionManager ([insufficientCoins] runs when the coins are too few).
 */
class StartAcquisitionAction(
    private val manager: PlaybookAcquisitionManager,
    private val context: Context,
    private val templateId: String,
    private val insufficientCoins: SettingsClickAction,
    private val showConfirmDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The confirm dialog is closed before acquisition begins.
        showConfirmDialog.value = false
        PlaybookAcquisitionManager.startAcquisition(
            manager,
            context,
            templateId,
            insufficientCoins,
        )
    }
}
