/*
 * Serves as one callback type for two result paths, choosing its behaviour by the mode fixed at
 * construction and writing results into the two state holders it was given.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.runtime.MutableState
import com.selvedex.macaron.shared.network.models.GetProjectShareStatusReply

// Mode 0 applies a share status reply; any other mode stores an edited passcode and clears the error flag.
class ShareStatusUpdater(
    val mode: Int,
    val topicData: MutableState<Any?>,
    val loadingState: MutableState<Any?>
) : (Any?) -> Unit {
    override fun invoke(reply: Any?) {
        when (mode) {
            0 -> {
                // The cast throws if mode 0 receives anything other than a share status reply.
                reply as GetProjectShareStatusReply
                // Without template data only the icon fields are set and the rest keep their
                // PublishData defaults; needInitPermission is true only when the template is open
                // but not current.
                val data = reply.templateData?.let {
                    PublishData(
                        isPublished = it.isOpen,
                        inviteCode = it.passcode,
                        allowImport = it.isOpen,
                        needInitPermission = it.isOpen && !it.isCurrent,
                        icon = reply.icon,
                        iconRgb = reply.iconRgb
                    )
                } ?: PublishData(
                    icon = reply.icon,
                    iconRgb = reply.iconRgb
                )
                topicData.value = data
                loadingState.value = DefaultComponentSingleton
            }
            else -> {
                topicData.value = reply as String
                loadingState.value = false
            }
        }
    }
}
