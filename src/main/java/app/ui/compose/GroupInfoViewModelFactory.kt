/*
 * Builds one of four group view models for the given Application and GroupInfo. The choice comes
 * from the variant fixed at construction, not from the requested class: 0 gives
 * GroupChatDetailViewModel, 1 GroupChatViewModel, 2 GroupChatPreviewViewModel, and any other value
 * GroupEditViewModel.
 */
package app.ui.compose

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selvedex.macaron.ui.viewmodels.GroupChatDetailViewModel
import com.selvedex.macaron.ui.viewmodels.GroupChatPreviewViewModel
import com.selvedex.macaron.ui.viewmodels.GroupChatViewModel
import com.selvedex.macaron.ui.viewmodels.GroupEditViewModel
import chat.message.GroupInfo

class GroupInfoViewModelFactory(
    val application: Application,
    val groupInfo: GroupInfo,
    val variant: Int
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when (variant) {
            0 -> {
                // isAssignableFrom passes when modelClass is the chosen view model or one of its
                // supertypes, such as ViewModel. Requesting any other class with this variant
                // throws IllegalArgumentException instead of returning a mismatched instance.
                if (!modelClass.isAssignableFrom(GroupChatDetailViewModel::class.java)) {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
                GroupChatDetailViewModel(application, groupInfo) as T
            }
            1 -> {
                if (!modelClass.isAssignableFrom(GroupChatViewModel::class.java)) {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
                GroupChatViewModel(application, groupInfo) as T
            }
            2 -> {
                if (!modelClass.isAssignableFrom(GroupChatPreviewViewModel::class.java)) {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
                GroupChatPreviewViewModel(application, groupInfo) as T
            }
            else -> {
                if (!modelClass.isAssignableFrom(GroupEditViewModel::class.java)) {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
                GroupEditViewModel(application, groupInfo) as T
            }
        }
    }
}
