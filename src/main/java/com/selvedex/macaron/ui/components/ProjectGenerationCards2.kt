/*
 * Compose pieces for a floating card that shows the state of a project-generation task.
 * AnimatedPanel collects the view model's flows, starts polling once, and slides a StatusCard in
 * or out as the loading flow changes. StatusCard wraps the composable returned by
 * ProjectGenerationContent in a white, shadowed, rounded surface that can be clicked. The row
 * composables share one layout: a 32 dp leading icon, a weighted text area that ellipsizes to one
 * line, and optional trailing controls. The failure and waiting rows end with LoadingSpinner,
 * which is their close button and keeps turning while isClosing is true.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.models.ProjectGenerationInfo
import com.selvedex.macaron.shared.models.ProjectGenerationStatus
import com.selvedex.macaron.ui.viewmodels.ProjectGenerationCardViewModel
import java.util.Date

/**
 * 載入狀態轉盤組件
 */
@Composable
fun LoadingSpinner(
    onClick: () -> Unit,
    isSpinning: Boolean
) {
    // 旋轉動畫 - 當 isSpinning 時轉完整一圈，否則轉到 45 度
    val rotationState by animateFloatAsState(
        targetValue = if (isSpinning) 360f else 45f,
        animationSpec = if (isSpinning) {
            // While spinning, each 1000 ms linear cycle runs from the angle held when spinning
            // began up to 360 and then restarts, so the icon keeps turning until isSpinning goes
            // false.
            infiniteRepeatable(
                animation = tween(
                    durationMillis = 1000,
                    easing = LinearEasing
                ),
                repeatMode = RepeatMode.Restart
            )
        } else {
            // When spinning stops, a spring settles the icon back to 45 degrees, which turns the
            // plus drawable diagonally at rest.
            spring()
        },
        label = "rotation"
    )
    
    // The button is disabled while spinning, so onClick can't fire again during a close that is
    // still running.
    IconButton(
        onClick = onClick,
        modifier = Modifier.size(28.dp),
        enabled = !isSpinning
    ) {
        // Size and rotation go on the icon's modifier, so only the drawable turns and the 28 dp
        // touch target stays put.
        TemplateComponents.showResourceIcon(R.drawable.plus_small, "删除资源", Modifier.size(28.dp).rotate(rotationState), Color.Black)
    }
}

/**
 * 專案標題組件
 */
