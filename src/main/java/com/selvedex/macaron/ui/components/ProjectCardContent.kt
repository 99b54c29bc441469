/*
 * Returns a ColumnScope content lambda that centres one body inside a full-size Box, chosen by
 * matching the CategoryComponents state. InitialState shows the template cards, ProgressState
 * shows an animated circular progress ring, and OnPasscodeGet.Open or Get shows a localized label.
 * Any other state leaves the box empty. The tint reaches only the template cards, and the lambda
 * is composed wherever the caller places it.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import theme.appFontFamily

/** Card body, chosen by the card's state. */
fun ProjectCardContent(
    state: CategoryComponents,
    tint: Long,
): @Composable ColumnScope.() -> Unit = {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The first two branches test the type, while the OnPasscodeGet branches compare against
        // those exact values by equality.
        when (state) {
            is InitialState -> {
                ProjectTemplateCards(state.templateName, tint)
            }
            is ProgressState -> {
                // Each new state.progress starts a 2000 ms tween from the current value, so a jump
                // from 0.2 to 0.6 sweeps the ring instead of snapping to it.
                val currentStep by animateFloatAsState(
                    targetValue = state.progress.toFloat(),
                    animationSpec = tween(durationMillis = 2000),
                    label = "progress_animation",
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Because progress is passed as a lambda, currentStep is read inside the
                    // indicator rather than at this point.
                    CircularProgressIndicator(
                        progress = { currentStep },
                        modifier = Modifier.size(20.dp),
                        color = Color(0xFF62D55E),
                        strokeWidth = 2.5.dp,
                        trackColor = Color(0xFFE5E5E5),
                        strokeCap = StrokeCap.Round,
                    )
                }
            }
            // Both labels share size, weight and font and differ only in text and colour: dark for
            // Open and red for Get.
            OnPasscodeGet.Open -> {
                Text(
                    text = stringResource(StringKey.PasscodeGetProjectCardOpen),
                    color = Color(0xFF2A2A29),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = appFontFamily,
                )
            }
            OnPasscodeGet.Get -> {
                Text(
                    text = stringResource(StringKey.PasscodeGetProjectCardGet),
                    color = Color(0xFFFF6B6B),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = appFontFamily,
                )
            }
            else -> {
            }
        }
    }
}
