/*
 * Shows a horizontal row of chosen image thumbnails, each with an overlay for its upload status,
 * followed by an add tile while fewer than three are chosen. ImagePickerSection holds the picker
 * state, passes it to ImagePicker and sends picked URIs back through onImagesSelected, so the
 * caller owns the list. Each thumbnail asks getImageUploadStatus for its URI when it composes, so
 * overlays follow whatever status the caller reports. A tap on the add tile replaces the picker
 * state with a copy, and the state is created again whenever the number of chosen images changes.
 */
package com.selvedex.macaron.ui.components

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import app.theme.AppFontFamily
import feedback.Completed
import feedback.Failed
import feedback.ImageUploadStatus
import feedback.PendingStatus
import feedback.UploadingStatus

/**
 * 选择的图片预览项
 */
@Composable
private fun SelectedImagePreview(
    imageUri: Uri,
    uploadStatus: ImageUploadStatus?,
    onImagePreview: ((Uri) -> Unit)?,
    onImageRemove: ((Uri) -> Unit)?,
    modifier: Modifier = Modifier,
) {
    // Children stack in order: the image first, then the status overlay, then the remove button,
    // so each later child draws on top of the earlier ones.
    Box(
        modifier = modifier
    ) {
        // 图片 - 使用AsyncImage加载缩略图
        AsyncImage(
            model = imageUri.toString(),
            contentDescription = "Selected image",
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(12.dp))
                .background(
                    color = Color(0xFFF1EFE9),
                    shape = RoundedCornerShape(12.dp)
                ),
            placeholder = ColorPainter(Color(0xFFF1EFE9)),
            error = ColorPainter(Color.Red),
            contentScale = ContentScale.Crop
        )

        // 状态覆盖层
        when (uploadStatus) {
            is UploadingStatus -> {
                // While uploading, a half-transparent black layer with a small white spinner
                // covers the whole thumbnail.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            color = Color.Black.copy(alpha = 0.5f),
                            shape = RoundedCornerShape(8.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = Color.White,
                        strokeWidth = 2.dp
                    )
                }
            }

            is PendingStatus -> {
            }

            is Failed -> {
                // A failed upload gets a red tint with a round 24dp icon and a localized label
                // beneath it. Only the icon box is clickable, and it passes this URI to
                // onImagePreview. If that callback is null, the tap does nothing.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            color = Color.Red.copy(alpha = 0.4f),
                            shape = RoundedCornerShape(8.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // 重试按钮
                        Box(
                            modifier = Modifier
                                .size(24.dp)
                                .background(
                                    color = Color.Red,
                                    shape = RoundedCornerShape(12.dp)
                                )
                                .clickable { onImagePreview?.invoke(imageUri) },
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                imageVector = Icons.Default.Refresh,
                                contentDescription = "Retry upload",
                                modifier = Modifier.size(16.dp),
                                tint = Color.White
                            )
                        }

                        Text(
                            text = stringResource(StringKey.CommunityPageRetry),
                            fontSize = 10.sp,
                            color = Color.White,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }

            is Completed, null -> {
                // 不显示状态图标
            }
        }

        // The remove button appears only when the caller supplies onImageRemove. The null check
        // smart-casts the parameter, which lets the click lambda call it directly.
        if (onImageRemove != null) {
            // A corner radius of 8dp on a 16dp box gives a circle. It is pinned to the top-right
            // corner and nudged 4dp left and 4dp down so it stays inside the thumbnail.
            Box(
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.TopEnd)
                    .offset(x = (-4).dp, y = 4.dp)
                    .background(
                        color = Color.Black.copy(alpha = 0.6f),
                        shape = RoundedCornerShape(8.dp)
                    )
                    .clickable {
                        onImageRemove(imageUri)
                    },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "Remove image",
                    modifier = Modifier.size(12.dp),
                    tint = Color.White
                )
            }
        }
    }
}

/**
 * Lays out at most three selected images plus an add tile. The limit of 3 is written out in the
 * max-selection formula, the tile condition and the tile label, so all three must change together.
 */
