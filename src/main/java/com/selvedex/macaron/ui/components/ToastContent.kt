/*
 * Draws the body of a toast as a callable of an AnimatedVisibilityScope, a Composer and an Int.
 * The toast is a full-size white panel whose lower corners are rounded, with a top gap and a
 * centred message whose colour depends on the toast type. A tap anywhere on the panel hands the
 * coroutine scope and the three mutable states to LoadingOverlay.relaunchJob. The visible, pressed
 * and job states are owned by whoever constructs the toast and are only read or passed on here.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import app.modal.ToastConfig
import com.selvedex.macaron.ui.managers.GlobalToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * topSpacing sets the height of the empty gap above the message, and bottomSpacing sets the height
 * of the box that holds the message.
 */
class ToastContent(
    private val visibleState: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val pressedState: MutableState<Boolean>,
    private val hoveredState: MutableState<Job?>,
    private val topSpacing: Float,
    private val bottomSpacing: Float,
    private val toastItem: ToastConfig
) : (AnimatedVisibilityScope, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, index: Int) {
        // In the modifier chain, pointerInput is keyed on the visible flag, so the tap detector
        // restarts whenever visibility flips. The shadow clips with clip = true before the
        // background is drawn, which is what rounds the white fill's lower corners to 16dp.
        val content: @Composable () -> Unit = {
        val visible = visibleState.value
        Column(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(visible) {
                    // Each tap hands the coroutine scope and all three states to
                    // LoadingOverlay.relaunchJob; this component does not change them itself.
                    detectTapGestures { LoadingOverlay.relaunchJob(coroutineScope, pressedState, hoveredState, visibleState) }
                }
                .shadow(4.dp, RoundedCornerShape(0.dp, 0.dp, 16.dp, 16.dp), clip = true)
                .background(Color.White, RectangleShape),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(topSpacing.dp)
            )
            // The message box uses bottomSpacing as its full height and pads the text 16dp on each
            // side, centring it inside.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(bottomSpacing.dp)
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                val customContentModifierObj = toastItem
                val text = customContentModifierObj.message
                val type = customContentModifierObj.type
                // Because this when is an expression with no else branch, adding a ToastType value
                // breaks compilation until it gets a colour. Only ERROR is red; every other type
                // shares the same near-black.
                val color = when (type) {
                    GlobalToastManager.ToastType.SUCCESS -> Color(0xFF2A2A29)
                    GlobalToastManager.ToastType.ERROR -> Color(0xFFD32F2F)
                    GlobalToastManager.ToastType.WARNING -> Color(0xFF2A2A29)
                    GlobalToastManager.ToastType.INFO -> Color(0xFF2A2A29)
                    GlobalToastManager.ToastType.CUSTOM -> Color(0xFF2A2A29)
                }
                // Messages longer than two lines are cut with an ellipsis at the end of the second
                // line.
                Text(
                    text = text,
                    modifier = Modifier.fillMaxWidth(),
                    color = color,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        }
        }
        // The composable lambda is run directly with the composer received by invoke and 0 as its
        // Int argument, instead of being placed inside another composable.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer, 0)
    }
}
