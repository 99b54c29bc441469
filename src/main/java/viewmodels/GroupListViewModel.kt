package viewmodels

import androidx.lifecycle.viewModelScope
import chat.message.GroupInfo
import com.selvedex.macaron.ui.viewmodels.ChatListViewModel
import com.selvedex.macaron.ui.viewmodels.joinGroupByAccessCode
import kotlinx.coroutines.launch

/**
 * The model of the join-by-code sheet (GroupChatCodeSheetContent): a submitted code is looked up
 * through the chat list's view model (GET /group-chats/access-code), which also keeps the sheet's
 * loading flag (isJoiningGroup). The group found and whether the user is already in it go to
 * [onJoined]; a failure's message goes to [onError].
 */
class GroupListViewModel(
    private val chatListViewModel: ChatListViewModel,
    private val onJoined: (GroupInfo, Boolean) -> Unit,
    private val onError: (String) -> Unit
) {
    fun onSubmit(accessCode: String) {
        chatListViewModel.viewModelScope.launch {
            chatListViewModel.joinGroupByAccessCode(accessCode, onJoined, onError)
        }
    }
}