@Composable
fun ProjectTitleRow(
    project: ProjectGenerationInfo
) {
    // An empty projectName falls back to the localized new-project string, so the row always shows
    // a title.
    Row(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 專案圖標
        ColorPlaceholderImage(
            imagePath = project.iconUrl,
            fallbackSeed = project.projectId,
            size = 32.dp,
            cornerRadius = 8.dp,
            contentDescription = "項目圖標"
        )
        
        // 專案名稱
        Text(
            text = project.projectName.ifEmpty { StringManager.getString(StringKey.NoteAppHomeViewNewProject) },
            modifier = Modifier.weight(1f),
            color = Color(0xFF161612),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * 倒數計時行
 */
@Composable
fun ReadyByTimeRow(
    project: ProjectGenerationInfo
) {
    // The arc gets the task's creation time and its expected finish time as its time range.
    Row(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        LoadingArcAnimation(
            modifier = Modifier.size(32.dp),
            arcLength = 5,
            color = Color(0xFF8CA72B),
            backgroundColor = Color(0xFFE5E5E5),
            startTime = project.createdTimestampAt,
            endTime = project.expectedFinishTime
        )
        
        // 倒數計時文字
        Text(
            text = run {
                // Uses the same empty-name fallback as ProjectTitleRow, so both rows label a
                // nameless project the same way.
                val projectName = project.projectName.ifEmpty {
                    StringManager.getString(StringKey.NoteAppHomeViewNewProject)
                }
                // SimpleDateFormat uses the default locale and time zone, and a new formatter is
                // built on every recomposition.
                val formatter = java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault())
                // expectedFinishTime is taken as epoch milliseconds; a finish at 14:05 local time
                // formats as "14:05".
                val expectedTime = formatter.format(Date(project.expectedFinishTime))
                // The localized template's "<time>" token is swapped for the formatted time and
                // the project name goes in front. With a template of "ready by <time>" the text is
                // "My App ready by 14:05". If the template has no token, it shows unchanged.
                val readyByText = StringManager.getString(StringKey.ProjectGenerationCardViewReadyBy)
                "$projectName ${readyByText.replace("<time>", expectedTime)}"
            },
            modifier = Modifier.weight(1f),
            color = Color(0xFF161612),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * 錯誤訊息組件
 */
@Composable
fun FailureCard(
    project: ProjectGenerationInfo,
    canRetry: Boolean,
    isCreateTask: Boolean,
    onCloseClick: () -> Unit,
    onRetry: (() -> Unit)?,
    isClosing: Boolean,
) {
    // isCreateTask picks the create-failed or modify-failed title. The project parameter is not
    // read here.
    Row(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 警告圖標
        TemplateComponents.showResourceIcon(
            iconRes = R.drawable.warning_icon,
            message = "警告",
            modifier = Modifier.size(32.dp),
            slot = false
        )
        
        // 錯誤標題
        Text(
            text = if (isCreateTask) 
                stringResource(StringKey.ProjectGenerationCardViewFailedToCreate) 
            else 
                stringResource(StringKey.ProjectGenerationCardViewFailedToModify),
            modifier = Modifier.weight(1f),
            color = Color(0xFF161612),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        
        // 重試按鈕
        if (canRetry && onRetry != null) {
            // Retry shows only when canRetry is true and a handler was passed, so a null onRetry
            // hides the button even if canRetry is true.
            PillButton(
                text = stringResource(StringKey.ProjectGenerationCardViewRetry),
                onClick = onRetry,
                modifier = Modifier.padding(end = 8.dp),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 6.dp),
                showLoading = false
            )
        }

        // The close spinner is always the last item, whether or not Retry is shown.
        LoadingSpinner(onCloseClick, isClosing)
    }
}

/**
 * 等待中訊息組件
 */
@Composable
fun WaitingCard(
    project: ProjectGenerationInfo,
    isCreateTask: Boolean,
    onCloseClick: () -> Unit,
    onTopUp: (() -> Unit)?,
    isClosing: Boolean,
) {
    // isCreateTask picks each part of this row: icon, title and button label. The description text
    // is the same in both cases.
    Row(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 狀態圖標
        if (isCreateTask) {
            // Create tasks show the arc with start and end times of 0, where ReadyByTimeRow passes
            // real task times.
            LoadingArcAnimation(
                modifier = Modifier.size(32.dp),
                arcLength = 5,
                color = Color(0xFF8CA72B),
                backgroundColor = Color(0xFFE5E5E5),
                startTime = 0,
                endTime = 0
            )
        } else {
            // Non-create tasks show a dark-gray pinecone icon beside the not-enough-points title.
            TemplateComponents.showResourceIcon(
                iconRes = R.drawable.pinecone_icon2,
                message = "積分不足",
                modifier = Modifier.size(32.dp),
                tint = Color.DarkGray,
                slot = false
            )
        }
        
        // 訊息文字
        Column(
            modifier = Modifier.weight(1f)
        ) {
            // 標題
            Text(
                text = if (isCreateTask) 
                    stringResource(StringKey.ProjectGenerationCardViewProceedWithCreation) 
                else 
                    stringResource(StringKey.ProjectGenerationCardViewNotEnoughPoints),
                color = Color(0xFF161612),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            
            // 描述
            Text(
                text = stringResource(StringKey.ProjectGenerationCardViewMacaronIsWaiting),
                color = Color.Gray,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        
        // 開始或儲值按鈕
        if (onTopUp != null) {
            // Start and Top up both call onTopUp, and a null onTopUp hides the button.
            PillButton(
                text = if (isCreateTask)
                    stringResource(StringKey.ProjectGenerationCardViewStart)
                else
                    stringResource(StringKey.ProjectGenerationCardViewTopUp),
                onClick = onTopUp,
                modifier = Modifier.padding(end = 8.dp),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 6.dp),
                showLoading = false
            )
        }

        // Like FailureCard, the row always ends with the close spinner driven by isClosing.
        LoadingSpinner(onCloseClick, isClosing)
    }
}

/**
 * 統一的狀態顯示卡片
 */
@Composable
fun StatusCard(
    project: ProjectGenerationStatus,
    enabled: Boolean,
    onCloseClick: () -> Unit,
    onClick: (String) -> Unit,
    onActionClick: () -> Unit,
    coinEnoughAction: (String) -> Unit,
    coinNotEnoughAction: (String) -> Unit,
) {
    // 添加宽度、内边距和阴影
    val paddedModifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp)
        .shadow(
            elevation = 9.dp,
            ambientColor = Color(0x4DFFC6B7),
            spotColor = Color(0x4DFFC6B7)
        )
    
    // 处理点击事件
    Surface(
        modifier = paddedModifier.clickable(
            enabled = project.projectId != null,
            onClick = { project.projectId?.let { onClick(it) } }
        ),
        shape = RoundedCornerShape(20.dp),
        color = Color.White,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp
    ) {
        // The card is clickable only when projectId is non-null, and the id is passed to onClick.
        // The surface's own elevations are zero, so only the shadow modifier draws.
        // ProjectGenerationContent returns a composable that the trailing () calls. Its arguments
        // are positional and in a different order from StatusCard's parameters, so keep them
        // aligned when changing either signature.
        ProjectGenerationContent(
            project,
            onCloseClick,
            coinNotEnoughAction,
            enabled,
            onActionClick,
            coinEnoughAction
        )()
    }
}

/**
 * 生成動畫面板的主要組件
 * 
 * @param viewModel 專案生成卡片視圖模型
 */
@Composable
fun AnimatedPanel(
    modifier: Modifier = Modifier,
    viewModel: ProjectGenerationCardViewModel,
    onDismiss: (String) -> Unit,
    onCloseClick: () -> Unit
) {
    // loadingState decides whether the panel is shown at all.
    val isShowPanel by viewModel.loadingState.collectAsState()
    // statusState is the status rendered by StatusCard.
    val project by viewModel.statusState.collectAsState()
    viewModel.error.collectAsState()
    // refreshingState is passed to StatusCard as its enabled flag.
    val isCardVisible by viewModel.refreshingState.collectAsState()
    
    // 初始化
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs once each time AnimatedPanel enters composition. Recomposition
        // does not restart polling, and the effect's coroutine is cancelled when the panel leaves
        // composition.
        ProjectGenerationCardViewModel.startPolling(viewModel)
    }
    
    // The card enters from a full-height offset below on a bouncy spring (damping 0.5, stiffness
    // 200) while fading in. It leaves the same way over 300 ms. AnimatedPanel's onDismiss becomes
    // StatusCard's onClick, and its onCloseClick becomes onActionClick.
    androidx.compose.animation.AnimatedVisibility(
        isShowPanel,
        modifier = modifier,
        enter = slideInVertically(
            initialOffsetY = { it },
            animationSpec = spring(dampingRatio = 0.5f, stiffness = 200f)
        ) + fadeIn(),
        exit = slideOutVertically(
            targetOffsetY = { it },
            animationSpec = tween(durationMillis = 300)
        ) + fadeOut(),
    ) {
        // Close cancels the project, retry and continue run the view model's requests (ComponentClickAction 10,
        // ProjectCardActions 1 and 2).
        StatusCard(
            project,
            isCardVisible,
            ComponentClickAction(10, viewModel),
            onDismiss,
            onCloseClick,
            { ProjectCardActions(viewModel, 1)(it) },
            { ProjectCardActions(viewModel, 2)(it) },
        )
    }
}
