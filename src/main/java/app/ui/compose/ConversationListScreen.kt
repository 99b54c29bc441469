package app.ui.compose

import android.app.Application
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.auth.ActionDispatcher
import app.core.UpdateInstallAction
import app.modal.ToastHelper
import app.navigation.ProjectRouter
import app.theme.AppFontFamily
import chat.message.GroupInfo
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.ui.components.NotificationBanner
import com.selvedex.macaron.ui.components.chat.GroupChatCodeSheetContent
import com.selvedex.macaron.ui.viewmodels.CachedProjectListLoader
import com.selvedex.macaron.ui.viewmodels.ChatListViewModel
import com.selvedex.macaron.ui.viewmodels.ProjectListViewModel
import kotlinx.serialization.json.Json
import viewmodels.GroupListViewModel

/**
 * The Chat tab: the signed-in user's conversations (Macaron first by pin, then the group chats)
 * under a top bar with the coin balance and the "+" menu (new chat, join chat with code), the notification
 * banner above the list, the join-by-code sheet, and a spinner while a group chat is being created
 * (the menu's "New chat", ChatListActions kind 2, createGroupChatCoroutine).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConversationListScreen() {
    val context = LocalContext.current
    val application = context.applicationContext as Application
    val userId = AuthManager.shared.getCurrentUserId() ?: ""
    // One view model per signed-in user: the list is read from that user's cache and flow.
    val viewModel: ChatListViewModel = viewModel(
        key = "chat_list_$userId",
        factory = viewModelFactory { initializer { ChatListViewModel(application, userId) } }
    )
    val items by viewModel.items.collectAsState()
    val uiState by viewModel.uiState.collectAsState()
    val coinAmount by viewModel.timestamp.collectAsState()
    val bannerVisible by viewModel.bannerVisible.collectAsState()
    val projectListViewModel = ProjectListViewModel.shared
    val chatPageProjects = projectListViewModel.chatPageProjectsFlow.collectAsState()
    val showJoinChatModal = remember { mutableStateOf(false) }
    val codeState = remember { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }

    // The banner follows the push permission each time the list is shown.
    LaunchedEffect(viewModel) { viewModel.refreshBannerVisibility() }
    // The "My projects" card shows the user's cached list, then the synced one.
    LaunchedEffect(projectListViewModel) { CachedProjectListLoader(projectListViewModel).load() }

    // A found group opens at once when the user is already in it; otherwise its preview opens,
    // with the group handed over in this entry's saved state ("groupInfoJson").
    val joinModel = remember(viewModel) {
        GroupListViewModel(
            viewModel,
            onJoined = { groupInfo: GroupInfo, joined: Boolean ->
                showJoinChatModal.value = false
                codeState.value = ""
                MixpanelManager.shared.trackEvent(MixpanelEvent.GroupCodeResult)
                val navController = ProjectRouter.navController
                if (joined) {
                    navController?.navigate("group_chat/${groupInfo.imGroupId}")
                } else {
                    navController?.currentBackStackEntry?.savedStateHandle
                        ?.set("groupInfoJson", Json.encodeToString(GroupInfo.serializer(), groupInfo))
                    navController?.navigate("group_chat_preview")
                }
            },
            onError = { message: String -> ToastHelper.showError(message) }
        )
    }

    Box(Modifier.fillMaxSize()) {
        Scaffold(
            topBar = {
                Row(
                    modifier = Modifier.fillMaxWidth().height(54.dp).padding(start = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The coin balance (GET /coins/self), read when the view model starts; a tap opens the
                    // subscription page (Google) or the top-up (China).
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(14.dp))
                            .background(Color.White)
                            .clickable { ActionDispatcher(8).invoke() }
                            .padding(horizontal = 10.dp, vertical = 4.dp)
                    ) {
                        Text(text = "🪙 $coinAmount", color = Color(0xFF2A2A29), fontSize = 14.sp, fontFamily = AppFontFamily)
                    }
                    Spacer(Modifier.weight(1f))
                    Box {
                        IconButton(
                            onClick = ChatListActions(viewModel, 0),
                            modifier = Modifier.padding(end = 8.dp).size(40.dp)
                        ) {
                            Icon(Icons.Default.Add, contentDescription = null)
                        }
                        DropdownMenu(
                            expanded = uiState.showTopMenu,
                            onDismissRequest = ChatListActions(viewModel, 1),
                            offset = DpOffset((-10).dp, 0.dp)
                        ) {
                            DropdownMenuItem(
                                text = { Text(stringResource(StringKey.ChatListPageNewChat), fontFamily = AppFontFamily) },
                                onClick = ChatListActions(viewModel, 2)
                            )
                            DropdownMenuItem(
                                text = { Text(stringResource(StringKey.ChatListPageJoinChatWithCode), fontFamily = AppFontFamily) },
                                onClick = {
                                    MixpanelManager.shared.trackEvent(MixpanelEvent.ClickPlusMenuJoinWithCode)
                                    ChatListActions(viewModel, 1).invoke()
                                    showJoinChatModal.value = true
                                }
                            )
                        }
                    }
                }
            },
            containerColor = Color.Transparent
        ) { paddingValues ->
            Column(Modifier.fillMaxSize().padding(paddingValues)) {
                NotificationBanner.renderBanner(
                    bannerVisible,
                    UpdateInstallAction(context, 4),
                    // The banner stays hidden for the rest of the day (the date is kept in macaron_prefs).
                    ChatListActions(viewModel, 3)
                )
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top
                ) {
                    // The "My projects" section (recently opened projects, "View all" opens project_list) heads the list.
                    item { ProjectListContent(chatPageProjects, context, projectListViewModel) }
                    itemsIndexed(items) { index, item ->
                        ConversationRow(item) { GroupChatEntryAction(0, item).invoke() }
                        // The last row gets a larger gap below it.
                        Spacer(Modifier.height(if (index != items.lastIndex) 16.dp else 32.dp))
                    }
                }
            }
        }

        if (showJoinChatModal.value) {
            ModalBottomSheet(
                onDismissRequest = { showJoinChatModal.value = false },
                containerColor = Color.White
            ) {
                GroupChatCodeSheetContent(
                    onClose = { showJoinChatModal.value = false },
                    focusRequester = focusRequester,
                    isLoading = uiState.isJoiningGroup,
                    viewModel = joinModel,
                    codeState = codeState,
                    isCodeEnabled = codeState.value.isNotBlank()
                )
            }
        }

        // While a group chat is created: a spinner in a dark rounded box over the whole screen.
        if (uiState.isCreatingGroup) {
            Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0f)), contentAlignment = Alignment.Center) {
                Box(
                    modifier = Modifier.size(80.dp).clip(RoundedCornerShape(10.dp)).background(Color.Black.copy(alpha = 0.9f)),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(modifier = Modifier.size(30.dp), color = Color.White, strokeWidth = 4.dp)
                }
            }
        }
    }
}
