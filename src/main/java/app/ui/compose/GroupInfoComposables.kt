/*
 * Builds a group chat detail screen in Jetpack Compose. A route composable reads the group as JSON
 * from navigation saved state and hands it to the screen. The screen takes its state from a view
 * model and lays out a header, a tile row, a member list and a quit/dissolve button inside a
 * section scaffold. The nav bar reads the content column's scroll position to fade in its
 * background and title. A share flag and the UI state go to an overlay, and the confirm dialog
 * launches a leave coroutine whose success callback navigates away. The other composables are
 * styled building blocks: square tiles, pill buttons, an animated invite-code sheet and a dimmed
 * message overlay.
 */
package app.ui.compose

import android.app.Application
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.lifecycle.viewmodel.compose.viewModel
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.SectionScaffold
import com.selvedex.macaron.ui.viewmodels.GroupChatDetailViewModel
import app.theme.AppFontFamily
import android.util.Log
import androidx.navigation.NavHostController
import app.im.entity.GroupMemberInfo
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import kotlinx.serialization.json.Json
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import chat.message.GroupInfo
import chat.message.GroupMember
import com.selvedex.macaron.im.model.MemberRole

/**
 * Square action tile with an icon and a label.
 */
@Composable
fun actionButton(
    iconRes: Int,
    label: String,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // The caller's modifier is applied first, so width comes from the caller (a weight in the tile
    // row) while the height is fixed at 75dp. The clickable comes after the size, so the whole
    // tile responds to taps. The 3% black fill only tints whatever background lies behind it.
    Surface(
        modifier = modifier
            .height(75.dp)
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        color = Color.Black.copy(alpha = 0.03f),
    ) {
        // Fills the tile so that the 24dp icon, the 4dp gap and the label are centred as one block
        // in both directions.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // With a null content description, accessibility services skip the icon, and only the
            // label text below names the tile.
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = label,
                color = Color.Black,
                fontSize = 12.sp,
                fontFamily = AppFontFamily,
            )
        }
    }
}

/**
 * Top navigation bar that fades in its background and title while scrolling.
 */
@Composable
fun navBar(
    title: String,
    lightIcons: Boolean,
    scrollOffset: Int,
    onBackClick: () -> Unit,
    menuExpanded: Boolean,
    onMoreClick: () -> Unit,
    onDismissMenu: () -> Unit,
    onMenuItemClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The bar becomes opaque and shows the title once the content has scrolled past 50px.
    val showTitle = scrollOffset > 50
    // The comparison is strict. A scroll offset of 50 keeps the target at 0f, and 51 flips it to
    // 1f, which is then reached over 200ms rather than at once.
    val navBarAlpha by animateFloatAsState(
        targetValue = if (showTitle) 1f else 0f,
        animationSpec = tween(durationMillis = 200),
        label = "navBarAlpha",
    )
    // White icons are used only when the caller asks for them and the bar is still see-through.
    // Once the title shows, the bar is white, so the icons switch to black. The group info screen
    // passes false here, so its icons are black at every offset.
    val iconTint = if (lightIcons && !showTitle) Color.White else Color.Black

    // Children are placed by alignment inside one 56dp box: back at the start, title in the
    // centre, more at the end. The background alpha follows the animated value, so at the top of
    // the content the bar is fully transparent.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(Color.White.copy(alpha = navBarAlpha)),
    ) {
        IconButton(
            onClick = onBackClick,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 8.dp),
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = null,
                tint = iconTint,
            )
        }

        // The title is added or removed as soon as the threshold is crossed, while the white
        // background behind it still fades in or out over 200ms.
        if (showTitle) {
            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                color = Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        // The more button and its menu share one box, so the dropdown is positioned relative to
        // that button.
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 8.dp),
        ) {
            IconButton(onClick = onMoreClick) {
                Icon(
                    imageVector = Icons.Filled.MoreVert,
                    contentDescription = null,
                    tint = iconTint,
                )
            }
            // Whether the menu is open is owned by the caller. The menu only reports a dismiss
            // through onDismissMenu and never changes the flag itself.
            DropdownMenu(expanded = menuExpanded, onDismissRequest = onDismissMenu) {
                // The menu is closed before the item callback runs, so it is already hidden if
                // that callback navigates away.
                DropdownMenuItem(
                    text = { Text(stringResource(StringKey.GroupChatPageReport)) },
                    onClick = {
                        onDismissMenu()
                        onMenuItemClick()
                    },
                )
            }
        }
    }
}

