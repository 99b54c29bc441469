/*
 * Top-level suspend helpers for a Compose UI: attaching bitmaps to animation image assets, listing
 * device photos, starting paired gesture observers, reading a decodable resource file, and
 * resizing or compressing picked images. Several helpers consume a one-shot value from a state
 * holder: they read it, act on it with a toast, callback or dismissal, and then reset the source
 * to null so the same value is not handled twice. The photo helpers publish their results through
 * a MutableState, or return them, rather than keeping any state here.
 */
package app.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import android.util.DisplayMetrics
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.G_2
import app.categorydetail.PlaybookScreenshotsViewModel
import app.channel.StreamTarget
import app.chat.intent.PhotoItem
import app.chat.intent.PhotoPickerUi
import app.compose.locals.DismissibleHandle
import app.compose.material.GestureState
import app.compose.material.ObserveCoroutine
import app.compose.material.StateObserver
import app.image.applyExifRotation
import app.invitation.ReferralViewModel
import app.modal.ToastHelper
import app.navigation.NavBackStackEntry
import app.navigation.pages.PageVisibilityManager
import app.resources.ResourceDecoder
import app.resources.ResourceNotFoundException
import app.snapshots.PageRetentionManager
import app.stream.StreamSupport
import app.util.BitmapScaler
import app.util.Logger2
import com.airbnb.lottie.LottieImageAsset
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.ui.screens.playbook.DetailSource
import com.selvedex.macaron.ui.utils.ToastType
import com.selvedex.macaron.ui.viewmodels.ChatInputViewModel
import com.selvedex.macaron.ui.viewmodels.GroupChatDetailViewModel
import com.selvedex.macaron.ui.viewmodels.GroupDetailUiState
import com.selvedex.macaron.ui.viewmodels.GroupEditViewModel
import com.selvedex.macaron.ui.viewmodels.GroupUiState
import com.selvedex.macaron.ui.viewmodels.ProjectListViewModel
import io.ktor.utils.io.y_2
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Gives every asset that still lacks a bitmap one, trying an inline data URL first and then a file
 * named imageAssetsFolder + fileName; the folder is concatenated as is, so "images/" plus
 * "img_0.png" opens "images/img_0.png". Assets that already hold a bitmap are left alone, and
 * failures are logged with the bitmap left null.
 */
internal suspend fun loadEmbeddedImages(
    context: Context,
    lottieImages: Map<String, LottieImageAsset>,
    imageAssetsFolder: String?
) {
    for (asset in lottieImages.values) {
        val filename = asset.fileName
        if (asset.bitmap == null) {
            // A null fileName throws here, through the !! operator. The marker must come after
            // position 0, and the payload is everything after the first comma, so
            // "data:image/png;base64,AAAA" decodes "AAAA".
            if (filename!!.startsWith("data:") && filename.indexOf("base64,") > 0) {
                // Decode the base 64 encoded data.
                try {
                    val data =
                        Base64.decode(
                            filename.substring(filename.indexOf(',') + 1),
                            Base64.DEFAULT
                        )
                    val opts = BitmapFactory.Options()
                    opts.inScaled = true
                    opts.inDensity = DisplayMetrics.DENSITY_MEDIUM
                    asset.bitmap = BitmapFactory.decodeByteArray(
                        data, 0, data.size, opts
                    )
                } catch (e: IllegalArgumentException) {
                    Logger2.warning(
                        "data URL did not have correct base64 format.",
                        e
                    )
                }
            }
        }
        // This fallback also runs when the name was not a data URL or when decodeByteArray
        // returned null; with a null folder the asset simply stays without a bitmap.
        if (asset.bitmap == null && imageAssetsFolder != null) {
            val inputStream: InputStream
            try {
                inputStream =
                    context.assets.open(
                        imageAssetsFolder + filename
                    )
            } catch (ex: IOException) {
                Logger2.warning("Unable to open asset.", ex)
                // No stream was opened on this path, so skipping to the next asset leaves nothing
                // to close.
                continue
            }
            try {
                val opts = BitmapFactory.Options()
                opts.inScaled = true
                opts.inDensity = DisplayMetrics.DENSITY_MEDIUM
                asset.bitmap =
                    BitmapScaler.resize(
                        BitmapFactory.decodeStream(
                            inputStream, null, opts
                        ),
                        asset.width, asset.height
                    )
            } catch (e: IllegalArgumentException) {
                Logger2.warning("Unable to decode image.", e)
            } finally {
                // The stream is closed whether decoding succeeds, throws IllegalArgumentException,
                // or throws something else that then propagates.
                inputStream.close()
            }
        }
    }
}

/**
 * Lists every external image, newest first by DATE_ADDED, as a PhotoItem whose path and uri both
 * hold the same content URI string. It publishes the list to images before calling
 * onImageSelected. Any exception replaces both with an empty list, and a null cursor also yields
 * an empty list.
 */
