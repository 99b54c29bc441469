/*
 * Keeps an in-memory list of toggles from the server and answers lookups by name against it.
 * refreshToggles launches refreshToggleData on a background scope, which replaces toggleList with
 * the server's reply. If the reply carries no list, toggleList becomes empty. If an exception is
 * thrown, the previous list stays in place. Lookups read whatever list is current, so before the
 * first successful refresh every toggle is absent and inactive.
 */
package com.selvedex.macaron.shared.managers

import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.SystemConfig
import com.selvedex.macaron.shared.network.models.GetSystemToggleListReply
import com.selvedex.macaron.shared.network.models.GetSystemToggleListReplyToggleInfo
import com.selvedex.macaron.shared.network.models.GetSystemToggleListRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * ToggleManager - Singleton for managing feature toggles
 */
class ToggleManager private constructor() {
    companion object {
        val shared = ToggleManager()
    }

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope, so later
     * refreshToggles calls can still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    
    // SystemConfig API, created lazily
    private val systemConfigAPI: SystemConfig by lazy {
        SystemConfig(NetworkManager.shared)
    }

    /**
     * This list is replaced as a whole on each refresh and never changed in place.
     */
    private var toggleList: List<GetSystemToggleListReplyToggleInfo> = emptyList()

    // MARK: - Public Methods

    /**
     * Get toggle by name
     */
    fun getToggle(name: String): GetSystemToggleListReplyToggleInfo? {
        // With duplicate names, find returns the first matching entry; with no match it returns
        // null.
        return toggleList.find { it.toggleName == name }
    }

    /**
     * Get toggle content by name
     */
    fun getToggleContent(name: String): String? {
        return getToggle(name)?.content
    }

    /**
     * Check if toggle is active by name
     */
    fun isToggleActive(name: String): Boolean {
        // A missing toggle, or a null isActive, counts as inactive.
        return getToggle(name)?.isActive ?: false
    }

    /**
     * Refresh toggle data from server
     */
    suspend fun refreshToggleData() {
        try {
            val request = GetSystemToggleListRequest()
            val response = systemConfigAPI.GetSystemToggleList(request)
            // Null data, or a reply with a null toggleList, empties the list. Data of any other
            // type throws ClassCastException, which the catch handles.
            val getSystemToggleListReply = response.data as GetSystemToggleListReply?
            toggleList = getSystemToggleListReply?.toggleList ?: emptyList()
            println("✅ ToggleManager: Toggle data refreshed successfully, loaded ${getSystemToggleListReply?.toggleList?.size ?: 0} toggles")
        } catch (e: Exception) {
            // The failure is only logged: the caller is not told, and toggleList keeps its old
            // contents.
            println("❌ ToggleManager: Toggle data refresh failed: ${e.message}")
        }
    }

    /**
     * Launches refreshToggleData in the manager's coroutine scope
     */
    fun refreshToggles() {
        // This returns at once, so a lookup made right after may still see the old list.
        scope.launch {
            refreshToggleData()
        }
    }
}