/**
 * Row of the edit, custom and share action tiles.
 */
@Composable
fun groupActionRow(
    iconRes: Int,
    label: String,
    onEditClick: () -> Unit,
    onShareClick: () -> Unit,
    onMiddleClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Each tile gets weight 1f, so the three tiles split the width left after two 12dp gaps
    // equally. On a 360dp-wide row, each tile is 112dp.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The edit and share tiles have fixed icons and labels; only the middle tile's icon, label
        // and action come from the caller.
        actionButton(
            iconRes = R.drawable.chat_group_edit,
            label = stringResource(StringKey.GroupChatPageEdit),
            onClick = onEditClick,
            modifier = Modifier.weight(1f),
        )
        actionButton(
            iconRes = iconRes,
            label = label,
            onClick = onMiddleClick,
            modifier = Modifier.weight(1f),
        )
        actionButton(
            iconRes = R.drawable.chat_group_share,
            label = stringResource(StringKey.GroupChatPageShare),
            onClick = onShareClick,
            modifier = Modifier.weight(1f),
        )
    }
}

/**
 * Route "groupChatDetail": the group handed over by the previous entry's saved state under
 * "groupInfoJson"; a spinner while it is missing or cannot be read. Edit opens "groupEdit" with the
 * group in this entry's saved state, report opens "group_chat_report/{groupChatId}", and after a quit
 * or dissolve the tab bar is shown again.
 */
@Composable
fun GroupChatDetailScreen(navController: NavHostController) {
    // Remembered without keys, so the previous entry's saved state is read and decoded once while
    // this screen stays composed. The result is null when there is no previous entry, no
    // "groupInfoJson" value, or JSON that fails to decode.
    val groupInfo = remember {
        navController.previousBackStackEntry?.savedStateHandle?.get<String>("groupInfoJson")?.let { json ->
            try {
                // A malformed or mismatched JSON string is logged and turned into null instead of
                // crashing the screen.
                Json.decodeFromString(GroupInfo.serializer(), json)
            } catch (e: Exception) {
                Log.e("MainNavigationHost", "Failed to parse GroupInfo from JSON", e)
                null
            }
        }
    }
    // This return comes before the view model is created, so nothing else on the screen is
    // composed or loaded while there is no group.
    if (groupInfo == null) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        return
    }
    // The edit callback writes the group into this entry's saved state, so "groupEdit" can read it
    // from its own previous entry, the same way this route reads it. onQuitDone pops up to the
    // graph root inclusively, which clears the whole back stack before "tabbar" opens. Report
    // navigates only when groupChatId is neither null nor empty.
    groupInfoScreen(
        groupInfo = groupInfo,
        onBackClick = { navController.popBackStack() },
        onEditClick = { current ->
            navController.currentBackStackEntry?.savedStateHandle
                ?.set("groupInfoJson", Json.encodeToString(GroupInfo.serializer(), current))
            navController.navigate("groupEdit")
        },
        onQuitDone = {
            navController.navigate("tabbar") { popUpTo(navController.graph.id) { inclusive = true } }
        },
        onReportClick = { current ->
            current.groupChatId?.takeIf { it.isNotEmpty() }?.let { navController.navigate("group_chat_report/$it") }
        },
    )
}

/**
 * Group info screen.
 */
