package app.auth.model

import android.content.Context
import android.net.Uri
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

}
