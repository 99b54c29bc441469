/*
 * Manages a feedback form's state: a stored contact email and a short list of picked images, each
 * uploaded as soon as it is added. Every change replaces the FormState inside one StateFlow, so
 * the UI observes one immutable snapshot. Items are matched everywhere by the string form of their
 * Uri. An upload reads the image through the Context's content resolver, shrinks it, compresses it
 * to JPEG and sends it as Base64 through the User API. It moves the item from Pending to
 * Uploading, then to Completed with a URL or to Failed with a message.
 */
package feedback

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import android.util.Log
import androidx.core.graphics.scale
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.managers.StorageManager
import com.selvedex.macaron.shared.network.api.User
import com.selvedex.macaron.shared.network.models.PostUserUploadReq
import com.selvedex.macaron.ui.components.ComponentHelpers
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * A null context does not stop construction; every upload then ends as Failed.
 */
internal class FeedbackFormViewModel(val context: Context?) : ViewModel() {

    /**
     * Only this class writes the flow, always through copy, so collectors receive a new FormState
     * on each change.
     */
    private val _state = MutableStateFlow(FormState(
            uploadState = UploadState.Idle,
            userEmail = "",
            imageItems = emptyList()
    ))
    val state = _state.asStateFlow()

    private val maxImages = 5

    val userApi: User by lazy {
        User(NetworkManager.shared)
    }

    private val storage = StorageManager.shared

    /**
     * Prefills the email field from the same storage key that updateEmail writes, so the value
     * survives across sessions.
     */
    init {
        val email = storage.getString("user_email") ?: ""
        _state.value = _state.value.copy(userEmail = email)
    }

    /**
     * Uris already in the list are skipped, and nothing is published or uploaded when every given
     * Uri is a duplicate.
     */
    fun addImages(newImages: List<Uri>) {
        val currentItems = _state.value.imageItems
        // 过滤掉重复的图片
        val uniqueNewImages = newImages.filterNot { uri ->
            currentItems.any { it.uri.toString() == uri.toString() }
        }

        if (uniqueNewImages.isEmpty()) return

        // 创建所有新图片项
        val newItems = uniqueNewImages.map { uri ->
            ImageUploadItem(
                    uri = uri,
                    id = uri.toString(),
                    status = PendingStatus
            )
        }

        // 确保不超过最大图片数量
        val updatedItems = (currentItems + newItems).takeLast(3)
        // The list above keeps only its last three entries, so with two existing and two new
        // images the oldest existing one is dropped; publishing before uploading lets the UI show
        // new items as pending.
        _state.value = _state.value.copy(imageItems = updatedItems)

        // 开始上传新图片
        viewModelScope.launch {
            // Uploads run one after another in one coroutine, and uploadImage catches its own
            // errors, so one failure does not stop the rest. Items dropped by the trim are still
            // uploaded, but their status updates find no match.
            uniqueNewImages.forEach { uri -> uploadImage(uri) }
        }
    }

    /**
     * Does nothing when the item was removed before its upload finished, so late results cannot
     * bring an item back.
     */
    private fun updateImageStatus(uri: Uri, status: ImageUploadStatus) {
        val currentItems = _state.value.imageItems.toMutableList()
        val index = currentItems.indexOfFirst { it.uri.toString() == uri.toString() }
        if (index != -1) {
            currentItems[index] = ImageUploadItem(
                    uri = currentItems[index].uri,
                    id = currentItems[index].id,
                    status = status
            )
            _state.value = _state.value.copy(imageItems = currentItems)
        }
    }

    /**
     * Does not cancel a running upload; that upload's later status updates are ignored.
     */
    fun removeImage(uri: Uri) {
        val currentItems = _state.value.imageItems.toMutableList()
        val index = currentItems.indexOfFirst { it.uri.toString() == uri.toString() }
        if (index != -1) {
            currentItems.removeAt(index)
            _state.value = _state.value.copy(imageItems = currentItems)
        }
    }

    /**
     * Lets the UI run the upload again for one item, for example one whose status is Failed.
     */
    fun startUpload(uri: Uri) {
        viewModelScope.launch {
            uploadImage(uri)
        }
    }

    fun updateEmail(email: String) {
        val trimmedEmail = email.trim()
        storage.setString("user_email", trimmedEmail)
        _state.value = _state.value.copy(userEmail = email.trim())
    }

