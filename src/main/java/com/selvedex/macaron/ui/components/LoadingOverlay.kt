/*
 * Shows the toast held in ToastHelper's state as a bar that slides down from the top edge,
 * covering the status bar, and hides it after a timed delay. renderOverlay collects that state
 * and, for each new config, restarts a two-second timer that calls relaunchJob. relaunchJob hides
 * the bar, then clears the toast through ToastHelper.dismiss once the exit slide has had time to
 * finish. The visible, job and dismissing states are shared by the effect, the timer and
 * relaunchJob, and are also handed to ToastContent.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.compose.runtime.currentComposer
import app.modal.ToastConfig
import app.modal.ToastHelper
import kotlinx.coroutines.delay

object LoadingOverlay {

    @Composable
    fun renderOverlay() {
        // Recomposes whenever ToastHelper publishes a new config or clears it to null; null
        // renders nothing.
        val toastState = ToastHelper.state.collectAsState()
        val density = LocalDensity.current
        // The status bar inset is converted from pixels to dp so it can be added to the fixed
        // toast height below.
        val statusBarHeight = with(density) { WindowInsets.statusBars.getTop(density).toDp() }
        val toastHeight = 56.dp
        // The overlay covers the status bar area plus the toast itself
        val overlayHeight = statusBarHeight + toastHeight

        when (val state = toastState.value) {
            null -> Unit
            is ToastConfig -> {
                // These states are remembered inside this branch, so they are discarded when the
                // state goes null and rebuilt fresh for the next toast.
                val visible = remember { mutableStateOf(false) }
                val scope = rememberCoroutineScope()
                val job = remember { mutableStateOf<Job?>(null) }
                val dismissing = remember { mutableStateOf(false) }

                // Keyed on the config, so a new toast cancels the pending timer, clears the
                // dismissing guard and shows the bar again before starting a fresh two-second
                // countdown.
                LaunchedEffect(state) {
                    job.value?.cancel()
                    dismissing.value = false
                    visible.value = true
                    job.value = scope.launch {
                        delay(2000)
                        relaunchJob(scope, dismissing, job, visible)
                    }
                }

                // Enter and exit both offset by -it, the full height, so the bar slides in from
                // above and leaves upward over 300 ms.
                AnimatedVisibility(
                    visible = visible.value,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(overlayHeight)
                        .zIndex(1000f),
                    enter = slideInVertically(
                        animationSpec = tween(300, easing = FastOutSlowInEasing)
                    ) { -it },
                    exit = slideOutVertically(
                        animationSpec = tween(300, easing = FastOutLinearInEasing)
                    ) { -it }
                ) {
                    ToastContent(visible, scope, dismissing, job, statusBarHeight.value, toastHeight.value, state)
                        .invoke(this, currentComposer, 0)
                }
            }
        }
    }

    // Hides the toast once; further calls are ignored until the flag is reset.
    fun relaunchJob(
        coroutineScope: CoroutineScope,
        isLastClicked: MutableState<Boolean>,
        job: MutableState<Job?>,
        loading: MutableState<Boolean>
    ) {
        // The dismissing flag makes this run at most once per toast: any later call returns here
        // until the effect resets the flag for a new config.
        if (isLastClicked.value) return
        isLastClicked.value = true
        // Cancels the pending timer; when this call comes from that timer, the lines below still
        // run because nothing here suspends.
        job.value?.cancel()
        // Setting visible to false starts the 300 ms exit slide.
        loading.value = false
        coroutineScope.launch {
            // Waiting the same 300 ms as the exit tween lets the slide finish before the config is
            // cleared, since clearing it removes the branch at once.
            delay(300)
            ToastHelper.dismiss()
        }
    }
}
