/*
 * Loads the picked image on the IO dispatcher, corrects its rotation from EXIF and holds it in
 * state; once the image is present, the preview shows it. The preview reports a cropped bitmap
 * back into cropResult, and the Done action hands that bitmap to onCropComplete. applyExifRotation
 * opens the URI a second time to read the orientation tag. Cancel only calls onNavigateBack.
 */
package app.settings

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.exifinterface.media.ExifInterface
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Image crop screen: shows the picked image with Cancel and Done actions on top.
 */
@Composable
fun cropScreen(
    imageUri: Uri,
    onNavigateBack: () -> Unit,
    onCropComplete: (Bitmap) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val imageBitmap = remember { mutableStateOf<Bitmap?>(null) }

    var cropResult by remember { mutableStateOf<Bitmap?>(null) }

    // Keyed on imageUri, so a new URI cancels the running load and starts a fresh one.
    LaunchedEffect(imageUri) {
        withContext(Dispatchers.IO) {
            try {
                val inputStream = context.contentResolver.openInputStream(imageUri)
                // decodeStream yields null for data it cannot decode; the null passes through the
                // let below, and the preview never appears.
                var bitmap: Bitmap? = BitmapFactory.decodeStream(inputStream)
                inputStream?.close()
                // The EXIF read needs a fresh stream because decoding has already consumed and
                // closed this one.
                bitmap = bitmap?.let { applyExifRotation(context, it, imageUri) }
                imageBitmap.value = bitmap
            } catch (e: Exception) {
                // Failures are only printed, so imageBitmap stays null and only the two text
                // actions are shown.
                e.printStackTrace()
            }
        }
    }

    // The preview is placed first and the action row after, so in this Box the actions are drawn
    // above the image.
    Box(Modifier.fillMaxSize().background(Color(0xFF010101)), Alignment.TopStart) {
        imageBitmap.value?.let { bmp ->
            showBitmapPreview(
                bitmap = bmp,
                onCropComplete = { cropped ->
                    cropResult = cropped
                },
                modifier = Modifier.fillMaxSize()
            )
        }

        Box(Modifier.fillMaxSize().statusBarsPadding().padding(24.dp, 16.dp)) {
            Text(
                text = stringResource(StringKey.CommonCancel),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.align(Alignment.TopStart).clickable { onNavigateBack() }
            )
            Text(
                text = stringResource(StringKey.SettingsPageDone),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.align(Alignment.TopEnd).clickable {
                    // Done does nothing until the preview has reported a cropped bitmap at least
                    // once; the latest bitmap reported is the one sent.
                    scope.launch { cropResult?.let { onCropComplete(it) } }
                }
            )
        }
    }
}

@Composable
fun showBitmapPreview(
    bitmap: Bitmap,
    onCropComplete: (Bitmap) -> Unit,
    modifier: Modifier,
) {
    // Centres PreviewContent within the full area given by the modifier.
    BoxWithConstraints(modifier = modifier, contentAlignment = Alignment.Center) {
        PreviewContent(
            bitmap = bitmap,
            onCropComplete = onCropComplete
        )
    }
}

/**
 * Only the three pure-rotation tags are mapped; flipped or transposed orientations fall to 0. In
 * that case, and on any exception, the input bitmap comes back unrotated.
 */
fun applyExifRotation(context: Context, bitmap: Bitmap, uri: Uri): Bitmap {
    return try {
        val inputStream = context.contentResolver.openInputStream(uri)
        if (inputStream != null) {
            // use closes the stream once the EXIF header has been parsed, even if parsing throws.
            val exif = inputStream.use { ExifInterface(it) }
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            val rotationDegrees = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
            if (rotationDegrees != 0) {
                val matrix = Matrix().apply { postRotate(rotationDegrees.toFloat()) }
                // A 4000×3000 bitmap tagged ROTATE_90 comes back as 3000×4000; the final true
                // turns on filtering during the transform.
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            } else bitmap
        } else bitmap
    } catch (e: Exception) {
        e.printStackTrace()
        bitmap
    }
}
