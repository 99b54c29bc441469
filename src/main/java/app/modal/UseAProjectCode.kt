/*
 * Modal state built by showUseAProjectCode; the logo colour may be null, and dismissing runs a
 * no-op handler.
 */
package app.modal

import com.selvedex.macaron.shared.network.models.GetProjectShareStatusReplyIconRgb

data class UseAProjectCode(
    val projectId: String,
    val passcode: String,
    val logoUrl: String,
    val logoRgb: GetProjectShareStatusReplyIconRgb?,
    val callbacks: CommonCallbacks
) : ModalType()
