/*
 * Builds a Compose bottom sheet for picking photos from the device's shared image collection and
 * submitting them with optional text. PhotoPickerDialog owns all the state: the photo list, the
 * permission state, the selected ids, the over-limit photo and the submitting flag. It fills the
 * list through loadRecentImages on first composition and again on each resume, then hands it to
 * PhotoGrid, which draws each tile with PhotoGridItem. Taps on grid tiles come back through
 * toggleSelection, and photos chosen in the system picker from RecentPhotosRow go through
 * onPhotoPicked. The state from getPhotoPermissionState picks the layout: denied gets a
 * fixed-height sheet with a settings prompt, limited adds a settings row above the grid, and full
 * shows the grid alone.
 */
package app.chat.intent

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.chat.sheet.SheetContainer
import coil.compose.AsyncImage
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.managers.ThemeManager
import com.selvedex.macaron.ui.components.TemplateComponents
import com.selvedex.macaron.ui.components.chat.photo.PhotoIntentBarStyle
import com.selvedex.macaron.ui.components.chat.photo.PhotoPermissionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows a hint on the left and a pill-shaped action on the right; only the pill is clickable, and
 * it calls onSubmit. In the dialog, onSubmit opens the app's system settings.
 */
@Composable
fun PhotoSelectionActions(
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight lets the hint take whatever width the pill leaves, so the pill keeps its
        // natural size.
        Text(
            text = stringResource(StringKey.AgentChatViewSelectMorePhoto),
            modifier = Modifier.weight(1f),
            color = Color(0xFF595856),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )

        // Clipping before background and clickable makes the fill and the ripple follow the
        // circle; padding after clickable makes the padded area part of the tap target.
        Text(
            text = stringResource(StringKey.AgentChatViewManage),
            modifier = Modifier
                .clip(CircleShape)
                .background(Color(0xFFF1EFE9))
                .clickable(onClick = onSubmit)
                .padding(horizontal = 12.dp, vertical = 6.dp),
            color = Color(0xFF2A2A29),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * Draws photos in an adaptive grid and marks those whose id is in selectedIds. A tap only passes
 * the item to onItemClick, so the caller owns the selection.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PhotoGrid(
    selectedIds: Set<String>,
    gridState: LazyGridState,
    allowMultiple: Boolean,
    label: String,
    enabled: Boolean,
    items: List<PhotoItem>,
    loadPhotos: (Context, MutableState<List<PhotoItem>>) -> Unit,
    onItemClick: (PhotoItem) -> Unit,
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    // This is a local fallback list filled by loadPhotos; a non-empty items list from the caller
    // always wins over it.
    val photos = remember { mutableStateOf<List<PhotoItem>>(emptyList()) }
    val displayedPhotos = if (items.isNotEmpty()) items else photos.value

    // Runs when the grid enters composition. In the dialog, loadPhotos is loadRecentImages, so
    // this repeats the query and also rewrites the shared permission state.
    LaunchedEffect(Unit) {
        coroutineScope.launch(Dispatchers.IO) {
            loadPhotos(context, photos)
        }
    }

    val isImeVisible = WindowInsets.isImeVisible
    // The keyboard state only restarts the effect when enabled
    LaunchedEffect(label, allowMultiple, if (enabled) isImeVisible else null) {
        // Jumps back to the top when the label, the mode or the keyboard state changes, but only
        // in multi-select mode and only when there is something to show.
        if (allowMultiple && displayedPhotos.isNotEmpty()) {
            gridState.scrollToItem(0)
        }
    }

    // Adaptive(80.dp) fits as many columns of at least 80dp as the width allows. On a 360dp-wide
    // grid, 356dp remain after the 2dp side padding, and with 2dp spacing that gives four columns.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(80.dp),
        modifier = Modifier.fillMaxSize(),
        state = gridState,
        contentPadding = PaddingValues(horizontal = 2.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        // Selection is matched by id string, so a tile shows as selected only if the caller stored
        // exactly the id this item carries.
        items(displayedPhotos) { photo ->
            PhotoGridItem(
                item = photo,
                selected = photo.id in selectedIds,
                onClick = { onItemClick(photo) },
            )
        }
    }
}

/**
 * Draws one square tile: aspectRatio(1f) makes its height equal to the column width the grid gives
 * it. The image is cropped to fill the square, and a selected tile gets an 80% white overlay with
 * the selected-state icon centred on it.
 */
@Composable
fun PhotoGridItem(
    item: PhotoItem,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .aspectRatio(1f)
            .clickable(onClick = onClick),
    ) {
        // Falls back to the full uri when thumbnail is null; items from loadRecentImages carry the
        // same content uri in both fields.
        AsyncImage(
            model = item.thumbnail ?: item.uri,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )

        if (selected) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White.copy(alpha = 0.8f)),
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_chat_photo_selected),
                    contentDescription = null,
                )
            }
        }
    }
}

