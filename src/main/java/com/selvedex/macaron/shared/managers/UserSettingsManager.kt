/*
 * Wraps the server's user-setting calls so they return Result values instead of throwing.
 * getUserSettingSelf fails when AuthManager reports no logged-in user, when the code is not 200,
 * or when metadata is missing. On success it pushes the reply's ttsVoiceId into
 * VoiceSettingsManager before returning. getLanguage goes through getUserSettingSelf, so reading
 * the language also updates the current voice. setLanguage makes no login check. Exceptions inside
 * these methods become failure Results.
 */
package com.selvedex.macaron.shared.managers

import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.UserSetting
import com.selvedex.macaron.shared.network.models.GetUserSettingSelfReply
import com.selvedex.macaron.shared.network.models.GetUserSettingSelfReq
import com.selvedex.macaron.shared.network.models.SetLanguageReply
import com.selvedex.macaron.shared.network.models.SetLanguageReq

/**
 * User Settings Manager
 * Manages user settings including language preferences and other user-specific configurations
 */

class UserSettingsManager private constructor() {
    
    private val networkManager = NetworkManager.shared
    
    // UserSetting API, created lazily
    private val userSettingAPI: UserSetting by lazy {
        UserSetting(networkManager)
    }
    
    /**
     * Get user's preferred language setting
     */
    suspend fun getLanguage(): Result<String> {
        return try {
            val settingsResult = getUserSettingSelf()
            if (settingsResult.isSuccess) {
                // getOrThrow cannot throw here because isSuccess was checked first.
                Result.success(settingsResult.getOrThrow().language)
            } else {
                Result.failure(settingsResult.exceptionOrNull() ?: Exception("Failed to get language"))
            }
        } catch (error: Exception) {
            Result.failure(error)
        }
    }
    
    /**
     * Get user setting self
     */
    suspend fun getUserSettingSelf(): Result<GetUserSettingSelfReply> {
        return try {
            // Check if user is logged in
            if (!AuthManager.shared.isUserLoggedIn()) {
                // This is thrown rather than returned so the catch below turns it into a failure
                // Result like every other error.
                throw Exception("用户未登录，无法获取用户设置")
            }

            val req = GetUserSettingSelfReq()
            val response = userSettingAPI.GetUserSettingSelf(req)
            
            // Any code other than 200 counts as failure, including other 2xx codes.
            if (response.code != 200) {
                throw Exception("Get user settings failed: ${response.message}")
            }
            
            // The reply is read from metadata, not data. Null metadata is an error here.
            val data = response.metadata as GetUserSettingSelfReply?
                ?: throw Exception("No user settings data received")
            
            // Update current voice ID in VoiceSettingsManager
            VoiceSettingsManager.shared.updateCurrentVoiceId(data.ttsVoiceId)
            
            Result.success(data)
        } catch (error: Exception) {
            Result.failure(error)
        }
    }
    
    /**
     * Set language setting
     */
    suspend fun setLanguage(language: String): Result<SetLanguageReply> {
        return try {
            val request = SetLanguageReq(
                language = language
            )
            
            val response = userSettingAPI.SetLanguage(request)
            
            if (response.code != 200) {
                throw Exception("Set language failed: ${response.message}")
            }
            
            // Unlike getUserSettingSelf, null metadata is not an error here: an empty
            // SetLanguageReply is returned instead.
            val data = response.metadata as SetLanguageReply? ?: SetLanguageReply()
            
            Result.success(data)
        } catch (error: Exception) {
            Result.failure(error)
        }
    }
    
    companion object {
        val shared = UserSettingsManager()
    }
}
