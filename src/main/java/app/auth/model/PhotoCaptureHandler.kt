package app.auth.model

import android.content.Context
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.FileProvider
import java.io.File
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope

/**
 * 照片拍摄处理类
 *
 * @param context Android 上下文
 * @param coroutineScope 协程作用域
 * @param onPhotoTaken 拍照成功回调，传递照片 URI
 *
 */
class PhotoCaptureHandler(
    val context: Context,
    val coroutineScope: CoroutineScope,
    val onPhotoTaken: (Uri) -> Unit
) {
    // 当前拍摄的照片 URI
    val photoUri = mutableStateOf<Uri?>(null)

    // 置忙状态
    val busy = mutableStateOf(false)

    /**
     * Only writes the busy flag, so Compose readers of busy recompose when it changes.
     */
    fun setBusy(value: Boolean) { busy.value = value }

    /** Once CAMERA is granted, the camera takes a photo into a new file of the cache (shared through the app's FileProvider). */
    fun onCameraPermissionResult(granted: Boolean, cameraLauncher: ActivityResultLauncher<Uri>) {
        if (!granted) return
        val file = File(context.cacheDir, "camera_${System.currentTimeMillis()}.jpg")
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        photoUri.value = uri
        cameraLauncher.launch(uri)
    }

    /** The camera's result: a photo taken goes to onPhotoTaken. */
    fun onPictureTaken(success: Boolean) {
        if (success) photoUri.value?.let(onPhotoTaken)
    }

}