@Composable
fun groupInfoScreen(
    groupInfo: GroupInfo,
    onBackClick: () -> Unit,
    onEditClick: (GroupInfo) -> Unit,
    onQuitDone: () -> Unit,
    onReportClick: (GroupInfo) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // The view model factory takes an Application, so the activity context is widened to the
    // application context.
    val application = context.applicationContext as Application
    // The view model is scoped to the current ViewModelStoreOwner. The factory, with this
    // groupInfo, is used only when no instance exists yet, so a later recomposition with a
    // different groupInfo reuses the existing view model.
    val viewModel: GroupChatDetailViewModel = viewModel(
        factory = GroupInfoViewModelFactory(application, groupInfo, 0),
    )
    // The State object is kept next to the delegated value so that helpers such as
    // DismissOrQuitButton, GroupChatOverlay and LeaveGroupCoroutine receive the holder itself, not
    // a snapshot taken at this recomposition.
    val uiStateHolder = viewModel.uiState.collectAsState()
    val uiState by uiStateHolder
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()

    // Kept as a MutableState for the same reason: the share button sets it through the delegate,
    // and the overlay gets the state object.
    val showShareSheetState = remember { mutableStateOf(false) }
    var showShareSheet by showShareSheetState
    var showQuitDialog by remember { mutableStateOf(false) }
    var menuExpanded by remember { mutableStateOf(false) }

    // The effect restarts whenever the error text changes. A null message shows nothing. A
    // non-null message is shown as a short toast, and the view model is then asked to clear it.
    LaunchedEffect(uiState.errorMessage) {
        uiState.errorMessage?.let { message ->
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            viewModel.clearErrorMessage()
        }
    }

    SectionScaffold(
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    .padding(horizontal = 16.dp),
            ) {
                // The members as GroupChatComposables draws them; the group's creator is its owner.
                val members = uiState.members.filterIsInstance<GroupMemberInfo>().map {
                    // Any entry that is not a GroupMemberInfo is dropped by filterIsInstance
                    // before this mapping. A member's role is OWNER only when its userId equals
                    // the group's creatorUserId. For example, with members A and B and creator B,
                    // B is the owner and A is a member.
                    GroupMember(it.imUserId, it.userId, it.nickname, it.avatar, it.macaronColor,
                        if (it.userId == uiState.groupInfo.creatorUserId) MemberRole.OWNER else MemberRole.MEMBER)
                }
                // The header and the member list below are given the same mapped list, so both see
                // the same roles.
                GroupInfoHeader(uiState.groupInfo, members)
                // The middle tile mutes or unmutes the group (IM receive option).
                groupActionRow(
                    iconRes = if (uiState.isMute) R.drawable.message_unmute else R.drawable.message_mute,
                    label = stringResource(if (uiState.isMute) StringKey.GroupChatPageUnmute else StringKey.GroupChatPageMute),
                    onEditClick = {
                        MixpanelManager.shared.trackEvent(MixpanelEvent.ClickGroupInfoEdit(uiState.groupInfo.groupChatId))
                        onEditClick(uiState.groupInfo)
                    },
                    onShareClick = {
                        showShareSheet = true
                        MixpanelManager.shared.trackEvent(MixpanelEvent.ClickGroupShare(uiState.groupInfo.groupChatId))
                    },
                    onMiddleClick = { viewModel.toggleMute() },
                )
                Spacer(modifier = Modifier.height(24.dp))
                // This list is the one mapped above, rebuilt on every recomposition from the
                // current uiState.
                MemberListSection(members)
                Spacer(modifier = Modifier.height(32.dp))
                // The creator dissolves the group; any other member quits it.
                TextButton(onClick = { showQuitDialog = true }, modifier = Modifier.fillMaxWidth()) { DismissOrQuitButton(uiStateHolder) }
                Spacer(modifier = Modifier.height(40.dp))
            }
        },
        header = {
            navBar(
                title = uiState.groupInfo.title,
                lightIcons = false,
                scrollOffset = scrollState.value,
                onBackClick = onBackClick,
                menuExpanded = menuExpanded,
                onMoreClick = { menuExpanded = true },
                onDismissMenu = { menuExpanded = false },
                onMenuItemClick = { onReportClick(uiState.groupInfo) },
            )
        },
        background = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xFFFAF8F3)),
            )
        },
        overlay = { GroupChatOverlay(showShareSheetState, uiStateHolder) },
        modifier = modifier,
    )

    // The dialog is placed after the scaffold and shown only while showQuitDialog is true. Cancel,
    // an outside tap, and confirm all clear the flag before anything else happens.
    if (showQuitDialog) {
        AlertDialog(
            onDismissRequest = { showQuitDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showQuitDialog = false
                        // On the main thread, where the navigation of onQuitDone must happen.
                        coroutineScope.launch(Dispatchers.Main) {
                            // onQuitDone runs only when the quit or dissolve succeeded.
                            LeaveGroupCoroutine(viewModel, onQuitDone, uiStateHolder).invokeSuspend()
                        }
                    },
                ) {
                    // The confirm label, like the dialog's message, is chosen by
                    // isCurrentUserCreator: the dissolve wording for the creator and the quit
                    // wording for everyone else.
                    Text(stringResource(if (uiState.isCurrentUserCreator) StringKey.GroupChatPageDismissGroup else StringKey.GroupChatPageQuit))
                }
            },
            dismissButton = {
                TextButton(onClick = { showQuitDialog = false }) {
                    Text(stringResource(StringKey.GroupChatPageCancel))
                }
            },
            title = {
                Text(uiState.groupInfo.title)
            },
            text = {
                Text(stringResource(if (uiState.isCurrentUserCreator) StringKey.GroupChatPageConfirmDismissGroup else StringKey.GroupChatPageConfirmQuitGroup))
            },
        )
    }
}

