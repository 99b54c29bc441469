/*
 * Shows a card with a switch that turns sharing of one project on or off, and shows the share link
 * and password while sharing is on. A LaunchedEffect keyed on projectId loads the project through
 * loadProject and fills four state holders, and loadState moves from ShareLoadStateInitial to
 * ShareLoadStateReady or ShareLoadStateError. The switch and the toggle handler act only in the
 * Ready state with no update running. A toggle sets isUpdating and launches
 * ToggleShareContinuation in the panel's coroutine scope, passing the same holders.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.Project
import com.selvedex.macaron.shared.network.models.GetProjectReply
import com.selvedex.macaron.shared.network.models.GetProjectReq
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

// Panel that loads a project's sharing state and lets the user toggle it.
@Composable
fun ProjectSharePanel(projectId: String, modifier: Modifier = Modifier) {
    // The Project client is created on the first read of value, not at first composition, and
    // remember keeps that one instance across recompositions.
    val lazyProject = remember { lazy { Project(NetworkManager.shared) } }
    val context = LocalContext.current
    // Toggle coroutines run in this scope, which Compose cancels when the panel leaves the
    // composition.
    val coroutineScope = rememberCoroutineScope()
    val loadState: MutableState<ShareLoadState> = remember { mutableStateOf(ShareLoadStateInitial) }
    // The shared flag, link, password and updating flag start at false or "".
    val isShared = remember { mutableStateOf(false) }
    val shareLink = remember { mutableStateOf("") }
    val sharePassword = remember { mutableStateOf("") }
    val isUpdating = remember { mutableStateOf(false) }
    // A new projectId cancels the running effect and starts a new one, and the resets keep the
    // previous project's values from showing while the new load runs; isUpdating is not reset
    // here.
    LaunchedEffect(projectId) {
        loadState.value = ShareLoadStateInitial
        isShared.value = false
        shareLink.value = ""
        sharePassword.value = ""
        // This is the only load in this function, so after an error nothing here retries until
        // projectId changes or the panel re-enters the composition.
        loadProject(
            lazyProject.value, projectId,
            onLoaded = { data ->
                isShared.value = data.isShare
                shareLink.value = data.shareUrl
                sharePassword.value = data.password
                loadState.value = ShareLoadStateReady
            },
            onError = { message -> loadState.value = ShareLoadStateError(message) }
        )
    }
    // The handler and the share action capture the same state holders, so they always read
    // current values.
    val toggleHandler: (Boolean) -> Unit = { newValue ->
        if (loadState.value is ShareLoadStateReady && !isUpdating.value) {
            // isUpdating is set synchronously before the launch, so a second tap that arrives
            // before the coroutine starts already fails the guard above.
            isUpdating.value = true
            coroutineScope.launch {
                // This function never sets isUpdating back to false, and ToggleShareContinuation
                // is the only other code here that is given that holder.
                ToggleShareContinuation(newValue, projectId, lazyProject, isShared, shareLink, sharePassword, isUpdating)
            }
        }
    }
    // ShareDetailsAction is built anew on every recomposition, and it receives the state holders
    // rather than their current values.
    val shareAction = ShareDetailsAction(context, shareLink, sharePassword, 0)
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(10.dp))
            .border(1.dp, Color.Black.copy(alpha = 0.07f), RoundedCornerShape(10.dp))
            .padding(16.dp)
    ) {
        Column {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                Box(
                    Modifier.size(40.dp).background(Color(0xFFFF5816), RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    // The icon's content description is a fixed literal, not a StringKey lookup
                    // like the texts below.
                    TemplateComponents.showResourceIcon(R.drawable.project_share_link, "\u9080\u8acb\u670b\u53cb", Modifier.size(20.dp), Color.White)
                }
                Spacer(Modifier.width(8.dp))
                // The label dims to 0.7 alpha and the switch to 0.6 while the project is loading
                // or after an error.
                Text(
                    text = stringResource(StringKey.MyDaldeNixViewUseItWithFriends),
                    modifier = Modifier.weight(1f).alpha(if (loadState.value is ShareLoadStateReady) 1.0f else 0.7f),
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
                // enabled repeats the toggleHandler guard, so the switch is also disabled during
                // an update, and since the handler never writes isShared, checked does not move on
                // the tap itself.
                androidx.compose.material3.Switch(
                    checked = isShared.value,
                    onCheckedChange = toggleHandler,
                    enabled = loadState.value is ShareLoadStateReady && !isUpdating.value,
                    modifier = Modifier.alpha(if (loadState.value is ShareLoadStateReady) 1.0f else 0.6f)
                )
            }
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(StringKey.MyDaldeNixViewAPasswordIsRequiredToOpenOrUseTheApp),
                color = Color(0xFF595856),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp
            )
            // The link and password details are shown only while isShared is true. Enter and exit
            // use the same 300 ms on every transition.
            AnimatedVisibility(
                visible = isShared.value,
                enter = expandVertically(tween(300)) + fadeIn(tween(300)),
                exit = shrinkVertically(tween(300)) + fadeOut(tween(300))
            ) {
                ShareLinkContent(shareAction, shareLink, sharePassword)
            }
            // The value is copied into a local because loadState.value is a property of
            // MutableState, which Kotlin cannot smart-cast to ShareLoadStateError for
            // state.message.
            val state = loadState.value
            if (state is ShareLoadStateError) {
                Spacer(Modifier.height(8.dp))
                Text(
                    text = state.message,
                    modifier = Modifier.fillMaxWidth(),
                    color = Color(0xFFFF3B30),
                    fontSize = 12.sp
                )
            }
        }
    }
}

// Fetches the project and reports its data, or an error message when loading fails.
suspend fun loadProject(
    project: Project,
    projectId: String,
    onLoaded: (GetProjectReply) -> Unit,
    onError: (String) -> Unit
) {
    try {
        val response = project.GetProject(GetProjectReq(projectId))
        // An unsuccessful reply is turned into an exception so it reaches the same catch as a
        // failed call, and its message becomes the error text.
        if (!response.success) {
            throw Exception(response.message)
        }
        // A successful reply with null data also goes to onError, with this fixed message.
        val data = response.data as GetProjectReply? ?: throw Exception("No project data returned")
        onLoaded.invoke(data)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // The fixed text is used when the exception has no message, for example an unsuccessful
        // reply whose message is null. A cancelled caller is rethrown above and does not end up
        // here.
        onError.invoke(e.message ?: "\u52a0\u8f7d\u9879\u76ee\u4fe1\u606f\u5931\u8d25")
    }
}
