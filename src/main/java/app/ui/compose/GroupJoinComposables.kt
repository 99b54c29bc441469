/*
 * Shows the preview of a group before joining and hands over to the group chat once the join
 * succeeds. GroupChatPreviewScreen reads the group as JSON from the previous back stack entry.
 * GroupChatPreviewContent gets a GroupChatPreviewViewModel through GroupInfoViewModelFactory
 * variant 2 and reacts to its uiState, and JoinGroupButton wraps PrimaryButton with the join text.
 * When the view model's groupInfo is present, it replaces the one passed in, for both the header
 * and the join result.
 */
package app.ui.compose

import android.app.Application
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import chat.message.GroupInfo
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.PrimaryButton
import com.selvedex.macaron.ui.viewmodels.GroupChatPreviewViewModel
import kotlinx.serialization.json.Json

/**
 * Route "group_chat_preview": the group handed over by the previous entry's saved state under
 * "groupInfoJson" (a spinner while it is missing or cannot be read). After a successful join the
 * group chat opens in place of the preview.
 */
@Composable
fun GroupChatPreviewScreen(navController: NavHostController) {
    // remember has no keys, so the JSON is read and decoded only once while this screen stays in
    // composition. A missing key gives null without logging, while a decoding error is logged and
    // also gives null.
    val groupInfo = remember {
        navController.previousBackStackEntry?.savedStateHandle?.get<String>("groupInfoJson")?.let { json ->
            try {
                Json.decodeFromString(GroupInfo.serializer(), json)
            } catch (e: Exception) {
                Log.e("MainNavigationHost", "Failed to parse GroupInfo from JSON for Preview", e)
                null
            }
        }
    }
    // A null group leaves the spinner up for as long as the screen stays composed, because the
    // remembered value is not recomputed.
    if (groupInfo == null) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        return
    }
    GroupChatPreviewContent(
        groupInfo = groupInfo,
        onBackClick = { navController.popBackStack() },
        onJoinSuccess = { joined ->
            navController.navigate("group_chat/${joined.imGroupId}") {
                popUpTo("group_chat_preview") { inclusive = true }
            }
        },
    )
}

/**
 * The preview of a group the user is not in: its name, description and members, with the join
 * button at the bottom. joinSuccess hands the (refreshed) group to [onJoinSuccess]; an error is
 * shown as a toast.
 */
@Composable
fun GroupChatPreviewContent(
    groupInfo: GroupInfo,
    onBackClick: () -> Unit,
    onJoinSuccess: (GroupInfo) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val application = context.applicationContext as Application
    // viewModel() reuses the instance held by the current owner, so the factory, and with it the
    // captured groupInfo, only matters on the first creation.
    val viewModel: GroupChatPreviewViewModel = viewModel(
        factory = GroupInfoViewModelFactory(application, groupInfo, 2)
    )
    val uiState by viewModel.uiState.collectAsState()

    // Keyed on joinSuccess, so onJoinSuccess fires when the flag changes to true and not again on
    // later recompositions while it stays true.
    LaunchedEffect(uiState.joinSuccess) {
        if (uiState.joinSuccess) onJoinSuccess(uiState.groupInfo ?: groupInfo)
    }
    // Keyed on errorMessage: a toast shows each time it changes to a non-null text, while the same
    // text twice in a row does not trigger a second toast.
    LaunchedEffect(uiState.errorMessage) {
        uiState.errorMessage?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
    }

    Scaffold(
        modifier = modifier,
        topBar = {
            Row(Modifier.fillMaxWidth().height(56.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBackClick) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
            }
        },
        bottomBar = {
            JoinGroupButton(
                enabled = !uiState.isLoading,
                joining = uiState.isJoining,
                onClick = { viewModel.joinGroup() },
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 24.dp),
            )
        },
        containerColor = Color(0xFFFAF8F3),
    ) { padding ->
        val info = uiState.groupInfo ?: groupInfo
        Column(
            Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            GroupInfoHeader(info, uiState.members)
            // While isLoading, a spinner sits between the header and the member list, and the same
            // flag keeps the join button disabled.
            if (uiState.isLoading) {
                CircularProgressIndicator(Modifier.padding(16.dp))
            }
            MemberListSection(uiState.members)
        }
    }
}

/** The join button: clickable only while [enabled] and not already [joining]; shows a spinner while joining. */
@Composable
fun JoinGroupButton(
    enabled: Boolean,
    joining: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    PrimaryButton(
        text = stringResource(StringKey.GroupChatPageJoinGroup),
        onClick = { if (enabled && !joining) onClick() },
        modifier = modifier.fillMaxWidth().height(50.dp),
        loading = joining,
        enabled = enabled && !joining,
    )
}
