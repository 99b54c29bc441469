/*
 * Keeps one eagerly created VoiceSettingsManager that fetches the voice list for the current
 * locale and saves the chosen TTS voice ID through the network APIs. Both suspend calls turn the
 * reply into a Result: code 200 gives success, any other code gives a failure carrying the server
 * message, and thrown exceptions become failures. After a successful save it asks
 * UserSettingsManager to reload the user's settings. The current voice ID is exposed as a
 * StateFlow and changes only through updateCurrentVoiceId, not when setTtsVoiceId succeeds.
 */
package com.selvedex.macaron.shared.managers

import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.UserSetting
import com.selvedex.macaron.shared.network.api.Voice
import com.selvedex.macaron.shared.network.models.GetVoiceListReply
import com.selvedex.macaron.shared.network.models.GetVoiceListReq
import com.selvedex.macaron.shared.network.models.SetTtsVoiceIdReply
import com.selvedex.macaron.shared.network.models.SetTtsVoiceIdReq
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 语音设置管理器
 * 负责处理语音相关的设置和管理
 */
class VoiceSettingsManager private constructor() {

    companion object {
        val shared: VoiceSettingsManager = VoiceSettingsManager()
    }
    
    private val networkManager = NetworkManager.shared
    /**
     * The API wrappers are built on first use, both around the same shared NetworkManager.
     */
    private val voiceAPI by lazy { Voice(networkManager) }
    private val userSettingAPI by lazy { UserSetting(networkManager) }
    
    // Current voice ID state
    private val _currentVoiceId = MutableStateFlow("")
    /**
     * Starts as an empty string until updateCurrentVoiceId is called.
     */
    val currentVoiceId: StateFlow<String> = _currentVoiceId.asStateFlow()
    
    /**
     * Get voice list
     */
    suspend fun getVoiceList(): Result<List<Any>> {
        return try {
            val req = GetVoiceListReq(
                language = StringManager.getCurrentLocaleValue()
            )
            val response: APIResponse<*> = voiceAPI.GetVoiceList(req)

            if (response.code == 200) {
                // Null metadata yields success with an empty list. Metadata of another type throws
                // on the cast and ends in the catch below as a failure.
                val reply = response.metadata as GetVoiceListReply?
                val voiceList = reply?.voiceList ?: emptyList()
                Result.success(voiceList)
            } else {
                Result.failure(Exception("Get voice list failed: ${response.message}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Set TTS voice ID
     */
    suspend fun setTtsVoiceId(voiceId: String): Result<SetTtsVoiceIdReply> {
        return try {
            val req = SetTtsVoiceIdReq(
                ttsVoiceId = voiceId
            )
            val response: APIResponse<*> = userSettingAPI.SetTtsVoiceId(req)

            if (response.code == 200) {
                // A 200 reply with no metadata still succeeds, with a default SetTtsVoiceIdReply.
                val reply = response.metadata as SetTtsVoiceIdReply? ?: SetTtsVoiceIdReply()

                // 语音设置更新成功，刷新用户信息
                try {
                    UserSettingsManager.shared.getUserSettingSelf()
                } catch (refreshError: Exception) {
                    // 刷新失败不影响设置更新的结果
                    println("Warning: Failed to refresh user settings after voice ID update: ${refreshError.message}")
                }

                Result.success(reply)
            } else {
                Result.failure(Exception("Set TTS voice ID failed: ${response.message}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Update current voice ID
     */
    internal fun updateCurrentVoiceId(voiceId: String) {
        // Collectors of currentVoiceId are notified only when the new ID differs from the stored
        // one.
        _currentVoiceId.value = voiceId
    }

}
