package app.modal

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.selvedex.macaron.MainActivity
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.network.models.GetProjectShareStatusReplyIconRgb
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * GlobalModalManager - Global modal manager
 */
object ModalManager {
    /**
     * Holds at most one modal. Each assignment replaces whatever is showing, and NoModal means
     * none.
     */
    @JvmField
    val state = MutableStateFlow<ModalType>(NoModal)
    /**
     * Read-only view for observers. Writes go through state or the show and clear methods.
     */
    @JvmField
    val stateFlow = state.asStateFlow()

    /** The live Activity used to dismiss the software keyboard before showing a modal. */
    @JvmField
    var activity: MainActivity? = null

    /** Sets the live Activity, or clears it with null when that Activity is destroyed. */
    fun setContext(activity: MainActivity?) {
        this.activity = activity
    }

    /** Close keyboard before showing a modal. */
    fun hideKeyboard() {
        // Without an attached activity this returns silently and the keyboard stays open.
        val act = activity ?: return
        try {
            // If the service cast fails, imm is null and both hide calls do nothing.
            val imm = act.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            val view = act.currentFocus
            // Without a focused view, the content root's window token is used instead.
            if (view != null) {
                imm?.hideSoftInputFromWindow(view.windowToken, 0)
            } else {
                val contentView = act.findViewById<android.view.View>(android.R.id.content)
                imm?.hideSoftInputFromWindow(contentView?.windowToken, 0)
            }
        } catch (e: Exception) {
            // Errors are logged and swallowed, so the caller still shows its modal.
            println("⚠️ GlobalModalManager: 隐藏键盘时出错: ${e.message}")
        }
    }

    /** Readies the screen for a modal that the caller then assigns to state: closes the keyboard. */
    fun prepareModal() {
        hideKeyboard()
    }

    /** Clear modal */
    fun clearModal() {
        // Any shown modal is replaced by NoModal, with no dismiss callback invoked here.
        state.value = NoModal
    }

    /** Show the given modal in place of any shown one */
    fun show(modal: ModalType) {
        hideKeyboard()
        state.value = modal
    }

    /** Show PushPermission modal */
    fun showPushPermission(onDismiss: () -> Unit) {
        hideKeyboard()
        state.value = PushPermission(CommonCallbacks(onDismiss))
    }

    /** Show ShareLinkPaste modal for a share link found on the clipboard */
    fun showShareLinkPaste(projectId: String, password: String, onSubmitSuccess: (String, String) -> Unit, onDismiss: () -> Unit) {
        hideKeyboard()
        state.value = ShareLinkPaste(projectId, password, ShareLinkPasteCallbacks(onSubmitSuccess, onDismiss))
    }

    /** Show ShareProject modal */
    fun showShareProject(projectId: String) {
        // Built as the onDismiss handler, so it must be callable as () -> Unit.
        val finalCallbacks: () -> Unit = {}

        // Close keyboard before showing modal
        hideKeyboard()

        state.value = ShareProject(projectId, CommonCallbacks(onDismiss = finalCallbacks))
    }

    /** Show UseAProjectCode modal */
    fun showUseAProjectCode(projectId: String, passcode: String, logoUrl: String, logoRgb: GetProjectShareStatusReplyIconRgb?) {
        val finalCallbacks: () -> Unit = {}

        // Close keyboard before showing modal
        hideKeyboard()

        state.value = UseAProjectCode(projectId, passcode, logoUrl, logoRgb, CommonCallbacks(onDismiss = finalCallbacks))
    }

    /** Show UpdateHistory modal */
    fun showUpdateHistory(projectId: String, onRevertSuccess: (Any?, Any?) -> Unit, onDismiss: () -> Unit) {
        hideKeyboard()
        // Caller-supplied lambdas are stored as given and not wrapped.
        state.value = UpdateHistory(projectId, UpdateHistoryCallbacks(onRevertSuccess, onDismiss))
    }

    /** Show ShareLink modal */
    fun showShareLink(onSubmitSuccess: (Any?, Any?) -> Unit, onDismiss: () -> Unit) {
        hideKeyboard()
        state.value = ShareLink(ShareLinkCallbacks(onSubmitSuccess, onDismiss))
    }

    /** Show PineconeShop modal, tracking the view when a source page is given */
    fun showAlmondTopUp(sourcePage: String) {
        val finalCallbacks: () -> Unit = {}
        hideKeyboard()
        // An empty sourcePage skips tracking, but the shop is still shown.
        if (sourcePage.isNotEmpty()) {
            MixpanelManager.shared.trackEvent(MixpanelEvent.ViewAlmondTopUp(sourcePage))
        }
        state.value = PineconeShop(CommonCallbacks(onDismiss = finalCallbacks))
    }
}
