package com.selvedex.macaron.ui.components

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.utils.showActionSheet
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import java.io.File

/**
 * The image picker behind a picker state (ImagePickerLaunchCoroutine): when [state] asks for the
 * dialog, it reports the state back with the dialog closed, then opens the only option directly
 * or an action sheet listing [options]. The gallery returns up to [maxSelection] images; the camera
 * (after the camera permission) writes one photo to a cache file shared through the app's
 * FileProvider. Picked images go to [onSuccess].
 */
@Composable
fun ImagePicker(
    state: ImagePickerState,
    onStateChange: (ImagePickerState) -> Unit,
    onSuccess: (List<Uri>) -> Unit,
    maxSelection: Int,
    options: List<ImagePickerOption>,
) {
    val context = LocalContext.current
    val cameraUri = remember { mutableStateOf<Uri?>(null) }
    val singleGalleryLauncher = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) onSuccess(listOf(uri))
    }
    val multipleGalleryLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(maxOf(2, maxSelection))
    ) { uris ->
        if (uris.isNotEmpty()) onSuccess(uris.take(maxSelection))
    }
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        val uri = cameraUri.value
        if (saved && uri != null) onSuccess(listOf(uri))
    }
    val cameraPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            val uri = createCameraUri(context)
            cameraUri.value = uri
            cameraLauncher.launch(uri)
        }
    }

    val open: (ImagePickerOption) -> Unit = { option ->
        when (option) {
            ImagePickerOption.GALLERY -> {
                val request = PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                if (maxSelection <= 1) singleGalleryLauncher.launch(request) else multipleGalleryLauncher.launch(request)
            }
            ImagePickerOption.CAMERA -> {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    val uri = createCameraUri(context)
                    cameraUri.value = uri
                    cameraLauncher.launch(uri)
                } else {
                    cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                }
            }
        }
    }

    LaunchedEffect(state.showDialog) {
        if (!state.showDialog) return@LaunchedEffect
        onStateChange(ImagePickerState.copy(state, false, false, 0, 6))
        if (options.size == 1) {
            open(options.first())
        } else {
            showActionSheet { sheet ->
                options.forEach { option ->
                    val title = when (option) {
                        ImagePickerOption.GALLERY -> StringManager.getString(StringKey.FeedbackPageSelectFromPhotoLibrary)
                        ImagePickerOption.CAMERA -> StringManager.getString(StringKey.FeedbackPageTakePhoto)
                    }
                    sheet.addAction(title) { open(option) }
                }
            }
        }
    }
}

/** A new cache file for a camera photo, as a content URI of the app's FileProvider. */
private fun createCameraUri(context: Context): Uri {
    val file = File(context.cacheDir, "camera_${System.currentTimeMillis()}.jpg")
    return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
}
