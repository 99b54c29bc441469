package app.chat.intent

import android.net.Uri
import app.chat.compressPickedPhoto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 加载选中的照片并压缩（协程），完成后提交并关闭底部面板
 *
 * @param content 随照片一起提交的文本
 * @param allPhotos 所有照片列表
 * @param selectedIds 选中的照片 ID
 * @param onPhotosReady 照片准备完成回调
 * @param onDismiss 关闭底部面板回调
 * @param isComposing 结束时重置为 false
 * @param designPx 压缩尺寸
 */
suspend fun loadPhotos(
    context: android.content.Context,
    content: String,
    allPhotos: androidx.compose.runtime.MutableState<List<PhotoItem>>,
    selectedIds: androidx.compose.runtime.MutableState<Set<String>>,
    onPhotosReady: (PhotoSubmitData) -> Unit,
    onDismiss: () -> Unit,
    isComposing: androidx.compose.runtime.MutableState<Boolean>,
    designPx: Float,
) {
    // finally resets isComposing even when loading throws or the coroutine is cancelled.
    try {
        // Selected ids are matched against the photos' ids, and ids with no matching photo are
        // dropped. Compression then loads the photo's uri, off the main thread.
        val photos = selectedIds.value.mapNotNull { originalUri ->
            val photoData = allPhotos.value.find { it.id == originalUri } ?: return@mapNotNull null
            withContext(Dispatchers.IO) { compressPickedPhoto(context, Uri.parse(photoData.uri)) }
        }

        // If nothing loads, nothing is submitted and the sheet stays open.
        if (photos.isNotEmpty()) {
            val submitData = PhotoSubmitData(
                photos = photos,
                text = content,
            )
            onPhotosReady(submitData)
            onDismiss()
        }
    } finally {
        isComposing.value = false
    }
}
