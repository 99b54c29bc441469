/*
 * Reads a picked image, Base64-encodes it on the IO dispatcher and uploads it as a group chat
 * avatar, writing results straight into GroupEditViewModel's flows. Loading is raised for the
 * whole call and lowered in finally. On success avatar takes the returned URL and hasChanges is
 * recomputed; on any failure errorMessage is set and selectedAvatar cleared, leaving avatar as it
 * was.
 */
package com.selvedex.macaron.ui.viewmodels

import android.content.Context
import android.net.Uri
import android.util.Base64
import android.util.Log
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.User
import com.selvedex.macaron.shared.network.models.PostUserUploadReq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Upload a new avatar image to the server
 */
suspend fun uploadAvatarCoroutine(groupEditViewModel: GroupEditViewModel, context: Context, imageUri: Uri) {
    groupEditViewModel.mutableLoading.value = true
    groupEditViewModel.mutableErrorMessage.value = null

    try {
        // Prepare the selected image off the main thread
        val imageBase64 = withContext(Dispatchers.IO) {
            // The whole file is read into memory and encoded without line breaks; a null stream
            // throws, and the catch below reports it.
            context.contentResolver.openInputStream(imageUri)?.use { Base64.encodeToString(it.readBytes(), Base64.NO_WRAP) }
                ?: throw Exception("Cannot read the image")
        }

        // Upload to server using User API
        val networkManager = NetworkManager.shared
        val userApi = User(networkManager)

        val request = PostUserUploadReq(
            type = "group_chat_avatar",
            base64 = imageBase64
        )

        val response = userApi.PostUserUpload(request)

        // A successful response with a missing or empty URL counts as a failure.
        if (response.success && response.data?.url?.isNotEmpty() == true) {
            // Set the uploaded avatar URL and refresh change detection
            groupEditViewModel.mutableAvatar.value = response.data!!.url
            // Needed because writing mutableAvatar directly skips the update methods that
            // recompute hasChanges.
            groupEditViewModel.updateHasChanges()
            Log.d(groupEditViewModel.tag, "Avatar uploaded successfully: ${response.data!!.url}")
        } else {
            // An empty server message is replaced by "Upload failed".
            groupEditViewModel.mutableErrorMessage.value = response.message.ifEmpty { "Upload failed" }
            Log.e(groupEditViewModel.tag, "Avatar upload failed: ${response.message}")
            groupEditViewModel.mutableSelectedAvatar.value = null
        }
    } catch (e: Exception) {
        groupEditViewModel.mutableErrorMessage.value = "Upload failed: ${e.message}"
        Log.e(groupEditViewModel.tag, "Avatar upload exception", e)
        groupEditViewModel.mutableSelectedAvatar.value = null
    } finally {
        groupEditViewModel.mutableLoading.value = false
    }
}
