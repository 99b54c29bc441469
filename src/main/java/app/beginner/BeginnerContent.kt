/*
 * Lays out the beginner guide screen from state the caller owns: an image at the top, then a
 * question, an answer list and bottom actions that each animate in or out as their boolean flags
 * change. The MutableState holders are passed down by reference, so the child sections work on the
 * same holders and any write they make recomposes this layout. The view model, context and
 * onFinish are only forwarded to children here.
 */
package app.beginner

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

/**
 * 新手引导页内容：顶部图片，其下依次以动画显示问题、选项与底部按钮。
 */
@Composable
internal fun BeginnerContent(
    questionIndex: MutableState<Int>,
    macaronGif: MutableState<String>,
    trackCount: MutableState<Int>,
    showQuestion: MutableState<Boolean>,
    viewModel: BeginnerViewModel,
    context: Context,
    showAnswers: MutableState<Boolean>,
    answers: MutableState<List<Any?>>,
    showActions: MutableState<Boolean>,
    actionsState: MutableState<*>,
    onFinish: () -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        val configuration = LocalConfiguration.current
        // Only plain values are passed, so the image reads state but cannot change it. Height is
        // half the screen width plus 80dp; on a 360dp-wide screen that is 260dp. The trailing
        // 100dp top padding comes out of that height, leaving 160dp, and the 80dp side insets
        // leave 200dp of width.
        MacaronImage(
            questionIndex.value,
            macaronGif.value,
            trackCount.value,
            showQuestion.value,
            Modifier
                .fillMaxWidth(1f)
                .padding(horizontal = 80.dp)
                .height(configuration.screenWidthDp.dp / 2 + 80.dp)
                .align(Alignment.TopCenter)
                .padding(top = 100.dp),
        )
        // The 36dp side inset applies only to the question and answers; the image and bottom
        // actions are positioned in the outer Box.
        Box(modifier = Modifier.fillMaxSize().padding(horizontal = 36.dp)) {
            // On exit the question only fades over 300ms with no slide, so it disappears in place.
            AnimatedVisibility(
                visible = showQuestion.value,
                enter = slideInVertically() + fadeIn(),
                exit = fadeOut(tween(300)),
            ) {
                QuestionSection(viewModel, context, questionIndex, showQuestion, showAnswers)
            }
            // Answers stay hidden while the list is empty even when showAnswers is true, so they
            // appear only once both conditions hold. The exit fade takes 500ms, longer than the
            // 300ms entry.
            AnimatedVisibility(
                visible = showAnswers.value && answers.value.isNotEmpty(),
                enter = fadeIn(tween(300)),
                exit = fadeOut(tween(500)),
            ) {
                AnswersList(viewModel, trackCount, questionIndex, showAnswers, showActions, answers, context)
            }
        }
        // Bottom actions sit directly in the outer Box, outside the 36dp inset, and slide as well
        // as fade both in and out.
        AnimatedVisibility(
            visible = showActions.value,
            enter = slideInVertically() + fadeIn(),
            exit = slideOutVertically() + fadeOut(),
        ) {
            BottomActions(viewModel, actionsState, onFinish)
        }
    }
}
