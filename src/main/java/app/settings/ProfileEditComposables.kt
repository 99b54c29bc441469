/*
 * Builds the profile edit screen in three layers: a route entry that turns the NavHostController
 * into a back callback, a stateful screen that holds picker, crop and preview state and reads
 * AvatarEditViewModel's uiState, and stateless composables that draw the avatar, the nickname
 * field and the save button. An avatar tap opens the image picker. A picked URI swaps the whole
 * form for the crop screen. The cropped bitmap is kept in memory as a preview, reported to the
 * view model, and handed to saveProfile only when save is pressed. Username edits go straight to
 * the view model on each keystroke.
 */
package app.settings

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.ImagePickerOption
import com.selvedex.macaron.ui.components.ImagePickerState
import com.selvedex.macaron.ui.components.Asset as IconAsset
import com.selvedex.macaron.ui.components.PrimaryButton
import com.selvedex.macaron.ui.components.ImagePicker
import com.selvedex.macaron.ui.components.SimpleTextField
import com.selvedex.macaron.ui.components.TemplateComponents
import app.theme.MainBackground as AppContainer
import app.theme.iOSClickable as appClickable
import androidx.navigation.NavHostController

/** The profile_edit route: back pops the page. */
@Composable
fun ProfileEditScreen(navController: NavHostController) {
    // Delegates to the overload below; popBackStack returns a Boolean, which is discarded because
    // the parameter type is () -> Unit.
    ProfileEditScreen(onNavigateBack = { navController.popBackStack() })
}

/**
 * Local state is held with remember, so it survives recomposition but not leaving composition;
 * viewModel() by default returns the instance scoped to the nearest ViewModelStoreOwner.
 */
@Composable
fun ProfileEditScreen(
    onNavigateBack: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: AvatarEditViewModel = viewModel()
) {
    // The picker state is always replaced as a whole, through onStateChange or the avatar click,
    // and never mutated in place.
    var imagePickerState by remember { mutableStateOf(ImagePickerState(false, false, 0)) }
    var showCropScreen by remember { mutableStateOf(false) }
    // Non-null only from a successful pick until the crop screen closes; both crop callbacks reset
    // it to null.
    var selectedImageUri by remember { mutableStateOf<Uri?>(null) }
    // Kept only in this composition: it drives the preview and is passed to saveProfile, so it is
    // lost if the screen leaves composition before saving.
    var cropAvatarBitmap by remember { mutableStateOf<Bitmap?>(null) }
    
    // Each new uiState emission recomposes this screen with the latest snapshot.
    val uiState by viewModel.uiState.collectAsState()
    
    // 选择图片选项：相册和拍照
    val imagePickerOptions = listOf(
        ImagePickerOption.GALLERY,  // 从相册选择
        ImagePickerOption.CAMERA    // 拍照
    )
    
    // 处理选中的图片
    ImagePicker(
        state = imagePickerState,
        onStateChange = { imagePickerState = it },
        onSuccess = { uris ->
            if (uris.isNotEmpty()) {
                // Because maxSelection is 1, only the first URI is used; an empty list leaves the
                // picker and crop state unchanged.
                selectedImageUri = uris.first()
                showCropScreen = true
            }
        },
        maxSelection = 1,
        options = imagePickerOptions
    )
    
    // 出现错误提示时交由 ViewModel 处理
    LaunchedEffect(uiState.errorMessage) {
        // Keyed on the message, so the effect reruns only when errorMessage changes; a non-null
        // message is cleared right away and is not displayed by this screen.
        if (uiState.errorMessage != null) {
            viewModel.clearError()
        }
    }
    
    // 裁剪屏幕：裁剪完成后只保存到内存，不立即上传
    if (showCropScreen && selectedImageUri != null) {
        // The non-null check in the enclosing condition guards the !! on selectedImageUri.
        cropScreen(
            imageUri = selectedImageUri!!,
            onNavigateBack = {
                showCropScreen = false
                selectedImageUri = null
            },
            onCropComplete = { croppedBitmap ->
                showCropScreen = false
                
                // 只保存到内存，更新 UI 预览
                cropAvatarBitmap = croppedBitmap
                
                // 通知 ViewModel 有待保存的裁剪头像
                viewModel.setCroppedAvatarBitmap(croppedBitmap)
                
                selectedImageUri = null
            }
        )
        // The early return means ProfileEditContent is not composed while cropping, so state
        // remembered inside it, such as its scroll position, starts fresh afterwards.
        return
    }
    
    // The cropped bitmap is read from local state at the moment save is clicked, so the most
    // recent crop is the one sent.
    ProfileEditContent(
        uiState = uiState,
        onNavigateBack = onNavigateBack,
        onUsernameChange = viewModel::updateUsername,
        onAvatarClick = {
            // 点击头像 -> 显示图片选择器
            imagePickerState = ImagePickerState.copy(imagePickerState, true, false, 0, 6)
        },
        onRetryAvatarUpload = { },
        onSaveClick = { viewModel.saveProfile(cropAvatarBitmap, onNavigateBack) },
        croppedAvatarBitmap = cropAvatarBitmap,
        modifier = modifier
    )
}