    /**
     * Sets Uploading first, so the UI shows progress even if reading the image fails at once. All
     * errors end in a Failed status rather than propagating to the caller.
     */
    private suspend fun uploadImage(uri: Uri) {

        updateImageStatus(uri, UploadingStatus)
        try {
            val context = this.context ?: throw Exception("无法获取Context")
            val contentResolver = context.contentResolver
            // Wraps any read error, including a null bitmap from an undecodable stream, into a
            // single read-failure message.
            val originalBitmap = try {
                val inputStream = contentResolver.openInputStream(uri)
                val bitmap = BitmapFactory.decodeStream(inputStream)
                inputStream?.close()
                bitmap ?: throw Exception("无法读取图片文件")
            } catch (e: Exception) {
                throw Exception("读取图片失败: ${e.message}")
            }
            var scaledBitmap = originalBitmap
            // Scales so the longer side becomes 1024: a 4000x3000 image gives scale 0.256 and a
            // 1024x768 result; smaller images are sent at their own size.
            if (originalBitmap.width > 1024 || originalBitmap.height > 1024) {
                val scale = 1024f / maxOf(originalBitmap.width, originalBitmap.height)
                val newWidth = (originalBitmap.width * scale).toInt()
                val newHeight = (originalBitmap.height * scale).toInt()
                scaledBitmap = originalBitmap.scale(newWidth, newHeight)
            }
            // Throws when the JPEG exceeds 10 MiB, and the outer catch turns that into Failed.
            val base64Image = encodeBitmapToBase64(scaledBitmap)
            val request = PostUserUploadReq(
                    type = "photo",
                    base64 = base64Image
            )
            val response = userApi.PostUserUpload(request)
            val responseData = response.data
            val url = responseData?.url
            // Completed requires a success flag, a data object and a non-empty URL. Any other
            // reply records the server message, or a default text if that message is empty.
            if (response.success && responseData != null && !url.isNullOrEmpty()) {
                val finalUrl = url
                updateImageStatus(uri, Completed(finalUrl))
            } else {
                val errorMessage = response.message.ifEmpty { "图片上传失败" }
                updateImageStatus(uri, Failed(errorMessage))
                Log.e("FeedbackFormViewModel", "Upload failed: $errorMessage")
            }
            if (!originalBitmap.isRecycled) {
                originalBitmap.recycle()
            }
            // The scaled bitmap is recycled only when scaling produced a separate object.
            if (scaledBitmap != originalBitmap && !scaledBitmap.isRecycled) {
                scaledBitmap.recycle()
            }
        } catch (e: Exception) {
            // Covers a missing context, read errors, the size limit and network exceptions alike.
            val errorMsg = e.message ?: "上传失败"
            updateImageStatus(uri, Failed(errorMsg))
            ComponentHelpers.logError("Failed to upload image: ", e.message, "FeedbackFormViewModel")
        }
    }

    /**
     * Returns null for a Uri that is not in the list.
     */
    fun getImageStatus(uri: Uri): ImageUploadStatus? {
        return _state.value.imageItems.firstOrNull { it.uri.toString() == uri.toString() }?.status
    }

    companion object {

        fun encodeBitmapToBase64(bitmap: Bitmap): String {
            val outputStream = ByteArrayOutputStream()
            // Quality depends on the uncompressed size: a 1024x768 bitmap at 4 bytes per pixel is
            // 3,145,728 bytes, which is over 2 MiB, so quality 70 is used.
            val compressQuality = when {
                bitmap.byteCount > 5 * 1024 * 1024 -> 60
                bitmap.byteCount > 2 * 1024 * 1024 -> 70
                else -> 80
            }

            bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, outputStream)
            val imageBytes = outputStream.toByteArray()

            // 检查压缩后大小
            if (imageBytes.size > 10 * 1024 * 1024) {
                throw Exception("图片文件过大，请选择较小的图片")
            }
            try {
                outputStream.close()
            } catch (e: IOException) {
                Log.w("BaseFeedbackViewModel", "Failed to close output stream: ${e.message}")
            }
            // 不在这里回收bitmap，由调用者管理
            return Base64.encodeToString(imageBytes, Base64.DEFAULT)
        }

        /**
         * A blank email counts as valid, so the field is optional. Otherwise the address needs a
         * local part, an @ and a domain ending in two or more letters.
         */
        fun isValidEmail(email: String): Boolean {
            val trimmed = email.trim()
            if (trimmed.isEmpty()) return true
            val emailRegex = "^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$".toRegex()
            return emailRegex.matches(trimmed)
        }
    }
}