/**
 * Wraps PhotoSelectionActions in SheetContainer, passing 0.75f and a fill-max-size modifier. The
 * dialog shows it when photo access is denied, with onSubmit opening app settings.
 */
@Composable
fun PhotoPickerSheet(
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val themeConfig = ThemeManager.shared.currentConfig.collectAsState()

    SheetContainer(
        {
            PhotoSelectionActions(onSubmit = onSubmit)
        },
        0.75f,
        modifier.fillMaxSize(),
    )
}

/**
 * Shows a modal sheet that owns the picker state and wires the child composables to it. The
 * remembered states live only while the dialog stays in composition and start fresh each time it
 * enters.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun PhotoPickerDialog(
    onDismiss: () -> Unit,
    onSubmit: (PhotoSubmitData) -> Unit,
    modifier: Modifier = Modifier,
    maxCount: Int,
    allowMultiple: Boolean = true,
    quality: Float = 1f,
    sheetState: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current

    val photos = remember { mutableStateOf<List<PhotoItem>>(emptyList()) }
    // Starts as DENIED until the first load finishes, so the first frame uses the denied layout
    // and the 520dp height.
    val photoPermission = remember { mutableStateOf(PhotoPermissionState.DENIED) }
    val selectedIds = remember { mutableStateOf<Set<String>>(emptySet()) }
    // Holds the photo that a tap could not add because maxCount was already reached.
    val overLimitPhoto = remember { mutableStateOf<PhotoItem?>(null) }
    val isSubmitting = remember { mutableStateOf(false) }
    // Hoisting the grid state here keeps the scroll position across recompositions of PhotoGrid,
    // while still letting PhotoGrid reset it.
    val gridState = rememberLazyGridState()

    // isSubmitting turns repeated taps into no-ops until the current submit finishes: loadPhotos compresses the
    // selected photos, hands them to onSubmit, dismisses the sheet and clears the flag. The text is what the
    // intent bar gave (empty for a pick without it).
    val submitWithText: (String) -> Unit = { text ->
        if (!isSubmitting.value) {
            isSubmitting.value = true
            coroutineScope.launch {
                loadPhotos(context, text, photos, selectedIds, onSubmit, onDismiss, isSubmitting, quality)
            }
        }
    }
    // Submits with empty text; it is used when access is denied and a photo comes back from the
    // system picker.
    val submitSelection: () -> Unit = { submitWithText("") }

    // Without keys, remember keeps the first lambda. It reads the state objects at call time, but
    // the maxCount it compares against is the one captured in that first composition.
    val toggleSelection: (PhotoItem) -> Unit = remember {
        { item ->
            val current = selectedIds.value
            // Say maxCount is 3 and {a, b, c} is selected. Tapping b leaves {a, c}. Tapping d
            // leaves the set as it is and stores d in overLimitPhoto. A selected photo is always
            // deselected, even at the limit.
            when {
                item.id in current -> selectedIds.value = current - item.id
                current.size < maxCount -> selectedIds.value = current + item.id
                else -> overLimitPhoto.value = item
            }
        }
    }

    // Puts a system-picked photo at the head of the list unless an item with its id is already
    // there, so the grid can show it, then toggles it like a grid tap. Because it toggles, picking
    // a photo that is already selected deselects it. With access denied there is no grid, so the
    // pick is submitted at once; later calls do nothing while isSubmitting is set.
    val onPhotoPicked: (PhotoItem) -> Unit = remember(toggleSelection, submitSelection) {
        { item ->
            if (photos.value.none { it.id == item.id }) {
                photos.value = listOf(item) + photos.value
            }
            toggleSelection(item)
            if (photoPermission.value == PhotoPermissionState.DENIED) {
                submitSelection()
            }
        }
    }

    val openSettings = { openAppSettings(context) }

    // Runs the first load on an IO thread; it fills photos and replaces the initial DENIED with
    // the real permission state.
    LaunchedEffect(Unit) {
        withContext(Dispatchers.IO) {
            loadRecentImages(context, photos, photoPermission)
        }
    }

    // Reload when returning to the screen, e.g. after changing access in the system settings
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Loads into a throwaway state so the current list stays on screen until the
                // merge. The merge keeps selected photos that the fresh query lacks, such as picks
                // from the system picker, in front. With x selected and missing from a fresh
                // result [y, z], the list becomes [x, y, z]; unselected photos missing from the
                // query drop out.
                coroutineScope.launch(Dispatchers.IO) {
                    val loaded = mutableStateOf<List<PhotoItem>>(emptyList())
                    loadRecentImages(context, loaded, photoPermission)
                    photos.value = photos.value.filter { kept ->
                        kept.id in selectedIds.value && loaded.value.none { it.id == kept.id }
                    } + loaded.value
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            // Removing the observer stops reloads once the dialog leaves composition or the
            // lifecycle owner changes.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    val isImeVisible = WindowInsets.isImeVisible
    // Keyed on keyboard visibility so the lambda sees the current value: back dismisses only while
    // the keyboard is hidden. Because the handler is always enabled, back never falls through to
    // the default behaviour while this dialog is shown.
    val onBack = remember(isImeVisible) {
        { if (!isImeVisible) onDismiss() }
    }
    BackHandler(enabled = true, onBack = onBack)

    val configuration = LocalConfiguration.current
    // Denied access gets a fixed 520dp. Otherwise the sheet leaves 96dp of the screen uncovered:
    // an 800dp-tall screen gives 704dp.
    val sheetHeight = if (photoPermission.value == PhotoPermissionState.DENIED) {
        520.dp
    } else {
        configuration.screenHeightDp.dp - 96.dp
    }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = modifier.imePadding(),
        sheetState = sheetState,
        containerColor = Color(0xFFFFFDF7),
        dragHandle = null,
        contentWindowInsets = { WindowInsets(0, 0, 0, 0) },
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(sheetHeight),
        ) {
            // The header is shown in every permission state, so the system picker stays reachable
            // even without photo access.
            RecentPhotosRow(
                items = photos.value,
                onItemClick = onPhotoPicked,
                onClose = onDismiss,
            )
            // Denied shows the settings prompt instead of a grid. Limited keeps the grid of
            // granted photos and adds a row for changing access.
            if (photoPermission.value == PhotoPermissionState.DENIED) {
                PhotoPickerSheet(onSubmit = openSettings)
            } else {
                if (photoPermission.value == PhotoPermissionState.LIMITED_ACCESS) {
                    PhotoSelectionActions(onSubmit = openSettings)
                }
                Box(modifier = Modifier.weight(1f)) {
                    // Passing the enum name as label makes the grid scroll to the top when access
                    // changes. Disabling it while submitting stops keyboard changes from
                    // restarting that scroll.
                    PhotoGrid(
                        selectedIds = selectedIds.value,
                        gridState = gridState,
                        allowMultiple = allowMultiple,
                        label = photoPermission.value.name,
                        enabled = !isSubmitting.value,
                        items = photos.value,
                        loadPhotos = { ctx, target -> loadRecentImages(ctx, target, photoPermission) },
                        onItemClick = toggleSelection,
                    )
                }
                // With photos selected, the intent bar sends them: a suggested intent or the typed text goes
                // with them.
                if (selectedIds.value.isNotEmpty()) {
                    // Both callbacks share submitWithText, so a chosen suggestion and typed text
                    // take the same path.
                    PhotoIntentBar(
                        onIntentClick = submitWithText,
                        onSend = submitWithText,
                        style = PhotoIntentBarStyle.GALLERY,
                        enable = !isSubmitting.value,
                    )
                }
            }
        }
    }
}

/**
 * Shows the header row: tapping the Recents label opens the system photo picker limited to images,
 * and the close button calls onClose.
 */