@Composable
fun ImagePickerSection(
    selectedImages: List<Uri>,
    onImagesSelected: (List<Uri>) -> Unit,
    getImageUploadStatus: (Uri) -> ImageUploadStatus?,
    onImagePreview: ((Uri) -> Unit)?,
    onImageRemove: ((Uri) -> Unit)?,
    modifier: Modifier = Modifier,
    currentTopics: List<ImagePickerOption> = emptyList(),
) {
    // Sizes are kept as plain floats and turned into dp where they are used, so one value sets
    // both the thumbnail size and the add tile size.
    val imageSize = 90f
    val horizontalSpacing = 12f
    val backgroundColor = Color(0xFFF1EFE9)
    val borderColor = Color(0xFFABAAA6)

    // 图片选择器状态 - 已选图片数量变化时重新创建
    var pickerState by remember(selectedImages.size) {
        // The key is the selection count, so adding or removing an image discards any earlier
        // picker state and starts again from ImagePickerState(false, false, 0).
        mutableStateOf(ImagePickerState(false, false, 0))
    }

    // maxSelection lets the picker fill only the free slots. For example, 0 chosen gives 3, 2
    // chosen gives 1, and 3 chosen gives 0, which maxOf raises to 1. When 3 are chosen the add
    // tile is hidden, so it cannot open the picker.
    ImagePicker(
        state = pickerState,
        onStateChange = { pickerState = it },
        onSuccess = { onImagesSelected(it) },
        maxSelection = maxOf(1, 3 - selectedImages.size),
        options = currentTopics,
    )

    // The row shows one item per selected URI in list order, and the add tile, when present, comes
    // last.
    LazyRow(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(horizontalSpacing.dp)
    ) {
        // 显示已选择的图片
        items(selectedImages) { imageUri ->
            val status = getImageUploadStatus(imageUri)
            // Each thumbnail is a fixed 90dp square. The preview and remove callbacks are passed
            // through unchanged, so a null callback turns off that control.
            SelectedImagePreview(
                imageUri = imageUri,
                uploadStatus = status,
                onImagePreview = onImagePreview,
                onImageRemove = onImageRemove,
                modifier = Modifier
                    .size(imageSize.dp)
            )
        }

        // 未选满时显示添加按钮
        if (selectedImages.size < 3) {
            // The add tile is only added while the count is below 3, so the row never holds more
            // than four items.
            item {
                // The label shows count over limit, for example "1/3". On a click, the current
                // picker state is replaced by ImagePickerState.copy with fixed arguments, and the
                // new state reaches ImagePicker on the next recomposition.
                AddPhotoTile(
                    currentCount = selectedImages.size,
                    maxImages = 3,
                    tileSize = imageSize.dp,
                    backgroundColor = backgroundColor,
                    borderColor = borderColor,
                    onClick = { pickerState = ImagePickerState.copy(pickerState, true, false, 0, 6) }
                )
            }
        }
    }
}

/**
 * Draws a rounded square tile with an icon above a count label. The whole tile area is clickable
 * and passes taps to onClick.
 */
@Composable
private fun AddPhotoTile(
    currentCount: Int,
    maxImages: Int,
    tileSize: Dp,
    backgroundColor: Color,
    borderColor: Color,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(tileSize)
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(12.dp)
            )
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon is tinted with borderColor, the same color as the count text below it.
            TemplateComponents.showResourceIcon(
                R.drawable.image_add,
                "Add photo",
                Modifier.size(30.dp),
                borderColor
            )
            // The text is built from currentCount and maxImages as given. It does not clamp the
            // values, so whatever the caller passes is shown as-is.
            Text(
                text = "${currentCount}/${maxImages}",
                fontSize = 16.sp,
                color = borderColor,
                fontWeight = FontWeight.SemiBold,
                fontFamily = AppFontFamily,
                modifier = Modifier.padding(top = 4.dp)
            )
        }
    }
}
