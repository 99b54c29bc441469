/*
 * Holds the arguments for a PhotoGrid call and renders it when invoked with a Composer, so the
 * grid can be passed around as a two-argument function.
 */
package app.chat.intent

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/**
 * PhotoGrid 組件的 Compose 動作 Lambda
 */
class PhotoGridLambda(
    val selectedPhotoIds: Set<String>,
    val gridState: LazyGridState,
    val allowMultiple: Boolean,
    val label: String?,
    val enabled: Boolean,
    val externalPhotos: List<PhotoItem>,
    val onPhotosLoaded: Function2<List<PhotoItem>, Set<String>, Unit>,
    val onPhotoClick: Function1<PhotoItem, Unit>,
    modifier: Modifier,
    changed: Int
) : Function2<Composer, Int, Unit> {
    /**
     * PhotoGrid receives a fixed constant through updateChangedFlags as its changed flags,
     * whatever value arrives here.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // modifier 不會傳給 PhotoGrid
        PhotoGrid(
            selectedPhotoIds,
            gridState,
            allowMultiple,
            label,
            enabled,
            externalPhotos,
            onPhotosLoaded,
            onPhotoClick,
            composer,
            updateChangedFlags(1835017)
        )
    }
}
