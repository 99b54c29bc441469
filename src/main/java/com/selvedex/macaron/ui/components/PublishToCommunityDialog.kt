/*
 * Shows a card with a switch that publishes a project to the community and then drives three
 * operations against the Project API: publish, update, and stop. A LaunchedEffect loads the
 * current share status once per projectId and moves the card out of its initial state. It moves to
 * LoadedState with a filled ProjectCodeState on success, or to ErrorState with a message on
 * failure. The toggle, the update button and the turn-off dialog each launch a request through
 * sendPublishRequest in the composition's coroutine scope. That scope writes its result back into
 * the same remembered state. Turning sharing off goes through a confirmation dialog first.
 */
package com.selvedex.macaron.ui.components

import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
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
import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.api.Project
import com.selvedex.macaron.shared.network.models.CloseProjectTemplateReq
import com.selvedex.macaron.shared.network.models.GetProjectShareStatusReply
import com.selvedex.macaron.shared.network.models.GetProjectShareStatusReq
import com.selvedex.macaron.shared.network.models.OpenProjectTemplateReq
import com.selvedex.macaron.shared.network.models.UpdateProjectTemplateToActiveInstanceReq
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

@Composable
fun PublishToCommunityContent(
    projectId: String,
    modifier: Modifier,
) {
    // The Project client is built on first use and kept across recompositions.
    val project = remember { lazy { Project() } }
    val context = LocalContext.current
    // Requests launched from this scope are cancelled when the card leaves composition.
    val scope = rememberCoroutineScope()

    // DefaultNavigationState until the first load finishes; only LoadedState enables the toggle
    // and gives full opacity.
    var uiState by remember { mutableStateOf<UiState>(DefaultNavigationState) }
    var shareStatus by remember { mutableStateOf(ProjectCodeState()) }
    var showTurnOffDialog by remember { mutableStateOf(false) }

    // Keyed on projectId, so a new id cancels the running load and starts another.
    LaunchedEffect(projectId) {
        // A share is treated as on only when the status string is exactly "shared"; any other
        // value shows the switch off.
        loadShareStatus(
            project = project.value,
            projectId = projectId,
            onSuccess = { status ->
                shareStatus = ProjectCodeState(
                    isShared = status.status == "shared",
                    remoteSharedUrl = status.sharedUrl,
                )
                uiState = LoadedState
            },
            onError = { message ->
                uiState = ErrorState(message)
            },
        )
    }

    // Used both by the toggle and by the shared-URL button, so tapping the URL sends the open
    // request again. A failure shows a short toast instead of changing the state.
    val onPublish: () -> Unit = {
        scope.launch {
            sendPublishRequest(
                request = { project.value.OpenProjectTemplate(OpenProjectTemplateReq(projectId)) },
                onSuccess = { shareStatus = shareStatus.copy(isShared = true) },
                onError = { message -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show() },
            )
        }
    }

    // Turning sharing on publishes directly; turning it off asks for confirmation first.
    val onCheckedChange = remember(onPublish) {
        { checked: Boolean ->
            if (uiState is LoadedState && !shareStatus.isUpdating) {
                // Checked state is not changed here; isShared only becomes true after the server
                // confirms.
                if (checked) {
                    onPublish()
                } else {
                    showTurnOffDialog = true
                }
            }
        }
    }

    // On success canUpdate becomes false, which hides the update button. Failures are ignored and
    // leave the button visible.
    val onUpdate: () -> Unit = {
        scope.launch {
            sendPublishRequest(
                request = { project.value.UpdateProjectTemplateToActiveInstance(UpdateProjectTemplateToActiveInstanceReq(projectId)) },
                onSuccess = { shareStatus = shareStatus.copy(canUpdate = false) },
                onError = {},
            )
        }
    }

    // The dialog closes at once, before the request finishes. isShared turns false only if the
    // close request succeeds.
    val onConfirmTurnOff: () -> Unit = {
        showTurnOffDialog = false
        scope.launch {
            sendPublishRequest(
                request = { project.value.CloseProjectTemplate(CloseProjectTemplateReq(projectId)) },
                onSuccess = { shareStatus = shareStatus.copy(isShared = false) },
                onError = {},
            )
        }
    }

    Box(
        modifier = modifier
            .fillMaxWidth(1f)
            .background(Color.White, RoundedCornerShape(10.dp))
            .border(1.dp, Color.Black.copy(alpha = 0.07f), RoundedCornerShape(10.dp))
            .padding(16.dp),
    ) {
        Column {
            Row(
                modifier = Modifier.fillMaxWidth(1f),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .background(Color(0xFFFF5816), RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    DrawableIcon(
                        R.drawable.project_share_password,
                        "發布到社區",
                        Modifier.size(20.dp),
                        Color.White,
                        false,
                    )
                }

                Spacer(modifier = Modifier.width(8.dp))

                Text(
                    text = stringResource(StringKey.PublishToCommunityViewPublishToCommunity),
                    modifier = Modifier
                        .weight(1f)
                        .alpha(if (uiState is LoadedState) 1.0f else 0.7f),
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )

                // The enabled flag repeats the guard inside onCheckedChange, so taps are ignored
                // until loading succeeds and while an update is marked in progress.
                ToggleSwitch(
                    shareStatus.isShared,
                    onCheckedChange,
                    uiState is LoadedState && !shareStatus.isUpdating,
                    Modifier.alpha(if (uiState is LoadedState) 1.0f else 0.6f),
                )
            }

            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(StringKey.PublishToCommunityViewPublishYourProjectForEveryone),
                color = Color(0xFF595856),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp,
            )

            // Appears only while canUpdate is true, that is, until a successful update request
            // clears it.
            AnimatedVisibility(
                visible = shareStatus.canUpdate,
                enter = fadeIn(tween(300)) + expandVertically(tween(300)),
                exit = fadeOut(tween(300)) + shrinkVertically(tween(300)),
            ) {
                TextButton(onClick = onUpdate) {
                    Text(stringResource(StringKey.PublishToCommunityViewPublishToCommunity))
                }
            }

            AnimatedVisibility(
                visible = shareStatus.isShared,
                enter = fadeIn(tween(300)) + expandVertically(tween(300)),
                exit = fadeOut(tween(300)) + shrinkVertically(tween(300)),
            ) {
                TextButton(onClick = onPublish) {
                    Text(shareStatus.remoteSharedUrl.orEmpty())
                }
            }

            // Copying the delegated state into a local value allows the smart cast to ErrorState
            // for reading message.
            val errState = uiState
            if (errState is ErrorState) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = errState.message,
                    modifier = Modifier.fillMaxWidth(1f),
                    color = Color(0xFFFF3B30),
                    fontSize = 12.sp,
                )
            }
        }
    }

    if (showTurnOffDialog) {
        // Cancelling or dismissing leaves sharing on by setting isShared back to true; no request
        // is sent.
        val onDismissRequest = remember {
            {
                showTurnOffDialog = false
                shareStatus = shareStatus.copy(isShared = true)
            }
        }
        AlertDialog(
            onDismissRequest = onDismissRequest,
            confirmButton = {
                TextButton(onClick = onConfirmTurnOff) {
                    Text(androidx.compose.ui.res.stringResource(android.R.string.ok))
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    showTurnOffDialog = false
                    shareStatus = shareStatus.copy(isShared = true)
                }) {
                    Text(androidx.compose.ui.res.stringResource(android.R.string.cancel))
                }
            },
            title = { Text(stringResource(StringKey.PublishToCommunityViewPublishToCommunity)) },
            text = { Text(stringResource(StringKey.PublishToCommunityViewPublishYourProjectForEveryone)) },
        )
    }
}

