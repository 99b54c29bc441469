package com.selvedex.macaron.shared.i18n

/**
 * The private constructor lets only the objects nested here extend this class. Every key is
 * therefore one of the singletons listed below, and keys can be compared by identity. path is the
 * dotted key, a section name then an entry name, as in "agentChatView.cancel".
 */
abstract class StringKey private constructor(val path: String) {

    /**
     * Entries are kept in alphabetical order of object name, so a new key goes in its sorted
     * place. Each object name is its path in PascalCase with the dot removed. The path keeps its
     * own casing: this section starts with a capital letter while the others start lower case.
     * Copy a path exactly rather than deriving it from the object name.
     */
    object AccountSettingsPageAccount : StringKey("AccountSettingsPage.account")

    object AccountSettingsPageDelete : StringKey("AccountSettingsPage.delete")

    object AccountSettingsPageDeleteAccount : StringKey("AccountSettingsPage.deleteAccount")

    object AccountSettingsPageDeleteInfo : StringKey("AccountSettingsPage.deleteInfo")

    object AccountSettingsPageHiddenAppleEmail : StringKey("AccountSettingsPage.hiddenAppleEmail")

    object AccountSettingsPageId : StringKey("AccountSettingsPage.id")

    object AgentChatViewAccessPhotos : StringKey("agentChatView.accessPhotos")

    object AgentChatViewAllowMicrophoneAccess : StringKey("agentChatView.allowMicrophoneAccess")

    object AgentChatViewAllowPhotoPermission : StringKey("agentChatView.allowPhotoPermission")

    /**
     * Unlike its neighbours, this entry name starts with a capital letter, and the path keeps it
     * exactly as written.
     */
    object AgentChatViewAudioFeatureComing : StringKey("agentChatView.AudioFeatureComing")

    object AgentChatViewBackgroundClean : StringKey("agentChatView.backgroundClean")

    object AgentChatViewBuildYourFirstProject : StringKey("agentChatView.buildYourFirstProject")

    object AgentChatViewCameraAccessNeeded : StringKey("agentChatView.cameraAccessNeeded")

    object AgentChatViewCameraAccessNeededDescription : StringKey("agentChatView.cameraAccessNeededDescription")

    object AgentChatViewCancel : StringKey("agentChatView.cancel")

    object AgentChatViewChatNotInitialized : StringKey("agentChatView.chatNotInitialized")

    object AgentChatViewClickToInterrupt : StringKey("agentChatView.clickToInterrupt")

    object AgentChatViewEnhance : StringKey("agentChatView.enhance")

    object AgentChatViewGenerate3d : StringKey("agentChatView.generate3d")

    object AgentChatViewGenerating : StringKey("agentChatView.generating")

    object AgentChatViewGoTo : StringKey("agentChatView.goTo")

    object AgentChatViewGoToSettings : StringKey("agentChatView.goToSettings")

    object AgentChatViewIdentifyOrEditPictures : StringKey("agentChatView.identifyOrEditPictures")

    object AgentChatViewListening : StringKey("agentChatView.listening")

    object AgentChatViewMacaronIsNotReady : StringKey("agentChatView.macaronIsNotReady")

    object AgentChatViewManage : StringKey("agentChatView.manage")

    object AgentChatViewMaxedOut : StringKey("agentChatView.maxedOut")

    object AgentChatViewMessageIsEmpty : StringKey("agentChatView.messageIsEmpty")

    object AgentChatViewMicrophoneAccessTip : StringKey("agentChatView.microphoneAccessTip")

    object AgentChatViewOpen : StringKey("agentChatView.open")

    object AgentChatViewOpenSettings : StringKey("agentChatView.openSettings")

    object AgentChatViewPhoto : StringKey("agentChatView.photo")

    object AgentChatViewPicture : StringKey("agentChatView.picture")

    object AgentChatViewPlaceholderGenerating : StringKey("agentChatView.placeholderGenerating")

    object AgentChatViewPlaceholderIdle : StringKey("agentChatView.placeholderIdle")

    object AgentChatViewPlaceholderInitializing : StringKey("agentChatView.placeholderInitializing")

    object AgentChatViewPlaceholderRequesting : StringKey("agentChatView.placeholderRequesting")

    object AgentChatViewPlaybook : StringKey("agentChatView.playbook")

    object AgentChatViewRecents : StringKey("agentChatView.recents")

    object AgentChatViewRefineColors : StringKey("agentChatView.refineColors")

    object AgentChatViewSeeYourSparkToday : StringKey("agentChatView.seeYourSparkToday")

    object AgentChatViewSelectMorePhoto : StringKey("agentChatView.selectMorePhoto")

    object AgentChatViewUpscale : StringKey("agentChatView.upscale")

    object AgentChatViewVoiceTimeUsedUp : StringKey("agentChatView.voiceTimeUsedUp")

    object AgentChatViewWelcomeMessage : StringKey("agentChatView.welcomeMessage")

    object AndroidSaveToAlbumCancel : StringKey("androidSaveToAlbum.cancel")

    object AndroidSaveToAlbumFailedDownload : StringKey("androidSaveToAlbum.failedDownload")

    object AndroidSaveToAlbumFailedSaveToast : StringKey("androidSaveToAlbum.failedSaveToast")

    object AndroidSaveToAlbumNeedPermissionToast : StringKey("androidSaveToAlbum.needPermissionToast")

    object AndroidSaveToAlbumSave : StringKey("androidSaveToAlbum.save")

    object AndroidSaveToAlbumSaveError : StringKey("androidSaveToAlbum.saveError")

    object AndroidSaveToAlbumSaveImageDecs : StringKey("androidSaveToAlbum.saveImageDecs")

    object AndroidSaveToAlbumSaveImageTitle : StringKey("androidSaveToAlbum.saveImageTitle")

    object AndroidSaveToAlbumSavedToast : StringKey("androidSaveToAlbum.savedToast")

    object AndroidSaveToAlbumSavingToast : StringKey("androidSaveToAlbum.savingToast")

    object AppUpdateAlreadyOnTheLatestVersion : StringKey("appUpdate.alreadyOnTheLatestVersion")

    object AppUpdateCheckForUpdates : StringKey("appUpdate.checkForUpdates")

}