internal suspend fun queryImages(context: Context, onImageSelected: (List<PhotoItem>, Any) -> Unit, images: androidx.compose.runtime.MutableState<List<PhotoItem>>)
{
    val imageList = mutableListOf<PhotoItem>()
    val projection =
        arrayOf(
            android.provider.MediaStore.Images.Media._ID,
            android.provider.MediaStore.Images.Media.DISPLAY_NAME,
            android.provider.MediaStore.Images.Media.DATE_ADDED
        )

    val sortOrder =
        "${android.provider.MediaStore.Images.Media.DATE_ADDED} DESC"

    try {
        context.contentResolver.query(
            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            sortOrder
        )
            ?.use { cursor ->
                val idColumn =
                    cursor.getColumnIndexOrThrow(
                        android.provider.MediaStore.Images.Media._ID
                    )

                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idColumn)
                    val contentUri =
                        android.content.ContentUris.withAppendedId(
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            id
                        )
                    imageList.add(
                        PhotoItem(
                            id = id.toString(),
                            path = contentUri.toString(),
                            uri = contentUri.toString()
                        )
                    )
                }
            }
        images.value = imageList
        onImageSelected(imageList, PhotoPickerUi.accessState(context))
    } catch (_: Exception) {
        images.value = emptyList()
        onImageSelected(emptyList(), PhotoPickerUi.accessState(context))
    }
}

/**
 * Both observers start UNDISPATCHED, so each runs in the caller's thread until its first
 * suspension before this function returns. Only the secondary observer's Job is returned, so
 * cancelling it leaves the primary observer running until coroutineScope itself is cancelled.
 */
internal suspend fun observeBoth(
    coroutineScope: CoroutineScope,
    pointerScope: G_2,
    state: GestureState
): Job {
    coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) { ObserveCoroutine.observePrimary(pointerScope, state) }
    return coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) { ObserveCoroutine.observeSecondary(pointerScope, state) }
}

/**
 * The result is a Result: a missing file gives a failure holding ResourceNotFoundException, and
 * decode errors are captured as failures too. The input stream is closed by use either way.
 */
internal suspend fun readTypeface(path: String, decoder: ResourceDecoder) = runCatching {
    val source = File(path)
    if (source.exists()) return@runCatching source.inputStream().use { input -> StateObserver.decode(input, decoder) } else throw ResourceNotFoundException(path, null)
}

/**
 * Acts only while showCallGuide is true. A null handle skips the dismissal but onComplete still
 * runs, and showCallGuide itself is not reset here.
 */
internal suspend fun dismissHandle(
    showCallGuide: androidx.compose.runtime.MutableState<Boolean>,
    callGuideDismissible:DismissibleHandle?,
    onComplete: () -> Unit
) {
    if(showCallGuide.value){
        callGuideDismissible?.let { handle ->
            handle.dismiss()
        }
        onComplete()
    }
}

/**
 * The picker is hidden only when both flags are true; either flag false leaves it untouched.
 */
internal suspend fun hideMiniappPicker(inputViewModel: ChatInputViewModel, showMiniappPicker: androidx.compose.runtime.State<Boolean>, hideKeyboard: androidx.compose.runtime.MutableState<Boolean>)
{
    if (showMiniappPicker.value && hideKeyboard.value) {
        inputViewModel.hideMiniappPicker()
    }
}

/**
 * Errors are one-shot: the toast shows the message, then errorMessage is cleared on the view
 * model's state, with copy keeping every other field.
 */
internal suspend fun showGroupError(context: Context, uiState: androidx.compose.runtime.MutableState<GroupUiState>, viewModel: GroupEditViewModel)
{
    uiState.value.errorMessage?.let { message ->
        Toast
            .makeText(
                context,
                message,
                Toast.LENGTH_SHORT
            ).show()
        viewModel._uiState.value =
            viewModel._uiState.value
                .copy(errorMessage = null)
    }
}

/**
 * Same one-shot handling as the group edit error, applied to the group detail state.
 */
internal suspend fun showGroupDetailError(context: Context, uiState: androidx.compose.runtime.MutableState<GroupDetailUiState>, viewModel: GroupChatDetailViewModel)
{
    uiState.value.errorMessage?.let { message ->
        Toast
            .makeText(
                context,
                message,
                Toast.LENGTH_SHORT
            ).show()
        viewModel._uiState.value =
            viewModel._uiState.value
                .copy(errorMessage = null)
    }
}

/**
 * An entry is marked complete only when it is neither on the current back stack nor retained. For
 * example, an entry popped from the stack but still retained survives this pass.
 */
internal suspend fun removeUnusedPages(entries: androidx.compose.runtime.MutableState<Set<NavBackStackEntry>>, visible: PageVisibilityManager, retained: PageRetentionManager)
{
    entries.value.forEach { entry ->
        if (!visible.state.backStack.value.contains(entry) &&
            !retained.contains(entry)
        ) {
            visible.state.markComplete(entry)
        }
    }
}