/**
 * Sends one share-status request and calls exactly one of onSuccess or onError, or neither when the
 * caller is cancelled. Both callbacks run in the caller's coroutine.
 */
suspend fun loadShareStatus(
    project: Project,
    projectId: String,
    onSuccess: (GetProjectShareStatusReply) -> Unit,
    onError: (String) -> Unit,
) {
    try {
        val response = project.GetProjectShareStatus(
            GetProjectShareStatusReq(projectId)
        )

        // A failed reply is thrown as an exception so it reaches onError through the same catch as
        // network errors.
        if (!response.success) {
            throw Exception(response.message)
        }

        // A success reply without data is also reported as an error.
        val reply = response.data ?: throw Exception("No share status data returned")
        onSuccess(reply)
    } catch (e: CancellationException) {
        // Cancellation is rethrown so a cancelled load ends the coroutine instead of showing an
        // error state.
        throw e
    } catch (e: Exception) {
        // When the exception has no message, a fixed fallback text is shown instead.
        onError(e.message ?: "加载项目分享状态失败")
    }
}

/**
 * Sends one community publishing request (publish, update or stop) and calls exactly one of
 * onSuccess or onError, or neither when the caller is cancelled.
 */
suspend fun sendPublishRequest(
    request: suspend () -> APIResponse<*>,
    onSuccess: () -> Unit,
    onError: (String) -> Unit,
) {
    try {
        val response = request()
        // Any reply whose success flag is false becomes an error carrying the server's message.
        if (!response.success) {
            throw Exception(response.message)
        }
        onSuccess()
    } catch (e: CancellationException) {
        // Rethrown so a request cancelled with its scope does not call either callback.
        throw e
    } catch (e: Exception) {
        // Falls back to an empty string when the exception has no message.
        onError(e.message ?: "")
    }
}
