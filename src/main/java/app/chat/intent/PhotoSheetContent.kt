/*
 * Renders the photo picker sheet body as a fixed-height column with a recent-photos row, a middle
 * area picked by the permission state, and a confirm bar that slides in from below. All shared
 * state lives in MutableState fields passed to the constructor, so reading them inside invoke
 * makes the sheet recompose when callers or child UI change them. The grid's callback writes new
 * photos and a new permission state back into items and permissionState, which can move the middle
 * area to another branch on the next recomposition. The confirm bar receives actions plus the
 * selectedIds and isComposing holders themselves.
 */
package app.chat.intent

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.selvedex.macaron.ui.components.chat.photo.PhotoPermissionState

/**
 * 照片选择 BottomSheet 内容
 *
 * 顶部显示最近照片行，中间区域根据权限状态显示照片网格或权限申请入口；
 * 有选中照片且权限未被拒绝时，底部滑出确认栏。
 */
class PhotoSheetContent(
    val sheetHeight: Dp,
    val onItemClick: (PhotoData) -> Unit,
    val onDismiss: () -> Unit,
    val items: MutableState<List<PhotoData>>,
    val gridState: H.F_2,
    val allowMultiple: Boolean,
    val onSelectionChanged: (Set<String>) -> Unit,
    val permissionState: MutableState<PhotoPermissionState>,
    val selectedIds: MutableState<Set<String>>,
    val statusText: MutableState<String>,
    val onManagePermission: () -> Unit,
    val context: Context,
    val actions: PhotoSheetActions,
    val isComposing: MutableState<Boolean>,
) {
    /**
     * As an operator, invoke lets an instance be called like a content lambda, as
     * sheetContent(scope); the scope parameter is never read.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The fixed height lets the weighted Box below take exactly what the recent row and
        // confirm bar leave over.
        Column(modifier = Modifier.fillMaxWidth().height(sheetHeight)) {
            PhotoPickerUi.RecentPhotosRow(items.value, onItemClick, onDismiss)
            // With weight(1f) the middle area fills the remaining height, so when the confirm bar
            // appears the grid shrinks rather than the column growing past sheetHeight.
            Box(modifier = Modifier.weight(1f)) {
                // 按权限状态的序号分支：0、1 显示照片网格（1 额外显示权限提示），2 显示权限申请入口
                when (permissionState.value.ordinal) {
                    0 -> {
                        // remember with no keys keeps one callback instance across recompositions;
                        // it captures the state holders, not their values, so its writes always
                        // reach the current state.
                        PhotoPickerUi.PhotoGrid(
                            selectedIds.value,
                            gridState,
                            selectedIds.value.isNotEmpty(),
                            statusText.value,
                            allowMultiple,
                            items.value,
                            remember {
                                { photos: List<PhotoData>, state: PhotoPermissionState ->
                                    items.value = photos
                                    // Writing permissionState here can switch the when above to
                                    // another branch on the next recomposition.
                                    permissionState.value = state
                                }
                            },
                            onSelectionChanged,
                        )
                    }
                    // Same grid as branch 0, with the permission notice stacked above it and given
                    // onManagePermission.
                    1 -> {
                        Column {
                            PhotoPickerUi.PermissionNotice(onManagePermission)
                            PhotoPickerUi.PhotoGrid(
                                selectedIds.value,
                                gridState,
                                selectedIds.value.isNotEmpty(),
                                statusText.value,
                                allowMultiple,
                                items.value,
                                remember {
                                    { photos: List<PhotoData>, state: PhotoPermissionState ->
                                        items.value = photos
                                        permissionState.value = state
                                    }
                                },
                                onSelectionChanged,
                            )
                        }
                    }
                    2 -> {
                        PhotoPickerUi.PermissionDeniedState({
                            // The package: uri built from this app's package name opens this app's
                            // own details page in system settings.
                            val intent = Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.packageName, null),
                            )
                            context.startActivity(intent)
                        })
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            // Both conditions must hold, so the bar stays hidden in the DENIED state even if
            // selectedIds still holds ids from before; it enters over 300 ms, sliding up from its
            // full height while fading in, and leaves over 250 ms.
            AnimatedVisibility(
                visible = selectedIds.value.isNotEmpty() && permissionState.value != PhotoPermissionState.DENIED,
                enter = slideInVertically(initialOffsetY = { it }, animationSpec = tween(300)) + fadeIn(tween(300)),
                exit = slideOutVertically(targetOffsetY = { it }, animationSpec = tween(250)) + fadeOut(tween(250)),
            ) {
                PhotoPickerUi.ConfirmBar(actions, selectedIds, isComposing)
            }
        }
    }
}
