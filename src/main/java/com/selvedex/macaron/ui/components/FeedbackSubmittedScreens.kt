/*
 * Shows the confirmation screen after feedback is submitted, in a static form and an animated
 * form. Both forms lay out the same centred column: a disabled 80 dp icon, a title and a two-line
 * thank-you message, all with localized strings from StringKey. The animated form flips a
 * visibility flag once after it enters composition. That flag drives three animations: a fade for
 * the whole column, a bouncy scale for the column, and a stiffer scale for the icon alone.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

/**
 * Static form with no motion. The modifier the caller passes is extended with fillMaxSize and 24
 * dp padding, so it lays out as a full-screen page.
 */
@Composable
fun FeedbackSubmittedContent(
    modifier: Modifier
) {
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The button is disabled, so it serves only as an icon. Its content description reuses the
        // title string.
        IconLabelButtonPlaceholder(
            iconResId = R.drawable.feedback_submitted,
            contentDescription = StringKey.FeedbackPageFeedbackSubmitted.stringResource(),
            modifier = Modifier.size(80.dp),
            enabled = false
        )

        Spacer(Modifier.height(20.dp))

        Text(
            text = StringKey.FeedbackPageFeedbackSubmitted.stringResource(),
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            color = Color(0xFF2A2A29),
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center
        )

        Spacer(Modifier.height(20.dp))

        // The two thank-you strings are joined with a newline. The fixed 308 dp width makes longer
        // translations wrap inside that width, centred.
        Text(
            text = "${StringKey.FeedbackPageFeedbackThankYou1.stringResource()}\n${StringKey.FeedbackPageFeedbackThankYou2.stringResource()}",
            color = Color(0xFF595856),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.width(308.dp),
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    }
}

/**
 * Same layout as FeedbackSubmittedContent, but it animates in from nothing. Any change to the
 * layout needs to be made in both functions.
 */
@Composable
fun AnimatedFeedbackSubmitted(modifier: Modifier) {
    // The flag starts false, so the first frame targets 0. LaunchedEffect(Unit) runs once per
    // entry into composition and sets it to true, which starts all three animations together.
    // Leaving and re-entering composition plays them again.
    var visible by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { visible = true }
    // Alpha moves linearly-ish from 0 to 1 over a fixed 600 ms tween and does not overshoot.
    val alpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(durationMillis = 600, easing = FastOutLinearInEasing),
        label = "alpha"
    )
    // A damping ratio of 0.5 is underdamped, so the column scale overshoots past 1 before it
    // settles. The low stiffness makes this the slowest of the three to settle.
    val scale by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = spring(dampingRatio = 0.5f, stiffness = 200f),
        label = "scale"
    )
    // The icon's spring is much stiffer and less bouncy, so the icon settles well before the
    // column. Its scale multiplies with the column's own scale.
    val iconScale by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = spring(dampingRatio = 0.75f, stiffness = 1500f),
        label = "iconScale"
    )

    // graphicsLayer scales and fades the whole column around its centre, after layout. Sizes,
    // spacing and hit areas are not affected.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(24.dp)
            .graphicsLayer(scaleX = scale, scaleY = scale, alpha = alpha),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        IconLabelButtonPlaceholder(
            iconResId = R.drawable.feedback_submitted,
            contentDescription = StringKey.FeedbackPageFeedbackSubmitted.stringResource(),
            modifier = Modifier.size(80.dp).scale(scaleX = iconScale, scaleY = iconScale),
            enabled = false
        )

        Spacer(Modifier.height(20.dp))

        Text(
            text = StringKey.FeedbackPageFeedbackSubmitted.stringResource(),
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            color = Color(0xFF2A2A29),
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center
        )

        Spacer(Modifier.height(20.dp))

        Text(
            text = "${StringKey.FeedbackPageFeedbackThankYou1.stringResource()}\n${StringKey.FeedbackPageFeedbackThankYou2.stringResource()}",
            color = Color(0xFF595856),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.width(308.dp),
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    }
}