@Composable
fun RecentPhotosRow(
    items: List<PhotoItem>,
    onItemClick: (PhotoItem) -> Unit,
    onClose: () -> Unit,
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val pickerLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(),
    ) { uris ->
        coroutineScope.launch {
            // Each returned uri is matched against the current items by uri string, so a photo
            // already in the list keeps its id; otherwise the uri string serves as id, uri and
            // thumbnail. A cancelled pick returns an empty list and nothing happens. Items are
            // passed one at a time, so each goes through onItemClick's own rules.
            uris.forEach { uri ->
                val photo = items.firstOrNull { it.uri == uri.toString() }
                    ?: PhotoItem(
                        id = uri.toString(),
                        uri = uri.toString(),
                        thumbnail = uri.toString(),
                    )
                onItemClick(photo)
            }
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val openPicker = {
            pickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .pointerInput(openPicker) {
                    detectTapGestures(onTap = { openPicker() })
                }
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(StringKey.AgentChatViewRecents),
                color = Color(0xFF161615),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
            TemplateComponents.showResourceIcon(
                R.drawable.ic_chat_input_sheet_recent_arrow,
                "Expand",
                Modifier.size(20.dp),
                null,
                false,
            )
        }

        IconButton(
            onClick = onClose,
            modifier = Modifier.size(24.dp),
        ) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null,
            )
        }
    }
}

