/*
 * Toggles one tapped photo in a shared set of selected ids while keeping a second state with the
 * id to display, within maxSelection.
 */
package app.chat.intent

import androidx.compose.runtime.MutableState

/**
 * 照片選擇回調處理類
 */
class PhotoSelectionToggle(
    val maxSelection: Int,
    val selectedPhotos: MutableState<Set<String>>,
    val lastSelectedPhotoId: MutableState<String?>,
) : Function1<PhotoItem, Unit> {
    override fun invoke(photo: PhotoItem) {
        // The when has no else, so at the limit with maxSelection above 1, tapping an unselected
        // photo changes nothing: max 3 with {a, b, c} ignores d.
        when {
            // Deselecting clears the shown id even if others stay selected: {a, b} showing b,
            // tapped on a, becomes {b} showing nothing.
            photo.id in selectedPhotos.value -> {
                selectedPhotos.value = selectedPhotos.value - photo.id
                // 取消選擇時清空顯示
                lastSelectedPhotoId.value = null
            }

            selectedPhotos.value.size < maxSelection -> {
                selectedPhotos.value = selectedPhotos.value + photo.id
                // 選擇新照片時更新顯示為最新選中的
                lastSelectedPhotoId.value = photo.id
            }

            // 單選模式：替換選擇
            maxSelection == 1 -> {
                // Reached only when the set is full in single-select mode, so {a} tapped on b
                // becomes {b}.
                selectedPhotos.value = setOf(photo.id)
                // 替換選擇時更新顯示
                lastSelectedPhotoId.value = photo.id
            }
        }
    }
}
