package com.selvedex.macaron.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.conversation.GroupInfoRepository
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.viewModelScope
import chat.message.GroupInfo
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.GroupChat
import com.selvedex.macaron.shared.network.models.ModifyGroupChatRequest
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * View model for editing a group's title, description and avatar
 */
class GroupEditViewModel(application: Application, initialGroupInfo: GroupInfo) : AndroidViewModel(application) {

    /**
     * This is the baseline for change detection and is never replaced after a save, so hasChanges
     * keeps comparing against the values the screen opened with.
     */
    val groupInfo = initialGroupInfo

    val tag = "GroupEditViewModel"

    val repository = GroupInfoRepository.getInstance(application)

    // Edit state
    val mutableTitle = MutableStateFlow(initialGroupInfo.title)
    val title = mutableTitle.asStateFlow()

    /**
     * A null description becomes "", and updateHasChanges uses the same mapping, so an untouched
     * empty field does not count as a change.
     */
    val mutableDescription = MutableStateFlow(initialGroupInfo.description ?: "")
    val description = mutableDescription.asStateFlow()

    // Avatar state
    val mutableAvatar = MutableStateFlow(initialGroupInfo.avatarUrl)
    val avatar = mutableAvatar.asStateFlow()

    // Avatar selection state
    val mutableSelectedAvatar = MutableStateFlow<String?>(null)
    /**
     * Holds the picked image's URI as a string, apart from avatar, which only takes the server
     * URL; a failed upload clears it back to null.
     */
    val selectedAvatar = mutableSelectedAvatar.asStateFlow()

    // Change detection
    val mutableHasChanges = MutableStateFlow(false)
    val hasChanges = mutableHasChanges.asStateFlow()

    // Loading/saving state
    val mutableSaving = MutableStateFlow(false)
    val saving = mutableSaving.asStateFlow()

    val mutableLoading = MutableStateFlow(false)
    val loading = mutableLoading.asStateFlow()

    val mutableErrorMessage = MutableStateFlow<String?>(null)
    val errorMessage = mutableErrorMessage.asStateFlow()

    /**
     * Check if any changes have been made
     */
    fun updateHasChanges() {
        // Compares the untrimmed edits, so "Team " against "Team" counts as a change even though
        // saveGroupInfo trims it before sending.
        val titleChanged = mutableTitle.value != groupInfo.title
        val descriptionChanged = mutableDescription.value != (groupInfo.description ?: "")
        val avatarChanged = mutableAvatar.value != groupInfo.avatarUrl

        mutableHasChanges.value = titleChanged || descriptionChanged || avatarChanged
    }

    fun updateGroupName(name: String) {
        mutableTitle.value = name
        updateHasChanges()
    }

    fun updateDescription(text: String) {
        mutableDescription.value = text
        updateHasChanges()
    }

    /** Uploads the picked image (POST /users/upload); the new URL becomes the avatar. */
    fun uploadAvatar(context: Context, imageUri: Uri) {
        // Set before the upload starts; uploadAvatarCoroutine sets avatar only on success.
        mutableSelectedAvatar.value = imageUri.toString()
        viewModelScope.launch { uploadAvatarCoroutine(this@GroupEditViewModel, context, imageUri) }
    }

    /**
     * Saves the name, description and avatar (POST /group-chats/{id}) and the local copy of the
     * group; [onSaved] runs after a successful save, a failure goes to errorMessage.
     */
    fun saveGroupInfo(onSaved: () -> Unit) {
        val groupChatId = groupInfo.groupChatId
        // Returns silently, with no error message, when the group has no chat id or a save is
        // already marked as running.
        if (groupChatId.isNullOrEmpty() || mutableSaving.value) return
        viewModelScope.launch {
            mutableSaving.value = true
            mutableErrorMessage.value = null
            try {
                // The trimmed title is used both in the request and in the local copy, so the two
                // stay equal.
                val title = mutableTitle.value.trim()
                // A null avatar is sent as "", while the local copy keeps it null.
                val response = GroupChat(NetworkManager.shared).ModifyGroupChat(
                    ModifyGroupChatRequest(
                        groupChatId = groupChatId,
                        groupName = title,
                        groupAvatar = mutableAvatar.value ?: "",
                        description = mutableDescription.value.trim()
                    )
                )
                if (response.success) {
                    repository.saveGroupInfoLocally(
                        groupInfo.copy(title = title, description = mutableDescription.value.trim(), avatarUrl = mutableAvatar.value),
                        groupInfo.imGroupId
                    )
                    Log.d(tag, "Group info saved: $title")
                    // Saving is cleared before onSaved runs, so the callback sees the finished
                    // state.
                    mutableSaving.value = false
                    onSaved()
                } else {
                    // An empty server message is replaced by "Save failed".
                    mutableErrorMessage.value = response.message.ifEmpty { "Save failed" }
                    mutableSaving.value = false
                }
            } catch (e: Exception) {
                Log.e(tag, "Save group info failed", e)
                mutableErrorMessage.value = "Save failed: ${e.message}"
                mutableSaving.value = false
            }
        }
    }
}
