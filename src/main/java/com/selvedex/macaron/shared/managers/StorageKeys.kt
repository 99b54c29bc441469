/*
 * String constants that name persisted settings and cached data, so every reader and writer of a
 * value uses the same key. Changing a value makes data saved under the old string unreachable, and
 * two equal values would share one storage slot.
 */
package com.selvedex.macaron.shared.managers

object StorageKeys {
    const val isProductionKey = "com.macaron.isProductionBuild"
    const val userLoginStatus = "com.macaron.userLoginStatus"
    const val isFirstCreate = "com.macaron.isFirstCreate"
    const val hasAgreedToPrivacyPolicy = "com.macaron.hasAgreedToPrivacyPolicy"
    const val isDeveloperModeEnabled = "com.macaron.isDeveloperModeEnabled"
    /**
     * The _v2 suffix makes this key distinct from one without it, so a value stored under that
     * other name is not read here.
     */
    const val themeKey = "com.macaron.themeKey_v2"
    const val selectedAppLanguage = "com.macaron.selectedAppLanguage"
    const val currentVoiceId = "com.macaron.currentVoiceId"
    const val voiceListCache = "com.macaron.voiceListCache"
    const val remoteColor = "com.macaron.remoteColor"
    const val lastUpdateDownloadId = "com.macaron.lastUpdateDownloadId"
    const val downloadedApkFilePath = "com.macaron.downloadedApkFilePath"
    const val downloadedApkUrl = "com.macaron.downloadedApkUrl"
    const val downloadedApkVersion = "com.macaron.downloadedApkVersion"
    const val updateDialogLastShownDate = "com.macaron.updateDialogLastShownDate"
    const val hasNewVersionAvailable = "com.macaron.hasNewVersionAvailable"
    const val chatReferencedResources = "com.macaron.chatReferencedResources"
    /**
     * Prefixed com.app rather than com.macaron; storage sees only the value, not the constant
     * name.
     */
    const val localProjects = "com.app.localProjects"
    /**
     * Unlike most keys here it has no prefix, so its uniqueness rests on this bare name alone.
     */
    const val cachedUserProjectAccessList = "cachedUserProjectAccessList"
    const val surveyStepsCache = "BeginnerManager.surveyStepsCache"
    const val reEngage = "com.macaron.reEngage"
    const val isShowPlaybookPromoAlready = "com.macaron.isShowPlaybookPromoAlready"
    const val isProjectListMenuFeedbackEnabled = "com.macaron.isProjectListMenuFeedbackEnabled"
    const val isForceBeginnermodeEnabled = "com.macaron.isForceBeginnermodeEnabled"
    const val apiEnvironment = "com.macaron.apiEnvironment"
    const val ossAlphaDomain = "com.macaron.ossAlphaDomain"
    const val ossProductionDomain = "com.macaron.ossProductionDomain"
    /**
     * The auth entries use bare snake_case names with no prefix.
     */
    const val authData = "auth_data"
    const val refreshToken = "refresh_token"
    const val temporaryAuthData = "temporary_auth_data"
}
