package com.selvedex.macaron.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.conversation.GroupInfoRepository
import chat.GroupInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * View model for editing a group's title, description and avatar
 */
class GroupEditViewModel(application: Application, initialGroupInfo: GroupInfo) : AndroidViewModel(application) {

    /**
     * These are the original values that updateHasChanges compares against. They are never edited.
     */
    val groupInfo = initialGroupInfo

    val tag = "GroupEditViewModel"

    val repository = GroupInfoRepository.getInstance(application)

    // Edit state
    val mutableTitle = MutableStateFlow(initialGroupInfo.title)
    val title = mutableTitle.asStateFlow()

    /**
     * A null description becomes "" here and in updateHasChanges, so null versus empty never
     * counts as a change.
     */
    val mutableDescription = MutableStateFlow(initialGroupInfo.description ?: "")
    val description = mutableDescription.asStateFlow()

    // Avatar state
    val mutableAvatar = MutableStateFlow(initialGroupInfo.avatarUrl)
    val avatar = mutableAvatar.asStateFlow()

    // Avatar selection state
    val mutableSelectedAvatar = MutableStateFlow<String?>(null)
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
        // All three flags are recomputed on each call, so undoing an edit clears hasChanges again.
        val titleChanged = mutableTitle.value != groupInfo.title
        val descriptionChanged = mutableDescription.value != (groupInfo.description ?: "")
        val avatarChanged = mutableAvatar.value != groupInfo.avatarUrl

        mutableHasChanges.value = titleChanged || descriptionChanged || avatarChanged
    }
}
