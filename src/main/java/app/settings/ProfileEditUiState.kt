/*
 * Holds one immutable snapshot of the profile edit form: the editable username and avatar URL,
 * their original values, loading, saving and error flags, a success flag and whether a cropped
 * avatar is pending. Equality, hashing and printing are written out by hand instead of relying on
 * the data-class versions.
 */
package app.settings

/**
 * 个人资料编辑界面UI状态
 */
data class ProfileEditUiState(
    val userId: String,
    val username: String,
    val avatarUrl: String?,
    val isLoading: Boolean,
    val isSaving: Boolean,
    val errorMessage: String?,
    val showSaveSuccess: Boolean,
    val originalUsername: String,
    val originalAvatarUrl: String?,
    val hasCroppedAvatar: Boolean
) {
    /**
     * Two states are equal when every declared property matches by ==, even if they are distinct
     * instances; for example, two copies differing only in isSaving are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProfileEditUiState) return false
        return userId == other.userId && username == other.username && avatarUrl == other.avatarUrl && null == null && null == null && isLoading == other.isLoading && isSaving == other.isSaving && errorMessage == other.errorMessage && showSaveSuccess == other.showSaveSuccess && originalUsername == other.originalUsername && originalAvatarUrl == other.originalAvatarUrl && hasCroppedAvatar == other.hasCroppedAvatar
    }

    /**
     * Mixes the same properties that equals compares with a multiplier of 31, so equal states hash
     * equally; each null property contributes 0.
     */
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + username.hashCode()
        result = 31 * result + (avatarUrl?.hashCode() ?: 0)
        result = 31 * result + (null?.hashCode() ?: 0)
        result = 31 * result + (null?.hashCode() ?: 0)
        result = 31 * result + isLoading.hashCode()
        result = 31 * result + isSaving.hashCode()
        result = 31 * result + (errorMessage?.hashCode() ?: 0)
        result = 31 * result + showSaveSuccess.hashCode()
        result = 31 * result + originalUsername.hashCode()
        result = 31 * result + (originalAvatarUrl?.hashCode() ?: 0)
        result = 31 * result + hasCroppedAvatar.hashCode()
        return result
    }

    /**
     * Besides the declared properties, the output lists selectedAvatarUri and avatarUploadStatus,
     * always printed as null.
     */
    override fun toString(): String {
        return "ProfileEditUiState(userId=" + userId + ", username=" + username + ", avatarUrl=" + avatarUrl + ", selectedAvatarUri=null, avatarUploadStatus=null, isLoading=" + isLoading + ", isSaving=" + isSaving + ", errorMessage=" + errorMessage + ", showSaveSuccess=" + showSaveSuccess + ", originalUsername=" + originalUsername + ", originalAvatarUrl=" + originalAvatarUrl + ", hasCroppedAvatar=" + hasCroppedAvatar + ")"
    }
}
