/*
 * Backs the profile edit page through one shared uiState that every method rewrites with copy().
 * Creating the view model starts the first load, which fills both the editable fields and the
 * original ones from the stored account. Edits change only the username in the state, and a picked
 * crop is kept in croppedAvatarBitmap with hasCroppedAvatar set. saveProfile then uploads the
 * bitmap it is given, saves the profile and resets the originals, the held crop and its flag; any
 * failure ends in errorMessage, which clearError shows as a toast.
 */
package app.settings

import android.graphics.Bitmap
import android.util.Base64
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.modal.ToastHelper
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.managers.AuthState
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.User
import com.selvedex.macaron.shared.network.models.PostUserUploadReq
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * View model of the profile edit page (ProfileEditScreen): the user's name and avatar from the
 * signed-in account, the edited name, and a cropped avatar held until Save. Save uploads the
 * cropped avatar (POST /users/upload), then saves the name and avatar URL (PUT /users through
 * AuthManager.updateUserProfile, which refreshes the stored user).
 */
class AvatarEditViewModel(
    val authManager: AuthManager = AuthManager.shared
) : ViewModel() {

    /**
     * The state starts with isLoading true, so the page waits until loadUserProfileNow replaces
     * it. The original* fields are set only by a load or a successful save.
     */
    val uiState = MutableStateFlow(
        ProfileEditUiState(
            userId = "",
            username = "",
            avatarUrl = null,
            isLoading = true,
            isSaving = false,
            errorMessage = null,
            showSaveSuccess = false,
            originalUsername = "",
            originalAvatarUrl = null,
            hasCroppedAvatar = false
        )
    )

    /** The cropped avatar waiting for Save. */
    var croppedAvatarBitmap: Bitmap? = null
        private set

    /**
     * The upload client is built on first use, so it is created only when a save has a cropped
     * bitmap to send.
     */
    private val userApi by lazy { User(NetworkManager.shared) }

    init {
        loadUserProfile()
    }

    /** Fills the fields from the signed-in user (beginner and guest users included). */
    fun loadUserProfile() {
        viewModelScope.launch { loadUserProfileNow() }
    }

    /** Fills the fields now (SuspendTask 10). */
    internal fun loadUserProfileNow() {
        val _uiState = uiState
        try {
            _uiState.value = _uiState.value.copy(isLoading = true)
            // These are one-time reads of the current values, not collected, so a later sign-in or
            // sign-out does not refresh the fields.
            val authState = authManager.authState.value
            val currentAuthData = authManager.currentAuthData.value
            val currentUser = currentAuthData?.user
            // A user must be present and the state must be one of these three; any other state, or
            // no user, ends in the error branch.
            if (currentUser != null && (
                    authState == AuthState.AUTHENTICATED ||
                    authState == AuthState.BEGINNER ||
                    authState == AuthState.TEMPORARY_USER
                )
            ) {
                _uiState.value = _uiState.value.copy(
                    userId = currentUser.id,
                    username = currentUser.username,
                    avatarUrl = currentUser.avatar,
                    originalUsername = currentUser.username,
                    originalAvatarUrl = currentUser.avatar,
                    isLoading = false
                )
            } else {
                _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = "User not authenticated")
            }
        } catch (e: Exception) {
            // A thrown exception still ends loading, so the page never stays on its spinner.
            _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = e.message)
        }
    }

    fun updateUsername(username: String) {
        uiState.value = uiState.value.copy(username = username)
    }

    fun setCroppedAvatarBitmap(bitmap: Bitmap) {
        croppedAvatarBitmap = bitmap
        uiState.value = uiState.value.copy(hasCroppedAvatar = true)
    }

    /** Shows the error as a toast, then clears it. */
    fun clearError() {
        // The toast comes before the clear because the message is gone afterwards; with no error,
        // nothing is shown.
        uiState.value.errorMessage?.let { ToastHelper.show(it) }
        uiState.value = uiState.value.copy(errorMessage = null)
    }

    /**
     * Uploads [croppedBitmap] when there is one, then saves the name with the new (or current)
     * avatar URL. [onSaved] runs after a successful save.
     */
    fun saveProfile(croppedBitmap: Bitmap?, onSaved: () -> Unit) {
        // A call made while a save is running does nothing, and onSaved is not run for it.
        if (uiState.value.isSaving) return
        viewModelScope.launch {
            uiState.value = uiState.value.copy(isSaving = true, errorMessage = null)
            try {
                // With no crop, the current avatar URL is sent again; a missing one becomes "".
                var avatarUrl = uiState.value.avatarUrl.orEmpty()
                if (croppedBitmap != null) {
                    // JPEG compression and encoding run on the Default dispatcher, off the main
                    // thread.
                    val base64 = withContext(Dispatchers.Default) { encodeBitmapToBase64(croppedBitmap) }
                    val response = userApi.PostUserUpload(PostUserUploadReq(type = "avatar", base64 = base64))
                    val url = response.data?.url
                    // A failed response or a missing URL throws, with the server message or a
                    // fallback; the catch below turns it into errorMessage.
                    if (!response.success || url.isNullOrEmpty()) {
                        throw Exception(response.message.ifEmpty { "Avatar upload failed" })
                    }
                    avatarUrl = url
                }
                // A failed Result throws here, so a profile error also ends in the catch.
                val result = authManager.updateUserProfile(uiState.value.username.trim(), avatarUrl).getOrThrow()
                // On a restricted result, the held crop and hasCroppedAvatar stay set, so the user
                // can change the name and save again.
                if (result.isRestricted) {
                    uiState.value = uiState.value.copy(isSaving = false, errorMessage = "Content restricted")
                    return@launch
                }
                croppedAvatarBitmap = null
                // An empty URL is stored back as null. For example, no avatar and no crop gives
                // "", which becomes null.
                uiState.value = uiState.value.copy(
                    isSaving = false,
                    avatarUrl = avatarUrl.ifEmpty { null },
                    originalUsername = uiState.value.username.trim(),
                    originalAvatarUrl = avatarUrl.ifEmpty { null },
                    hasCroppedAvatar = false,
                    showSaveSuccess = true
                )
                onSaved()
            } catch (e: Exception) {
                uiState.value = uiState.value.copy(isSaving = false, errorMessage = e.message)
            }
        }
    }

    private fun encodeBitmapToBase64(bitmap: Bitmap): String {
        val outputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
        return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP)
    }
}
