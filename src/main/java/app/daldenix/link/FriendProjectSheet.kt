/*
 * Shows a modal card for a project a friend has shared. When it enters composition with a
 * projectId, it marks the card expanded, which fades in a dimming backdrop and scales the card in,
 * and it fetches the project so the icon and name can fill the card. ProjectSharingSheet holds all
 * state: the fetched reply, the expanded flag and the submitting flag. It passes plain values and
 * callbacks down to sharingSheetContent. Submitting sets the submitting flag before it launches
 * addShareProjectCoroutine, and while that flag is true, dismissal is ignored, both card buttons
 * are disabled and a spinner overlay is drawn over the sheet.
 */
package app.daldenix.link

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppFontFamily
import app.view.ProjectServiceHolder
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.api.Project
import com.selvedex.macaron.shared.network.models.GetProjectReply
import com.selvedex.macaron.shared.network.models.GetProjectReq
import com.selvedex.macaron.ui.components.PrimaryButton
import com.selvedex.macaron.ui.components.ProjectIcon
import kotlinx.coroutines.launch

@Composable
fun ProjectSharingSheet(
    projectId: String,
    title: String?,
    onSubmitSuccess: (String, String) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // 键盘是否弹出
    val imePadding = WindowInsets.ime.asPaddingValues()
    val isImeVisible = remember { derivedStateOf { imePadding.calculateBottomPadding() > 0.dp } }
    // The service is wrapped in a remembered Lazy, so ProjectServiceHolder.project is read only on
    // the first .value access, and the same Lazy is kept across recompositions.
    val projectService = remember { lazy { ProjectServiceHolder.project } }
    val context = LocalContext.current
    // Set to true when submit is tapped and passed as a MutableState to addShareProjectCoroutine,
    // which can therefore change it.
    val enterShareProjectLoading = remember{mutableStateOf(false)}
    // Null both before the fetch finishes and after fetchProject catches an exception, so in
    // either case the card shows the fallback title and passes a null icon.
    val shareProject = remember{mutableStateOf<APIResponse<GetProjectReply>?>(null)}
    // 动画与页面是否点开的状态
    val boxExpended = remember{mutableStateOf(false)}

    // Keyed on projectId, so a new id cancels an unfinished fetch and starts another one. The
    // expanded flag is set first so the enter animation runs while the request is still in flight.
    LaunchedEffect(projectId) {
        boxExpended.value = true
        fetchProject(projectService.value, projectId) { shareProject.value = it }
    }

    // Remembered per onDismiss so that the backdrop, the cancel button and the submit coroutine
    // all share one lambda. The lambda reads the loading flag at call time, so any dismiss request
    // made while a submit is running does nothing.
    val dismissAction = remember(onDismiss) {
        {
            if (!enterShareProjectLoading.value) {
                // Clearing the expanded flag before calling onDismiss sends the backdrop alpha and
                // the card scale and alpha toward their hidden targets.
                boxExpended.value = false
                onDismiss()
            }
        }
    }

    val scope = rememberCoroutineScope()
    // The loading flag is set synchronously, before the coroutine starts, so the buttons disable
    // and dismissal is blocked from the next recomposition on. A null name from the coroutine
    // reaches onSubmitSuccess as an empty string.
    val submitActionLambda: () -> Unit = {
        enterShareProjectLoading.value = true
        scope.launch {
            addShareProjectCoroutine(projectId, context, dismissAction, { id, name -> onSubmitSuccess(id, name ?: "") }, title, projectService, enterShareProjectLoading)
        }
    }

    // Children draw in order: the dimming backdrop first, then the centred card, then the loading
    // overlay on top while submitting.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // 背景遮罩
        val backgroundAlpha by androidx.compose.animation.core.animateFloatAsState(
            targetValue = if (boxExpended.value) 0.5f else 0f,
            animationSpec = androidx.compose.animation.core.tween(300),
            label = "background_alpha"
        )
        // The backdrop alpha animates from 0 to 0.5 over 300 ms with the expanded flag. Tapping
        // anywhere on the backdrop goes through dismissAction, so the tap is ignored while
        // loading.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = backgroundAlpha))
                .clickable { dismissAction() }
        )
        // This full-size container has no pointer handler of its own. The card consumes its own
        // taps, and taps outside the card reach the backdrop beneath.
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            sharingSheetContent(
                enterShareProject = shareProject.value,
                projectId = projectId,
                submitting = enterShareProjectLoading.value,
                isExpanded = boxExpended.value,
                onDismiss = dismissAction,
                submitClickActionLambda = submitActionLambda
            )
        }

        // Shown only while submitting: a 30% black layer over the whole sheet, with a small 80%
        // black rounded box in the middle holding a white 24 dp spinner.
        if (enterShareProjectLoading.value) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.3f)),
                contentAlignment = Alignment.Center
            ){
                Box(
                    modifier = Modifier
                        .background(Color.Black.copy(alpha = 0.8f), RoundedCornerShape(8.dp))
                        .padding(20.dp)
                    ,
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = Color.White,
                        strokeWidth = 2.dp
                    )
                }
            }
        }
    }
}


