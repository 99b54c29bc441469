package app.ui.compose

import android.app.Application
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import app.auth.ActionDispatcher
import app.auth.locals.WebBrowserLauncher
import app.chat.segments.ChatAvatar
import app.chat.segments.addShareProject
import app.chat.segments.ChatMessageItem
import app.chat.segments.MessageBubbles
import app.conversation.GroupChatRepository
import app.im.push.VoicePlayer
import app.modal.ToastHelper
import chat.message.GroupInfo
import chat.message.MessageListItem
import chat.message.ProjectContent
import chat.message.ShareProjectInfo
import chat.message.SystemNoticeContent
import chat.message.TextContent
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.Project
import com.selvedex.macaron.im.model.GroupChatMessageType
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.ProjectClickHandler
import com.selvedex.macaron.ui.components.StatusCard
import com.selvedex.macaron.ui.viewmodels.CancelProjectCoroutine
import com.selvedex.macaron.ui.viewmodels.GroupChatProjectGenerationCardViewModel
import com.selvedex.macaron.ui.viewmodels.GroupChatViewModel
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * Route "group_chat/{imGroupId}": the group's conversation (NavGraphSetup names it
 * GroupChatDetailScreen with a context, beside the group info screen of "groupChatDetail", which
 * takes none). The group comes from the route argument
 * (its other fields are looked up by GroupChatViewModel); the top bar goes back or opens the group
 * info ("groupChatDetail", with the group in this entry's saved state under "groupInfoJson"); the
 * list shows the invite card of a group with one member (GroupChatSectionContent) and the messages,
 * newest at the bottom; the input sends a text. While the screen is shown,
 * VoicePlayer.currentName holds the group, so IMPushManager shows no banner for it; leaving it marks the
 * group read. Above the input, the
 * card of the user's project generation in the group (GroupChatProjectGenerationCardViewModel).
 */
@Composable
fun GroupChatDetailScreen(navController: NavHostController, context: Context) {
    // The back stack entry of this route is the composition's view model store owner.
    val entry = LocalViewModelStoreOwner.current as? NavBackStackEntry
    val imGroupId = entry?.arguments?.getString("imGroupId") ?: return
    val application = context.applicationContext as Application
    val viewModel: GroupChatViewModel = viewModel(
        key = "group_chat_$imGroupId",
        factory = GroupInfoViewModelFactory(application, GroupInfo(imGroupId, null, "", 0, null, null, null, null, false, true), 1)
    )
    val stateHolder = viewModel.uiState.collectAsState()
    val state by stateHolder
    DisposableEffect(imGroupId) {
        VoicePlayer.currentName = imGroupId
        onDispose {
            if (VoicePlayer.currentName == imGroupId) VoicePlayer.currentName = null
            GroupChatRepository.markGroupRead(imGroupId)
        }
    }
    LaunchedEffect(state.errorMessage) {
        state.errorMessage?.let {
            ToastHelper.showError(it)
            viewModel.clearError()
        }
    }
    val listState = rememberLazyListState()
    // The invite card, when shown, is the list's first item.
    val itemCount = state.messages.size + if (state.shouldShowInviteCard) 1 else 0
    LaunchedEffect(state.shouldScrollToBottom, itemCount) {
        if (state.shouldScrollToBottom && itemCount > 0) {
            if (state.scrollToBottomAnimated) listState.animateScrollToItem(itemCount - 1)
            else listState.scrollToItem(itemCount - 1)
            viewModel.onScrolledToBottom()
        }
    }
    val info = state.currentGroupInfo
    Column(Modifier.fillMaxSize().background(Color.White).statusBarsPadding().imePadding()) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = {
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickBackGroupChat(info.imGroupId))
                navController.popBackStack()
            }) {
                Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
            Text(
                text = if (info.memberCount > 0) "${info.title} (${info.memberCount})" else info.title,
                modifier = Modifier.weight(1f),
                fontSize = 17.sp,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
            IconButton(onClick = {
                navController.currentBackStackEntry?.savedStateHandle
                    ?.set("groupInfoJson", Json.encodeToString(GroupInfo.serializer(), info))
                navController.navigate("groupChatDetail")
            }) {
                Icon(imageVector = Icons.Filled.MoreVert, contentDescription = null)
            }
        }
        Box(Modifier.weight(1f).fillMaxWidth()) {
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                if (state.shouldShowInviteCard) item(key = "invite") { GroupChatSectionContent(stateHolder, viewModel).invoke(this) }
                items(state.messages, key = { it.id }) { item ->
                    DisposableEffect(item.id, ReadReceiptUpdater(listState, viewModel, item, state.messages))
                    GroupChatMessageRow(item)
                }
            }
            if (state.isLoading && state.messages.isEmpty()) {
                CircularProgressIndicator(Modifier.align(Alignment.Center))
            }
        }
        info.groupChatId?.takeIf { it.isNotEmpty() }?.let { groupChatId ->
            val activations by viewModel.memberCache.count.collectAsState()
            GroupProjectGenerationCard(groupChatId, activations, context)
        }
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = state.inputText,
                onValueChange = { viewModel.updateTextFieldValue(it) },
                modifier = Modifier.weight(1f),
                placeholder = { Text(stringResource(StringKey.GroupChatPageChatWithFriendsOrAtMacaron)) },
                maxLines = 4
            )
            IconButton(onClick = {
                viewModel.sendMessage(state.inputText)
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickGroupChatSend(state.inputText.text))
            }, enabled = state.inputText.text.isNotBlank()) {
                Icon(imageVector = Icons.AutoMirrored.Filled.Send, contentDescription = null)
            }
        }
    }
}