/**
 * Queries the shared image collection newest first and replaces photos with one item per row. Each
 * item's id is the numeric row id as a string, and its uri and thumbnail are that row's content
 * uri. The query blocks, so callers run this on Dispatchers.IO. The permission state is refreshed
 * after the query on success and failure alike.
 */
fun loadRecentImages(
    context: Context,
    photos: MutableState<List<PhotoItem>>,
    permissionState: MutableState<PhotoPermissionState>,
) {
    val images = mutableListOf<PhotoItem>()
    val mediaColumns = arrayOf(
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.DATE_ADDED,
    )

    try {
        // With no selection, this returns every image row the app may read; under limited access,
        // that is only the photos the user granted.
        val cursor: Cursor? = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            mediaColumns,
            null,
            null,
            "${MediaStore.Images.Media.DATE_ADDED} DESC",
        )

        // use closes the cursor even if reading throws. A null cursor leaves images empty, so the
        // list is cleared.
        cursor?.use { c ->
            val idColumn = c.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            while (c.moveToNext()) {
                val id = c.getLong(idColumn)
                // The item's uri is the collection uri with the row id appended; for id 42 it ends
                // in /42.
                val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                images.add(
                    PhotoItem(
                        id = id.toString(),
                        uri = uri.toString(),
                        thumbnail = uri.toString(),
                    ),
                )
            }
        }

        photos.value = images
        permissionState.value = getPhotoPermissionState(context)
    } catch (e: Exception) {
        photos.value = emptyList()
        permissionState.value = getPhotoPermissionState(context)
    }
}

/**
 * Maps runtime grants to the three states by API level. On 34 and above it checks both image
 * permissions, and full access wins when both are granted. On 33 it checks only READ_MEDIA_IMAGES,
 * and on older versions READ_EXTERNAL_STORAGE. LIMITED_ACCESS can only come from the first branch.
 */
fun getPhotoPermissionState(context: Context): PhotoPermissionState {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        val readAllGranted = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_MEDIA_IMAGES,
        ) == PackageManager.PERMISSION_GRANTED
        val readLimitedGranted = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
        ) == PackageManager.PERMISSION_GRANTED

        when {
            readAllGranted -> PhotoPermissionState.FULL_ACCESS
            readLimitedGranted -> PhotoPermissionState.LIMITED_ACCESS
            else -> PhotoPermissionState.DENIED
        }
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_MEDIA_IMAGES,
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            PhotoPermissionState.FULL_ACCESS
        } else {
            PhotoPermissionState.DENIED
        }
    } else {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE,
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            PhotoPermissionState.FULL_ACCESS
        } else {
            PhotoPermissionState.DENIED
        }
    }
}

/**
 * Opens the system details page for this app, where the user can change photo access; the
 * package-scheme uri names the app by its package name.
 */
fun openAppSettings(context: Context) {
    val settingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        data = Uri.fromParts("package", context.packageName, null)
    }
    context.startActivity(settingsIntent)
}