/**
 * Renders the add-members action.
 */
@Composable
fun addMembersButton(
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // A 60dp corner radius on a 49dp-high surface is clamped to half the height, which gives fully
    // round ends. The fill is transparent, so only the 0.5dp translucent white outline and the
    // centred label are drawn.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .height(49.dp)
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(60.dp),
        color = Color.Transparent,
        border = BorderStroke(0.5.dp, Color.White.copy(alpha = 0.4f)),
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(StringKey.GroupChatPageShare),
                color = Color.Black,
                fontSize = 16.sp,
                fontFamily = AppFontFamily,
            )
        }
    }
}

/**
 * Renders the share members sheet over a dimmed background.
 */
@Composable
fun shareMembersSheet(
    isVisible: Boolean,
    inviteCode: String,
    onDismiss: () -> Unit,
    onShareClick: (Context, String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The context is captured here because onShareClick needs a Context along with the invite
    // code.
    val context = LocalContext.current
    val hapticFeedback = LocalHapticFeedback.current
    // The local visibility flag starts false, so the first frame uses the hidden targets
    // (transparent scrim, lowered sheet) before the effect below flips it.
    var sheetVisible by remember { mutableStateOf(false) }

    // The sheet starts hidden so that it animates in after the first frame.
    LaunchedEffect(Unit) {
        sheetVisible = true
    }

    // The order is a haptic pulse, then the local flag is cleared (which starts the exit
    // animations), then the parent is notified at once, without waiting for those animations to
    // finish.
    val dismiss = {
        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
        sheetVisible = false
        onDismiss()
    }
    // Share hands the context and invite code to the caller and then runs dismiss, which closes
    // the sheet and notifies the parent.
    val share = {
        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
        onShareClick(context, inviteCode)
        dismiss()
    }

    // The scrim box is declared first and the sheet box second, so the sheet draws on top of the
    // dimmed background.
    Box(modifier = modifier.fillMaxSize()) {
        // Dimmed background.
        val backgroundAlpha by animateFloatAsState(
            targetValue = if (sheetVisible) 0.4f else 0f,
            animationSpec = tween(durationMillis = 150),
            label = "background_alpha",
        )
        // The scrim fades to 40% black over 150ms and dismisses on any tap that reaches it. Taps
        // on the sheet itself are consumed further down and never get here.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = backgroundAlpha))
                .clickable { dismiss() },
        )

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // The sheet's animations follow the local sheetVisible flag, which starts false and
            // turns true on first launch. Dismissing sets it back to false, which plays the exit
            // animation.
            shareSheetContent(
                inviteCode = inviteCode,
                isVisible = sheetVisible,
                onDismiss = dismiss,
                onShare = share,
            )
        }
    }
}

/**
 * Share sheet content.
 */