/**
 * A stateless card that reads everything from its parameters. When isExpanded turns true, the
 * scale springs from 0.8 to 1 and the alpha tweens from 0 to 1 over 300 ms; when it turns false,
 * both run back to those start values.
 */
@Composable
fun sharingSheetContent(
    enterShareProject: APIResponse<GetProjectReply>?,
    projectId: String,
    submitting: Boolean,
    isExpanded: Boolean,
    onDismiss: () -> Unit,
    submitClickActionLambda: ()-> Unit,
){
    // Dialog 内容动画
    val mainAnimationScale by androidx.compose.animation.core.animateFloatAsState(
        targetValue = if (isExpanded) 1f else 0.8f,
        animationSpec = androidx.compose.animation.core.spring(
            dampingRatio = 0.8f,
            stiffness = 300f
        ),
        label = "main_scale"
    )

    val mainAnimationAlpha by androidx.compose.animation.core.animateFloatAsState(
        targetValue = if (isExpanded) 1f else 0f,
        animationSpec = androidx.compose.animation.core.tween(
            durationMillis = 300,
            easing = androidx.compose.animation.core.FastOutSlowInEasing
        ),
        label = "main_alpha"
    )

    // graphicsLayer applies the scale and alpha to the whole card, including its gradient
    // background. The background and the clip use the same 24 dp rounded shape.
    Column(
        modifier = Modifier.padding(horizontal = 32.dp)
            .fillMaxWidth().graphicsLayer {
                scaleX = mainAnimationScale
                scaleY = mainAnimationScale
                alpha = mainAnimationAlpha
            }
            .background(
                Brush.linearGradient(
                listOf(
                    Color(0xFFFBC1B6),
                    Color(0xFFF9F7F1),
                    Color.White
                ),
            ),
                shape = RoundedCornerShape(24.dp),
            )
            .clip(RoundedCornerShape(24.dp))
            .padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 0.dp)
            .pointerInput(Unit) {
                // The empty tap detector consumes taps on the card, so they never reach the
                // backdrop and dismiss the sheet.
                detectTapGestures { }
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(28.dp))

        // 项目图标
        ProjectIcon(
            enterShareProject?.data?.icon,
            projectId,
            size = 110.dp
        )

        Spacer(modifier = Modifier.height(32.dp))

        // Falls back to the friends-projects string when the reply is null, its data is null, or
        // it has no project name.
        Text(
            text = (enterShareProject?.data?.projectName?:stringResource(StringKey.MyDaldeNixViewFriendsProjects)),
            style = TextStyle(
                fontSize = 24.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = AppFontFamily,
                color = Color(0xFF000000),
                textAlign = TextAlign.Center
            ),
            modifier = Modifier.fillMaxWidth()
        )

        Spacer(modifier = Modifier.height(11.dp))

        Text(
            text = stringResource(StringKey.MyDaldeNixViewYourFriendHasSharedAProjectWithYou),
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AppFontFamily,
                color = Color(0xFF595856),
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            ),
            modifier = Modifier.fillMaxWidth()
        )

        Spacer(modifier = Modifier.height(35.dp))

        // Both loading and enabled follow submitting, so the button cannot start a second submit
        // while one is running.
        PrimaryButton(
            text = stringResource(StringKey.MyDaldeNixViewGetAndOpen),
            onClick = submitClickActionLambda,
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            loading = submitting,
            enabled = !submitting,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal
        )

        Spacer(modifier = Modifier.height(9.dp))

        // Disabled while submitting. When enabled, it calls the same guarded dismissAction that
        // the backdrop uses.
        Button(
            onClick = onDismiss,
            enabled = !submitting
        ) {
            Text(
                text = stringResource(StringKey.MyDaldeNixViewNevermind),
                style = TextStyle(
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Normal,
                    color = Color(0xFF4C4D56),
                    textAlign = TextAlign.Center,
                    lineHeight = 29.sp
                )
            )
        }

        Spacer(modifier = Modifier.height(9.dp))
    }
}

/**
 * 获取朋友的项目
 */
suspend fun fetchProject(
    projectEntryApi: Project,
    projectID: String,
    loadInvoke: (APIResponse<GetProjectReply>?) -> Unit
) {
    // Any Exception, whether from building the request or from GetProject, is reported as null,
    // the same value the sheet uses for "not loaded yet". A reply that arrives is passed on
    // unchanged, whatever its content.
    try{
        val req = GetProjectReq(projectID)
        val rsp = projectEntryApi.GetProject(req)
        loadInvoke(rsp)
    }catch (e: Exception){
        loadInvoke(null)
    }
}
