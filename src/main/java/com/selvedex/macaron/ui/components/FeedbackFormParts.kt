package com.selvedex.macaron.ui.components

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.StarOutline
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.iOSClickable as appClickable
import coil.compose.AsyncImage
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import feedback.Failed
import feedback.ImageUploadStatus
import feedback.PendingStatus
import feedback.UploadingStatus

/**
 * A row of [starCount] stars for the rating; the first [rating] are filled with [activeColor].
 * Tapping the n-th star reports n.
 */
@Composable
fun StarRatingBar(
    rating: Int,
    onRatingChange: (Int) -> Unit,
    modifier: Modifier,
    starCount: Int = 5,
    spacing: Float = 8f,
    activeColor: Long = 0xFFFFB800,
    inactiveColor: Long = 0xFFD9D7D0,
) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(spacing.dp), verticalAlignment = Alignment.CenterVertically) {
        for (star in 1..starCount) {
            Icon(
                imageVector = if (star <= rating) Icons.Filled.Star else Icons.Outlined.StarOutline,
                contentDescription = "Star $star",
                tint = Color(if (star <= rating) activeColor else inactiveColor),
                modifier = Modifier.size(36.dp).appClickable { onRatingChange(star) }
            )
        }
    }
}

/** The feedback page's text field: a rounded box with a placeholder while it is empty. */
@Composable
fun FeedbackTextField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier,
    singleLine: Boolean,
    minLines: Int = 1,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    placeholderColor: Color = Color(0xFFABAAA6),
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
) {
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .background(Color(0xFFF1EFE9), RoundedCornerShape(12.dp))
            .padding(horizontal = 16.dp, vertical = 14.dp),
        textStyle = TextStyle(fontSize = 16.sp, color = Color(0xFF2A2A29)),
        keyboardOptions = keyboardOptions,
        singleLine = singleLine,
        minLines = minLines,
        maxLines = maxLines,
        decorationBox = { inner ->
            Box {
                if (value.isEmpty()) Text(placeholder, fontSize = 16.sp, color = placeholderColor)
                inner()
            }
        }
    )
}

/**
 * The picked images with their upload state, then an add tile while fewer than three are picked.
 * The add tile opens the image picker with [options]; a failed upload is retried by tapping it.
 */
@Composable
fun ImagePickerSection(
    selectedImages: List<Uri>,
    onImagesSelected: (List<Uri>) -> Unit,
    getImageUploadStatus: (Uri) -> ImageUploadStatus?,
    onRetryImage: ((Uri) -> Unit)?,
    onRemoveImage: ((Uri) -> Unit)?,
    modifier: Modifier,
    options: List<ImagePickerOption>,
) {
    var pickerState by remember { mutableStateOf(ImagePickerState(false, false, 0)) }
    ImagePicker(
        state = pickerState,
        onStateChange = { pickerState = it },
        onSuccess = onImagesSelected,
        maxSelection = maxOf(1, 3 - selectedImages.size),
        options = options
    )
    LazyRow(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        items(selectedImages) { uri ->
            val status = getImageUploadStatus(uri)
            Box(
                modifier = Modifier.size(90.dp).clip(RoundedCornerShape(12.dp)).background(Color(0xFFF1EFE9))
                    .appClickable { if (status is Failed) onRetryImage?.invoke(uri) },
                contentAlignment = Alignment.Center
            ) {
                AsyncImage(model = uri, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.size(90.dp))
                if (status is PendingStatus || status is UploadingStatus) {
                    CircularProgressIndicator(modifier = Modifier.size(24.dp), color = Color(0xFF664033))
                } else if (status is Failed) {
                    Text(stringResource(StringKey.FeedbackRetry), fontSize = 12.sp, color = Color(0xFFE53935))
                }
                if (onRemoveImage != null) {
                    Icon(
                        Icons.Filled.Close, contentDescription = null,
                        modifier = Modifier.align(Alignment.TopEnd).padding(4.dp).size(16.dp).appClickable { onRemoveImage(uri) }
                    )
                }
            }
        }
        if (selectedImages.size < 3) {
            item {
                Box(
                    modifier = Modifier.size(90.dp).border(1.dp, Color(0xFFABAAA6), RoundedCornerShape(12.dp))
                        .appClickable { pickerState = ImagePickerState.copy(pickerState, true, false, 0, 6) },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(Icons.Filled.Add, contentDescription = stringResource(StringKey.FeedbackPageUploadPhoto), tint = Color(0xFFABAAA6))
                }
            }
        }
    }
}
