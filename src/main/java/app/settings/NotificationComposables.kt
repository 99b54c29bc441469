/*
 * Builds the push notification settings page. The NavController overload wraps the main screen,
 * which collects uiState from a PushNotificationSettingsViewModel and loads the list. On API 33
 * and up it also asks for POST_NOTIFICATIONS while that permission is not granted, and passes the
 * answer to onPermissionResult. Each error message is handed back through onMessageShown. A
 * stacked Box holds a header below the status bar, then either NotificationItem rows or an empty
 * view, and a spinner while loading; each row's switch goes to toggleProjectNotification with that
 * row's id.
 */
package app.settings

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import app.nodata.NoDataView
import coil.compose.AsyncImage
import app.theme.AppTheme
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.network.models.GetUserProjectPushNotificationListReplyProjectPushNotification
import com.selvedex.macaron.ui.components.Switch
import com.selvedex.macaron.ui.components.common.NoDataIconType

/**
 * 通知項目組件
 */
@Composable
fun NotificationItem(
    notification: GetUserProjectPushNotificationListReplyProjectPushNotification,
    isPermissionGranted: Boolean,
    handler: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // The checked value is read from the notification's isOpen on every composition, and this row
    // keeps no state of its own.
    val isEnabled = notification.isOpen
    
    // A height of 92 dp minus 16 dp of padding at the top and bottom leaves exactly 60 dp, the
    // size of the icon tile.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(92.dp)
            .padding(horizontal = 24.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 項目圖標
        Box(
            modifier = Modifier
                .size(60.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0xFFF2F2F7)),
            contentAlignment = Alignment.Center
        ) {
            // A non-empty projectIcon is loaded by Coil and cropped into the rounded tile. An
            // empty one falls back to a coloured tile showing the project's initial.
            if (notification.projectIcon.isNotEmpty()) {
                AsyncImage(
                    model = notification.projectIcon,
                    contentDescription = "項目圖標",
                    modifier = Modifier
                        .size(60.dp)
                        .clip(RoundedCornerShape(12.dp)),
                    contentScale = ContentScale.Crop
                )
            } else {
                // 使用 RGB 值創建顏色
                val rgb = notification.iconRgb
                // The iconRgb channels are turned into Ints for Compose's integer Color
                // constructor, which reads them on the 0 to 255 scale with full alpha. For
                // example, 141, 167, 43 gives the same green as the default.
                val backgroundColor = if (rgb != null) {
                    Color(
                        red = rgb.r.toInt(),
                        green = rgb.g.toInt(),
                        blue = rgb.b.toInt(),
                        alpha = 255
                    )
                } else {
                    // Used when iconRgb is null; the loading spinner uses the same colour.
                    Color(0xFF8DA72B) // 默認顏色
                }
                
                Box(
                    modifier = Modifier
                        .size(60.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(backgroundColor),
                    contentAlignment = Alignment.Center
                ) {
                    // take(1) keeps only the first character, and Kotlin's uppercase() does not
                    // depend on the device locale, so a project named "alpha" shows "A". An empty
                    // name leaves the tile blank.
                    Text(
                        text = notification.projectName.take(1).uppercase(),
                        color = Color.White,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                }
            }
        }
        
        // weight(1f) gives the texts whatever width is left after the 60 dp icon, the switch and
        // the two 12 dp gaps. Long titles are therefore cut with an ellipsis after one line, and
        // the subtitle after two, instead of pushing the switch off the row. The subtitle fills
        // the stringResource template with projectName through String.format.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // 通知標題
            Text(
                text = notification.title,
                color = Color(0xFF2A2A29),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            
            // 項目名稱
            Text(
                text = String.format(
                    stringResource(StringKey.NotificationSettingFromMacaron),
                    notification.projectName
                ),
                color = Color(0xFF595856),
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
        
        // 開關按鈕
        Switch(
            checked = isEnabled,
            nav = handler
        )
    }
}

/** The notification_settings route: the page below, whose back button pops the route. */
@Composable
fun NotificationSettingsScreen(navController: NavController) {
    NotificationSettingsScreen(onNavigateBack = { navController.popBackStack() })
}

/**
 * 通知設定頁面
 */
@Composable
fun NotificationSettingsScreen(
    onNavigateBack: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: PushNotificationSettingsViewModel = viewModel()
) {
    val context = LocalContext.current
    val uiState by viewModel.uiState.collectAsState()
    
    // The launcher is remembered across recompositions, and the granted flag from the system
    // dialog goes straight to onPermissionResult.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        viewModel.onPermissionResult(granted)
    }
    
    // Keyed on Unit, so loading, and asking for the permission while it is not granted (a runtime
    // permission from API 33), run once per entry into composition and not on recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadNotifications()
        // Below API 33, posting notifications needs no runtime permission, so no dialog is shown
        // there.
        if (!uiState.isPermissionGranted && Build.VERSION.SDK_INT >= 33) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
    
    val message = uiState.errorMessage
    if (message != null) {
        // The effect is keyed on the message text, so each distinct message is reported once even
        // if it stays in state across recompositions. Once errorMessage returns to null the effect
        // leaves composition, so the same text arriving later is reported again.
        LaunchedEffect(message) {
            viewModel.onMessageShown(message)
        }
    }
    
    AppTheme {
        // The children are drawn in order on top of each other: the header, then the list or empty
        // view, then the spinner, which covers both.
        Box(
            modifier = modifier.fillMaxSize()
        ) {
            // The header is pushed down by this inset plus 14 dp, and the list by the inset plus
            // 60 dp, so both clear the status bar on any device.
            val statusBarTop = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
            // 列表從標題欄下方開始
            val listTop = statusBarTop + 60.dp
            
            // 標題欄
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .offset(y = 14.dp + statusBarTop)
                    .height(48.dp),
                contentAlignment = Alignment.Center
            ) {
                // The back button is pinned to the start edge, while contentAlignment keeps the
                // title centred across the full width.
                IconButton(
                    onClick = onNavigateBack,
                    modifier = Modifier.align(Alignment.CenterStart)
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = null
                    )
                }
                
                Text(
                    text = stringResource(StringKey.SettingsPageNotificationSettings),
                    color = Color.DarkGray,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            
            // 通知列表
            if (uiState.notificationList.isNotEmpty()) {
                // With a 24 dp status bar the list begins at 84 dp, and contentPadding adds 20 dp,
                // so the first row starts at 104 dp. The bottom padding leaves 34 dp after the
                // last row.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = listTop),
                    contentPadding = PaddingValues(top = 20.dp, bottom = 34.dp),
                    verticalArrangement = Arrangement.spacedBy(0.dp)
                ) {
                    // Each row's handler captures that row's projectPushNotificationId and passes
                    // the new switch value, so the view model gets both which project to change
                    // and the value to set.
                    items(uiState.notificationList) { notification ->
                        NotificationItem(
                            notification = notification,
                            isPermissionGranted = uiState.isPermissionGranted,
                            handler = { enabled -> viewModel.toggleProjectNotification(notification.projectPushNotificationId, enabled) }
                        )
                    }
                }
            } else if (!uiState.isLoading) {
                // 無數據視圖
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = listTop)
                ) {
                    // This view is reached only when the list is empty and loading has finished.
                    // An empty list during loading shows just the spinner.
                    NoDataView(
                        iconType = NoDataIconType.EXCLAMATION,
                        title = stringResource(StringKey.NotificationSettingNoNotificationsCreatedYet),
                        size = 10f,
                        iconSize = 0.75f
                    )
                }
            }
            
            // 載入指示器
            if (uiState.isLoading) {
                // The spinner appears whenever isLoading is true, including over a list that is
                // already filled, because the list is not hidden while loading.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        color = Color(0xFF8DA72B)
                    )
                }
            }
        }
    }
}
