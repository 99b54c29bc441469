/*
 * Shows an 80dp animated avatar in an AndroidView that hosts a LottieAnimationView, fading it in
 * or out as a local view state moves off or onto HIDDEN. Agent status is collected from the
 * AgentChatManager flow. Each new value restarts a coroutine that is handed the collected state
 * along with the local status and visibility holders. The logo name from ThemeManager's current
 * config selects the drawable, and the view is scaled by screen height.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.airbnb.lottie.LottieAnimationView
import com.selvedex.macaron.shared.managers.AgentChatManager
import com.selvedex.macaron.shared.managers.ThemeManager
import com.selvedex.macaron.shared.models.AgentStatus

/**
 * Displays the agent status indicator with an animated avatar
 * hosted in an AndroidView.
 *
 * @param status The current agent status
 * @param modifier Modifier for the container
 */
@Composable
fun ShowAgentStatus(status: AgentStatus, modifier: Modifier) {
    // Visibility starts HIDDEN and alpha starts at 0, so nothing is composed until the status
    // coroutine moves this state.
    val state = remember { mutableStateOf(ViewState.HIDDEN) }
    val agentStatus = remember { mutableStateOf(AgentStatus.UNINITIALIZED) }
    val currentAgentStatus = AgentChatManager.shared.getAgentStatusFlow().collectAsState()
    val context = LocalContext.current
    val logoName = ThemeManager.shared.currentConfig.collectAsState().value.logoName

    LaunchedEffect(logoName) {
    }

    // Scale relative to a reference screen height of 800dp
    val screenSize = LocalConfiguration.current
    val referenceBase = screenSize.screenHeightDp
    // For example, a 600dp-tall screen gives 600 / 800 = 0.75, and a screen taller than 800dp
    // scales above 1.
    val scale = referenceBase / 800f

    val alpha by animateFloatAsState(
        targetValue = if (state.value == ViewState.HIDDEN) 0f else 1f,
        animationSpec = tween(300),
        label = "alpha_animation"
    )

    // This is rebuilt only when logoName changes. The factory and update lambdas below are keyed
    // on this drawable, so a logo change replaces them too.
    val drawable = remember(logoName) { ThemeLogoLoader(logoName, context) }

    // The effect is keyed on the collected value, so each new status cancels the running coroutine
    // and launches a fresh one.
    LaunchedEffect(currentAgentStatus.value) {
        runAgentStatusCoroutine(currentAgentStatus, agentStatus, state)
    }

    // The view is composed while the state is not HIDDEN or its fade-out is still running.
    if (state.value != ViewState.HIDDEN || alpha > 0f) {
        // The same indicator class is used twice with the drawable and the visibility state: with
        // selector 1 it builds the view, and with selector 0 it updates the view on recomposition.
        AndroidView(
            factory = remember(drawable) { AgentStatusIndicatorLambda(drawable, state, 1) as (android.content.Context) -> LottieAnimationView },
            modifier = modifier
                .size(80.dp)
                .graphicsLayer(
                    scaleX = scale,
                    scaleY = scale,
                    alpha = alpha
                ),
            update = remember(drawable) { AgentStatusIndicatorLambda(drawable, state, 0) as (LottieAnimationView) -> Unit }
        )
    }
}
