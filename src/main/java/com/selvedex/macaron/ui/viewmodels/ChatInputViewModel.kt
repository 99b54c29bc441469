/*
 * Holds the chat input's state as read-only StateFlows, each backed by a private MutableStateFlow
 * that only this class writes. On creation it registers itself with the shared AgentChatManager,
 * and onCleared passes null back and drops the card view model reference. Text starts empty, with
 * the input enabled, alpha at 0.5, and the panel, menu and picker closed. Picked mini app
 * resources are held as a single-entry list, and hasResources is recomputed from that list after
 * each change.
 */
package com.selvedex.macaron.ui.viewmodels

import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.AgentChatManager
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.models.ReferencedResource
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ChatInputViewModel : ViewModel() {

    // 引用 View Model
    var projectGenerationCardViewModel: ProjectGenerationCardViewModel? = null
    
    // 在 ViewModel 中获取 AgentChatManager 实例
    private val agentChatManager = AgentChatManager.shared

    /**
     * Kotlin runs this block before the property initialisers declared below it, so during this
     * call the StateFlows of this instance are not yet set.
     */
    init {
        // 与 AgentChatManager 双向绑定
        agentChatManager.setChatInputViewModel(this)
    }

    // 编辑框
    private val _inputText = MutableStateFlow("")
    val inputText: StateFlow<String> = _inputText.asStateFlow()

    // 编辑框 Enable状态
    private val _inputEnabled = MutableStateFlow(true)
    val inputEnabled: StateFlow<Boolean> = _inputEnabled.asStateFlow()
    
    // placeholder
    private val _placeholder = MutableStateFlow("Describe your website idea")
    val placeholder: StateFlow<String> = _placeholder.asStateFlow()
    
    // send 按钮状态
    private val _sendEnabled = MutableStateFlow(false)
    val sendEnabled: StateFlow<Boolean> = _sendEnabled.asStateFlow()
    
    // Voice按钮状态
    private val _voiceEnabled = MutableStateFlow(true)
    val voiceEnabled: StateFlow<Boolean> = _voiceEnabled.asStateFlow()
    
    // Recording状态
    private val _recording = MutableStateFlow(false)
    val recording: StateFlow<Boolean> = _recording.asStateFlow()
    
    // TextField Alpha 状态
    private val _alpha = MutableStateFlow(0.5f)
    val alpha: StateFlow<Float> = _alpha.asStateFlow()
    
    // MARK: - Menu Expanded State
    private val _expanded = MutableStateFlow(false)
    val expanded: StateFlow<Boolean> = _expanded.asStateFlow()
    
    // MARK: - MiniApp Picker State
    private val _miniappPickerVisible = MutableStateFlow(false)
    val miniappPickerVisible: StateFlow<Boolean> = _miniappPickerVisible.asStateFlow()
    
    // MARK: - Selected Resources
    private val _selectedResources = MutableStateFlow<List<ReferencedResource>>(emptyList())
    val selectedResources: StateFlow<List<ReferencedResource>> = _selectedResources.asStateFlow()
    
    private val _hasResources = MutableStateFlow(false)
    val hasResources: StateFlow<Boolean> = _hasResources.asStateFlow()

    override fun onCleared() {
        // 清理引用防止内存泄漏
        agentChatManager.setChatInputViewModel(null)
        projectGenerationCardViewModel = null
        println("🧹 [ChatInputViewModel] ViewModel已清理")
    }
    
    /**
     * The event is tracked before the duplicate check, so tapping the resource that is already
     * selected still logs a click but leaves the list as it is.
     */
    fun addMiniappResource(resource: ReferencedResource) {
        MixpanelManager.shared.trackEvent(com.selvedex.macaron.shared.analytics.MixpanelEvent.ClickChatAddMiniapp(resource.id))
        
        val currentResources = _selectedResources.value.toMutableList()
        
        // Check if already selected
        if (currentResources.any { it.id == resource.id }) {
            return
        }
        
        // Replace with new resource (single resource mode)
        currentResources.clear()
        currentResources.add(resource)
        // Assigning a new list, rather than changing the old one, is what makes the StateFlow
        // emit; for example a selection of [A] becomes [B] when B is added, and hasResources stays
        // true.
        _selectedResources.value = currentResources
        updateHasResources()
    }
    
    // The extra actions panel under the input (VoiceChatScreen's VoiceChatPanel reads sendEnabled as its open state)
    fun togglePanel() { _sendEnabled.value = !_sendEnabled.value }
    /**
     * Unlike togglePanel, this always ends with the panel closed, whatever its current state.
     */
    fun closePanel() { _sendEnabled.value = false }

    fun hideMiniappPicker() {
        _miniappPickerVisible.value = false
    }

    /**
     * Derived flag that is true exactly when the selection holds at least one resource, so it has
     * to be called after every write to _selectedResources to stay in step.
     */
    fun updateHasResources() {
        _hasResources.value = _selectedResources.value.isNotEmpty()
    }
}
