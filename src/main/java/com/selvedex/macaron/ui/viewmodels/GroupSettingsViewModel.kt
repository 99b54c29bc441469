package com.selvedex.macaron.ui.viewmodels

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** Mute (do-not-disturb) state of a group and the error of the last lookup, if any. */
data class GroupMuteState(val isMuted: Boolean = false, val error: String? = null)

/** Group settings screen state; the IM mute lookup reports into [_isMuted]. */
class GroupSettingsViewModel : ViewModel() {
    val logTag = "GroupSettingsViewModel"

    @Suppress("PropertyName")
    val _isMuted = MutableStateFlow(GroupMuteState())
}
