/*
 * Handles a chat resource callback chosen by index. Index 0 adds a picked project as a referenced
 * resource; any other index removes a referenced resource from the selection. The argument is cast
 * by index, so index 0 must receive a ChatResourceItem and any other index a ReferencedResource.
 */
package app.ui.compose

import app.resources.ChatResourceItem
import app.modal.ToastHelper
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.models.ReferencedResource
import com.selvedex.macaron.shared.models.ResourceType
import com.selvedex.macaron.ui.viewmodels.ChatInputViewModel

class ReferenceItemHandler(
    val chatInputViewModel: ChatInputViewModel,
    val actionIndex: Int
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when {
            actionIndex == 0 -> {
                val resource = it as ChatResourceItem
                val viewModel = chatInputViewModel
                // While the listener's loading flag is true, the add is refused with a toast. A
                // null listener or null loading counts as not loading. The picker is hidden in
                // both branches.
                if (viewModel.listener?.loading?.value == true) {
                    println("🚫 [ChatInputViewModel] ProjectGenerationCardView正在顯示，不允許添加資源")
                    ToastHelper.show(StringManager.getString(StringKey.AgentChatViewMaxedOut))
                    viewModel.hideMiniappPicker()
                } else {
                    val referencedResource = ReferencedResource(
                        resource.id,
                        resource.name,
                        resource.description.takeIf { it.isNotEmpty() },
                        ResourceType.PROJECT
                    )
                    viewModel.addMiniappResource(referencedResource)
                    viewModel.hideMiniappPicker()
                }
            }
            else -> {
                val resource = it as ReferencedResource
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickChatReferenceDelete(resource.id))
                // Works on a copy and then assigns a new list, so observers of the value see a
                // change. Every entry with the same id is removed, and nothing changes if none
                // matches.
                val current = chatInputViewModel.mutableSelectedResources.value.toMutableList()
                current.removeAll { it.id == resource.id }
                chatInputViewModel.mutableSelectedResources.value = current
                // Runs after the new selection list is stored.
                chatInputViewModel.updateHasResources()
            }
        }
    }
}
