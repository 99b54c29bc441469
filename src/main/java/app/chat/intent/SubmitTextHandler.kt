/*
 * Handles a text submission by starting photo loading on the given scope and passing the text,
 * callbacks and photo state on to LoadPhotosCoroutine.
 */
package app.chat.intent

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 提交文字的處理函數
 */
class SubmitTextHandler(
    val coroutineScope: CoroutineScope,
    val selectedPhotos: MutableState<Set<String>>,
    val isCompressing: MutableState<Boolean>,
    val onSubmit: LambdaDispatch,
    val onDismiss: Function0<Unit>,
    val context: Context,
    val maxPhotoSize: Float,
    val photos: MutableState<List<PhotoItem>>
) : Function1<String, Unit> {
    /**
     * The text itself is not checked, so an empty string still submits when photos are selected.
     */
    override fun invoke(text: String) {
        // 沒有選取照片或正在壓縮時不處理
        if (selectedPhotos.value.isEmpty() || isCompressing.value) return
        // Set before launching, so a call arriving before the flag goes false again returns at the
        // guard; clearing it rests with LoadPhotosCoroutine, which receives isCompressing.
        isCompressing.value = true
        coroutineScope.launch(
            block = LoadPhotosCoroutine(
                text,
                onSubmit,
                onDismiss,
                selectedPhotos,
                context,
                maxPhotoSize,
                photos,
                isCompressing,
                null
            )
        )
    }
}