@Composable
fun shareSheetContent(
    inviteCode: String,
    isVisible: Boolean,
    onDismiss: () -> Unit,
    onShare: () -> Unit,
) {
    // Bottom sheet animations.
    val offsetY by animateFloatAsState(
        targetValue = if (isVisible) 0f else 200f,
        animationSpec = spring(dampingRatio = 0.8f, stiffness = 300f),
        label = "sheet_offset",
    )

    // Alpha and scale are kept as State objects and read inside the graphicsLayer block. A change
    // in them then only updates the layer, while offsetY is read during composition.
    val alpha = animateFloatAsState(
        targetValue = if (isVisible) 1f else 0f,
        animationSpec = tween(durationMillis = 150),
        label = "sheet_alpha",
    )

    // When hidden, the sheet is 0.95 scale, fully transparent and shifted 200dp down. When
    // visible, it is 1.0 scale, opaque and at offset 0. Offset and scale use the same spring, so
    // they settle together.
    val scale = animateFloatAsState(
        targetValue = if (isVisible) 1f else 0.95f,
        animationSpec = spring(dampingRatio = 0.8f, stiffness = 300f),
        label = "sheet_scale",
    )

    // Modifier order matters here. The offset moves the whole sheet, the layer applies alpha and
    // scale to everything after it, and the background and clip share the same top-rounded 24dp
    // shape, so the content cannot draw past the corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .offset(y = offsetY.dp)
            .graphicsLayer {
                this.alpha = alpha.value
                scaleX = scale.value
                scaleY = scale.value
            }
            .background(
                Color(0xFFFAF8F3),
                RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
            )
            .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
            // Swallow taps so they don't reach the dimmed background.
            .pointerInput(Unit) {
                // An empty tap detector consumes taps anywhere on the sheet, so they do not fall
                // through to the scrim's dismiss handler.
                detectTapGestures { }
            },
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp, end = 16.dp),
        ) {
            IconButton(
                onClick = onDismiss,
                modifier = Modifier.size(36.dp),
            ) {
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = null,
                )
            }
        }

        // The banner is inset 61dp on each side. FillWidth scales it to that width and sets the
        // height from the image's aspect ratio.
        Image(
            painter = painterResource(id = R.drawable.share_add_members_banner),
            contentDescription = "\u5206\u4eab\u6dfb\u52a0\u6210\u54e1",
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 61.dp),
            contentScale = ContentScale.FillWidth,
        )

        Spacer(modifier = Modifier.height(20.dp))

        // Sheet title.
        Text(
            text = stringResource(StringKey.GroupChatPageShareToAddMembers),
            modifier = Modifier.fillMaxWidth(),
            color = Color(0xFF171614),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = AppFontFamily,
            textAlign = TextAlign.Center,
        )

        Spacer(modifier = Modifier.height(24.dp))

        // Invite code.
        Text(
            text = inviteCode,
            modifier = Modifier.fillMaxWidth(),
            color = Color(0xFF171614),
            fontSize = 44.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = AppFontFamily,
            textAlign = TextAlign.Center,
        )

        Spacer(modifier = Modifier.height(24.dp))

        // Description.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            // The description is at most 330dp wide, including its 20dp side padding. The
            // surrounding full-width box keeps it centred on wide screens.
            Text(
                text = stringResource(StringKey.GroupChatPageShareDescription),
                modifier = Modifier
                    .widthIn(max = 330.dp)
                    .padding(horizontal = 20.dp),
                color = Color(0xFFABABA6),
                fontSize = 14.sp,
                fontFamily = AppFontFamily,
                textAlign = TextAlign.Center,
            )
        }

        // This gap separates the description from the pill button, which is then inset by 20dp on
        // each side.
        Spacer(modifier = Modifier.height(32.dp))

        // Share action button.
        addMembersButton(
            onClick = onShare,
            modifier = Modifier.padding(horizontal = 20.dp),
        )

        // Bottom padding (safe area).
        Spacer(modifier = Modifier.height(50.dp))
    }
}

/**
 * Loading overlay.
 */
@Composable
fun loadingOverlay(
    message: String,
    modifier: Modifier = Modifier,
) {
    // The box covers the whole parent with a 40% black dim. zIndex 999 draws it above sibling
    // composables in the same parent that have a lower z-index, whatever their declaration order.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.4f))
            .zIndex(999f),
        contentAlignment = Alignment.Center,
    ) {
        // The message sits in a rounded, 70% black card centred in the dimmed area, and the card's
        // size follows the text plus its padding.
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = Color.Black.copy(alpha = 0.7f),
        ) {
            Text(
                text = message,
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp),
                color = Color.White,
                fontSize = 14.sp,
                fontFamily = AppFontFamily,
            )
        }
    }
}

/**
 * Text button.
 */
@Composable
fun textActionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The shadow modifier draws a soft 20dp shadow with a warm tint at 7% alpha, and the Surface's
    // own shadowElevation is 0, so only that shadow appears. A 50dp radius on a 49dp height is
    // clamped into a full pill. The shadow comes before clickable, so the ripple is not clipped by
    // the shadow's shape.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .height(49.dp)
            .shadow(
                elevation = 20.dp,
                shape = RoundedCornerShape(50.dp),
                ambientColor = Color(0xFF463400).copy(alpha = 0.07f),
                spotColor = Color(0xFF463400).copy(alpha = 0.07f),
            )
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(50.dp),
        color = Color.White,
        shadowElevation = 0.dp,
        border = BorderStroke(0.5.dp, Color(0xFF463400).copy(alpha = 0.07f)),
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // The label is centred both ways inside the full-size box, so long text stays centred
            // while the button keeps its 49dp height.
            Text(
                text = text,
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = AppFontFamily,
            )
        }
    }
}