internal suspend fun showAuthToast(context: Context, message: String, viewModel: ReferralViewModel)
{
    val type = ToastType.ERROR
    when (type) {
        ToastType.SUCCESS -> {
            ToastHelper.showSuccess(message)
        }
        ToastType.ERROR -> {
            ToastHelper.showError(message)
        }
        else -> {
            ToastHelper.showInfo(message)
        }
    }

    // The error is cleared after any branch has shown its toast, so the same error is not shown
    // again.
    viewModel._uiState.value =
        viewModel._uiState.value.copy(
            error = null
        )
}

/**
 * Nothing happens for a null id; otherwise the callback receives it first, then feedbackProjectId
 * is cleared.
 */
internal suspend fun invokeWithPendingValue(pendingProjectId: androidx.compose.runtime.MutableState<String?>, onFeedbackSuccess: (String) -> Unit, viewModel: ProjectListViewModel)
{
    pendingProjectId.value?.let { projectId ->
        onFeedbackSuccess(projectId)
        viewModel.feedbackProjectId.value = null
    }
}

/**
 * Decodes the image, applies EXIF rotation, then shrinks it so neither side exceeds 2000 pixels
 * while keeping the aspect ratio. A 4000x3000 image gives scale min(0.5, 0.667) = 0.5, so
 * 2000x1500; a 3000x1000 image gives 0.667, so 2000x666 after toInt truncation. Any failure,
 * including a null decode hitting the !! operator, is printed and leaves scaledBitmap unchanged.
 */
internal suspend fun loadScaledBitmap(context: Context, uri: Uri, scaledBitmap: MutableState<Bitmap?>) {
    try {
        val inputStream = context.contentResolver.openInputStream(uri)
        val bitmap = BitmapFactory.decodeStream(inputStream)
        inputStream?.close()

        val rotated = applyExifRotation(context, bitmap!!, uri)
        val maxSize = 2000

        val scale = if (rotated.width > maxSize || rotated.height > maxSize) {
            minOf(maxSize.toFloat() / rotated.width, maxSize.toFloat() / rotated.height)
        } else {
            1f // 原圖小於上限時不放大
        }

        scaledBitmap.value = if (scale < 1f) {
            Bitmap.createScaledBitmap(
                rotated,
                (rotated.width * scale).toInt(),
                (rotated.height * scale).toInt(),
                true
            )
        } else {
            rotated
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Errors from the API call propagate to the caller unhandled.
 */
internal suspend fun syncGroupName(viewModel: GroupChatDetailViewModel, groupId: String, draftName: String) {
    viewModel.groupChatApi.updateGroupName(groupId, draftName)
}

/**
 * Throws when the URI cannot be opened or decoded.
 */
internal suspend fun compressToBase64(context: Context, photoUri: Uri): String {
    val inputStream = context.contentResolver.openInputStream(photoUri)
        ?: throw Exception("Failed to decode bitmap")
    val original =
        inputStream.use { BitmapFactory.decodeStream(it) } ?: throw Exception("Failed to decode bitmap")

    var quality = 100
    val out = ByteArrayOutputStream()
    original.compress(Bitmap.CompressFormat.JPEG, quality, out)
    // The limit is 2,097,152 bytes of JPEG. The Base64 text is about four thirds of that size, so
    // up to roughly 2.8 MB of characters.
    val maxBytes = 2 * 1024 * 1024

    // Quality steps 100, 90, ... down to 10, so there are at most nine re-encodings. If quality 10
    // still exceeds the limit, that larger output is kept.
    while (out.toByteArray().size > maxBytes && quality > 10) {
        // Without reset, each attempt would append to the previous bytes and the size check would
        // never shrink.
        out.reset()
        quality -= 10
        original.compress(Bitmap.CompressFormat.JPEG, quality, out)
    }

    // The Base64 payload is the byte array measured against the limit above.
    val base64 = Base64.encodeToString(
        out.toByteArray(), Base64.NO_WRAP
    )

    // The bitmap is released once the Base64 string is built, since nothing reads it afterwards.
    if (!original.isRecycled) original.recycle()

    return base64
}

/**
 * The Deferred starts right away in coroutineScope; any failure from the view model call is
 * delivered when the caller awaits it.
 */
internal suspend fun fetchMessagesByIds(coroutineScope: CoroutineScope, viewModel: ProjectListViewModel, messageIdArray: Set<String>) =
    coroutineScope.async { viewModel.fetchMessagesByIds(messageIdArray) }

/**
 * The Nothing return type tells callers this call never completes normally. An exception from
 * either of the two calls propagates before the final throw is reached.
 */
internal suspend fun openChannelStream(channel: y_2, target: StreamTarget): Nothing {
    io.ktor.utils.io.jvm.javaio.i_2(null, channel)
    StreamSupport.open(target)
    // The stream result is never available here, so this path always fails.
    throw NullPointerException()
}