/**
 * 个人资料编辑内容组件
 */
@Composable
fun ProfileEditContent(
    uiState: ProfileEditUiState,
    onNavigateBack: () -> Unit,
    onUsernameChange: (String) -> Unit,
    onAvatarClick: () -> Unit,
    onRetryAvatarUpload: () -> Unit,
    onSaveClick: () -> Unit,
    croppedAvatarBitmap: Bitmap? = null,
    modifier: Modifier = Modifier
) {
    // Stateless: everything shown comes from uiState and the callbacks, so it can be rendered with
    // any fixed ProfileEditUiState.
    AppContainer {
        // verticalScroll is applied before padding, so the 16dp inset sits inside the scrolling
        // area and scrolls with the content.
        Column(
            modifier = modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Align.Start overrides the column's centre alignment for this button only.
            IconButton(
                onClick = onNavigateBack,
                modifier = Modifier.align(Alignment.Start)
            ) {
                // The back arrow is auto-mirrored, so it points the other way in right-to-left
                // layouts.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null
                )
            }
            
            // 头像编辑区域
            AvatarEditSection(
                avatarUrl = uiState.avatarUrl,
                croppedBitmap = croppedAvatarBitmap,
                onAvatarClick = onAvatarClick,
                onRetryUpload = onRetryAvatarUpload,
                modifier = Modifier
            )
            
            // Fixed 32dp gaps separate the avatar, the name field and the button.
            Spacer(modifier = Modifier.height(32.dp))
            
            // 用户名输入框
            UsernameEditSection(
                username = uiState.username,
                onUsernameChange = onUsernameChange,
                modifier = Modifier
            )
            
            // The button uses two flags: it is disabled while isLoading is true and shows progress
            // while isSaving is true.
            Spacer(modifier = Modifier.height(32.dp))
            
            // 保存按钮
            SaveButton(
                enabled = !uiState.isLoading, // 只在加载完成后才启用
                isLoading = uiState.isSaving,
                onClick = onSaveClick,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * 头像区域组件
 * 头像居中显示，圆形裁剪，编辑图标位于右下角
 */
@Composable
fun AvatarEditSection(
    avatarUrl: String?,
    croppedBitmap: Bitmap?,
    onAvatarClick: () -> Unit,
    onRetryUpload: () -> Unit,
    modifier: Modifier
) {
    // Draws a 50dp edit badge over the bottom-end corner of the 160dp avatar circle; only the
    // avatar circle has a click handler.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The outer box fixes a 160dp frame, so BottomEnd places the badge against the avatar's
        // own corner.
        Box(
            modifier = Modifier
                .size(160.dp)
        ) {
            // 头像（圆形，点击触发编辑）
            Box(
                modifier = Modifier
                    .size(160.dp)
                    .clip(CircleShape)
                    .background(Color(0xFFF5F5F5))
                    .appClickable { onAvatarClick() },
                contentAlignment = Alignment.Center
            ) {
                // 优先显示裁剪后的本地图片，其次是远程头像
                when {
                    // Precedence is fresh crop, then remote URL, then logo; for example, after
                    // cropping, the preview shows the bitmap even while avatarUrl still holds the
                    // previously saved address.
                    croppedBitmap != null -> {
                        // 显示裁剪后的图片（本地）
                        val imageBitmap = croppedBitmap.asImageBitmap()
                        // The painter is cached per imageBitmap key, so a new crop produces a new
                        // painter.
                        val painter = remember(imageBitmap) { BitmapPainter(imageBitmap) }
                        // ContentScale.Crop fills the 160dp square and trims overflow, so a
                        // non-square crop still covers the whole circle.
                        Image(
                            painter = painter,
                            contentDescription = "Cropped Avatar",
                            modifier = Modifier.fillMaxSize().clip(CircleShape),
                            alignment = Alignment.Center,
                            contentScale = ContentScale.Crop,
                            alpha = 1f,
                            colorFilter = null
                        )
                    }
                    avatarUrl != null -> {
                        // The remote image uses the same fill, circle clip and crop scaling as the
                        // local preview, so both look the same.
                        TemplateComponents.showRemoteImage(
                            url = avatarUrl,
                            message = "User Avatar",
                            startRequest = Modifier.fillMaxSize().clip(CircleShape),
                            contentScale = ContentScale.Crop
                        )
                    }
                    else -> {
                        // 显示默认Logo
                        TemplateComponents.showMacaronLogo(
                            source = IconAsset(),
                            name = "Default Avatar",
                            modifier = Modifier.size(50.dp),
                            ContentScale.Fit,
                            false
                        )
                    }
                }
            }
            
            // 编辑图标（右下角）
            Box(
                modifier = Modifier
                    .size(50.dp)
                    .align(Alignment.BottomEnd)
                    .clip(CircleShape)
                    .background(Color.White)
                    .border(0.5.dp, Color(0xFFE5E5E5), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // A 24dp icon centred in the 50dp badge, which has a white fill and a thin grey
                // circular border.
                Icon(
                    painter = painterResource(R.drawable.ic_edit_2),
                    contentDescription = "Edit Avatar",
                    modifier = Modifier.size(24.dp)
                )
            }
        }
    }
}

/**
 * 用户名编辑区域组件
 */
@Composable
fun UsernameEditSection(
    username: String,
    onUsernameChange: (String) -> Unit,
    modifier: Modifier
) {
    // The label and the placeholder resolve the same string key, so both show the nickname text.
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        val label = stringResource(StringKey.SettingsPageNickName)
        Text(
            text = label,
            modifier = Modifier.padding(bottom = 8.dp),
            color = Color(0xFF595856),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
        
        // Controlled field: it shows only what username holds, so a keystroke appears only after
        // onUsernameChange has updated uiState.
        SimpleTextField(
            value = username,
            onValueChange = onUsernameChange,
            placeholderText = stringResource(StringKey.SettingsPageNickName),
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * 保存按钮
 */
@Composable
fun SaveButton(
    enabled: Boolean,
    isLoading: Boolean,
    onClick: () -> Unit,
    modifier: Modifier
) {
    // The label reuses the AndroidSaveToAlbumSave key rather than a key of its own.
    val text = stringResource(StringKey.AndroidSaveToAlbumSave)
    // Arguments are positional and follow PrimaryButton's parameter order: text, click handler,
    // modifier, loading flag, enabled flag, font size, font weight, then a 24dp value.
    PrimaryButton(
        text,
        onClick,
        modifier,
        isLoading,
        enabled,
        16.sp,
        FontWeight.SemiBold,
        24.dp
    )
}