/**
 * One row: a centred system notice; the user's own text in a bubble on the right (MessageBubbles); another
 * member's or a Macaron's with avatar and name (ChatMessageItem). Links in markdown open in the web view.
 */
@Composable
private fun GroupChatMessageRow(item: MessageListItem) {
    when (val content = item.content) {
        is SystemNoticeContent -> Text(
            text = content.text,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
            fontSize = 12.sp,
            color = Color.Gray,
            textAlign = TextAlign.Center
        )
        is TextContent -> if (item.type == GroupChatMessageType.SELF_MESSAGE) {
            Box(Modifier.fillMaxWidth().padding(start = 16.dp, end = 12.dp), contentAlignment = Alignment.CenterEnd) {
                MessageBubbles.MessageBubble(content.blocks, true, Modifier.fillMaxWidth(0.75f).wrapContentWidth(Alignment.End), MarkdownLinkOpener)
            }
        } else ChatMessageItem(item, MarkdownLinkOpener)
        is ProjectContent -> SharedProjectCard(item, content.shareInfo)
        else -> Unit
    }
}

/**
 * A shared project (ChatItemRenderer's values): the sender's avatar (36dp) beside a card of 75% of the screen's width
 * in the project's colour, with its icon and name. A tap checks the share (addShareProject) and opens the project
 * with its share password (SharedProjectOpener).
 */
@Composable
private fun SharedProjectCard(item: MessageListItem, info: ShareProjectInfo) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val processing = remember { mutableStateOf(false) }
    val width = LocalConfiguration.current.screenWidthDp.dp * 0.75f
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        item.senderInfo?.let { ChatAvatar(Modifier.size(36.dp), it.avatar, it.macaronColor, it.isMacaron) }
        Row(
            Modifier.width(width).clip(RoundedCornerShape(16.dp))
                .background(Color(info.iconRgb.r, info.iconRgb.g, info.iconRgb.b))
                .clickable(enabled = !processing.value) {
                    processing.value = true
                    scope.launch { addShareProject(info, SharedProjectOpener(context), lazy { Project(NetworkManager.shared) }, processing) }
                }
                .padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val iconBackground = try { Color(android.graphics.Color.parseColor(info.projectIconBackground)) } catch (e: Exception) { Color(0xFFF5F5F5) }
            AsyncImage(info.projectIcon, "Project Icon", Modifier.size(60.dp).clip(RoundedCornerShape(12.dp)).background(iconBackground))
            Text(info.projectName, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, maxLines = 2)
        }
    }
}

/**
 * The card of the user's project generation in the group (GET /projects/active/self-in-group, polled while the
 * screen is shown, and looked up again when a Macaron's message comes in, as one answers an "@Macaron make ..."):
 * name and state; cancel; continue when paused with enough coins, top up when short; retry when the server allows
 * it; a finished project opens in the viewer. Nothing is shown without an active project.
 */
@Composable
private fun GroupProjectGenerationCard(groupChatId: String, activations: Int, context: Context) {
    val card: GroupChatProjectGenerationCardViewModel = viewModel(key = "group_card_$groupChatId") {
        GroupChatProjectGenerationCardViewModel(groupChatId)
    }
    DisposableEffect(card) {
        onDispose {
            println("❌ [GroupChatProjectGenerationCardViewModel] 已停用，停止項目查詢 - groupChatId: ${card.groupChatId}")
            card.polling = false
            card.stopPolling()
        }
    }
    LaunchedEffect(card, activations) { card.startPolling() }
    val status by card.status.collectAsState()
    val closing by card.paused.collectAsState()
    if (status.shouldShowCard) StatusCard(
        project = status,
        enabled = closing,
        onCloseClick = {
            MixpanelManager.shared.trackEvent(MixpanelEvent.ClickChatMiniappFailedClose)
            status.projectId?.let { card.viewModelScope.launch(block = CancelProjectCoroutine(card, it)) }
        },
        onClick = { WebBrowserLauncher.launchProject(context, it) },
        onActionClick = {
            MixpanelManager.shared.trackEvent(MixpanelEvent.ClickChatInsufficientTopup)
            ActionDispatcher(12).invoke()
        },
        coinEnoughAction = ProjectClickHandler(null, card, 0),   // StatusCard hands it the retry
        coinNotEnoughAction = ProjectClickHandler(null, card, 1),   // and this one the continue
    )
}
