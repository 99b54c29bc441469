/*
 * Runs a first-run survey flow in Compose. BeginnerPage keeps local flags that switch between an
 * intro page, one survey step at a time and a submit page. It asks the view model to fetch the
 * survey once, collects its steps, submit state and answers, and writes each pick back into the
 * view model. SurveyStepPage and SurveyOptionItem draw one step and pass taps upward, and the last
 * step's arrow tells the view model to submit. SubmitStatePage plays a timed reveal, then offers a
 * button that either retries a failed submit or, after a short exit animation, calls the
 * completion callback. MacaronImage draws a themed drawable with a random offset, a random scale
 * and a staggered fade-in.
 */
package app.beginner

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppFontFamily
import app.theme.GradientBackground
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.managers.ThemeManager
import com.selvedex.macaron.shared.network.models.CreateUserSurveyReqSurveyStepDetail
import com.selvedex.macaron.shared.network.models.GetDefaultSurveyReplySurveyOption
import com.selvedex.macaron.shared.network.models.GetDefaultSurveyReplySurveyStep
import com.selvedex.macaron.ui.components.TemplateComponents
import com.selvedex.macaron.ui.components.DrawableImage
import com.selvedex.macaron.ui.screens.beginner.AudioType
import com.selvedex.macaron.ui.screens.beginner.SubmitState
import kotlinx.coroutines.delay
import kotlin.random.Random

/**
 * Beginner page: intro, survey steps and the submit page.
 */
@Composable
fun BeginnerPage(
    onBeginnerCompleted: () -> Unit,
    viewModel: BeginnerViewModel = viewModel()
) {
    // Only used to hand a Context to GuideStartAction and to playAudio when moving between steps.
    val context = LocalContext.current
    // showStartView, showSurveySteps and macaronAnimationKey are kept as MutableState objects
    // rather than delegated vars, so GuideStartAction receives the holders themselves and not
    // snapshots of their values.
    val showStartView = remember { mutableStateOf(true) }
    var isIntroVisible by remember { mutableStateOf(true) }
    val showSurveySteps = remember { mutableStateOf(false) }
    val macaronAnimationKey = remember { mutableStateOf(0) }
    // Once true, the survey block stops drawing and SubmitStatePage is shown. It is set by the
    // last step's onNext or when submitState reaches SUBMITTING, and nothing in this function sets
    // it back to false.
    var hasCompletedSurvey by remember { mutableStateOf(false) }
    // This is a position in the surveySteps list, not a stepRank. Answers are matched by stepRank,
    // so the two may differ.
    var currentDisplayStep by remember { mutableStateOf(0) }

    // Keyed on Unit, so the fetch runs once while BeginnerPage stays in composition and not again
    // on recomposition.
    LaunchedEffect(Unit) {
        viewModel.fetchDefaultSurvey()
    }

    // Each collected flow triggers a recomposition when it emits, so the step list and any saved
    // selection update without extra wiring.
    val surveySteps by viewModel.surveySteps.collectAsState()
    val submitState by viewModel.submitState.collectAsState()
    val userResponses by viewModel.userResponses.collectAsState()

    // Re-runs on every change of submitState. If a submission is reported as SUBMITTING by any
    // path, the survey is hidden and the submit page takes over.
    LaunchedEffect(submitState) {
        if (submitState == SubmitState.SUBMITTING) {
            hasCompletedSurvey = true
        }
    }

    // Both gradient stops are the same near-black, so the background is a flat colour.
    GradientBackground(Modifier, listOf(Color(0xFF0D0D0D), Color(0xFF0D0D0D))) {
        // Children of this Box are drawn in order over each other, so when several flags are true
        // at once the later page paints on top of the earlier ones.
        Box(modifier = Modifier.fillMaxSize()) {
            // Intro page
            if (showStartView.value) {
                // GuideStartAction is called during composition and its return value becomes the
                // click handler, so it is re-invoked on each recomposition of this block.
                BeginnerIntroPage(
                    onClick = GuideStartAction(viewModel, context, showStartView, showSurveySteps, macaronAnimationKey)
                )
            }

            // Survey steps: the choice of a step is kept by its step rank; the last step submits
            if (showSurveySteps.value && !hasCompletedSurvey) {
                // getOrNull draws nothing while the list is still empty before the fetch
                // completes, or if the index runs past the end. Selecting an option replaces any
                // earlier answer with the same stepRank, so each step holds at most one answer.
                // The saved optionRank is turned back into a list index; for option ranks [3, 5,
                // 7] with 5 saved, the index is 1. A missing match gives -1, which takeIf turns
                // into null so no option shows as selected. The colour and shade writes depend on
                // the list position, not the rank.
                surveySteps.getOrNull(currentDisplayStep)?.let { step ->
                    val response = userResponses.find { it.stepRank == step.stepRank }
                    SurveyStepPage(
                        step = step,
                        isUserResponse = response != null,
                        userSelectedIdInStep = step.optionList?.indexOfFirst { it.optionRank == response?.optionRank }?.takeIf { it >= 0 },
                        onResponseSelect = { option ->
                            MixpanelManager.shared.trackEvent(MixpanelEvent.GuideStepChoose(step.stepRank.toString(), option.optionRank.toString(), option.optionValue))
                            viewModel._surveyAnswers.value = userResponses.filter { it.stepRank != step.stepRank } +
                                CreateUserSurveyReqSurveyStepDetail(step.stepRank, option.optionRank)
                            // Step 1 records the colour name and step 2 the shade
                            if (currentDisplayStep == 1) viewModel.colorName = option.optionColor
                            if (currentDisplayStep == 2) viewModel.shadePrefix = option.optionDegree
                        },
                        onNext = {
                            val nextStep = currentDisplayStep + 1
                            viewModel.playAudio(context, when {
                                // Chooses the sound for the step being left. With 4 steps, leaving
                                // index 3 gives nextStep 4 and LAST_STEP, leaving index 2 gives
                                // SECOND_STEP, and leaving index 0 or 1 gives FIRST_STEP. The
                                // sound starts before the index changes or the submit begins.
                                nextStep == surveySteps.size -> AudioType.LAST_STEP
                                nextStep == surveySteps.size - 1 -> AudioType.SECOND_STEP
                                else -> AudioType.FIRST_STEP
                            })
                            if (nextStep < surveySteps.size) {
                                // Advancing the index gives SurveyStepPage a new step whose
                                // stepRank-keyed state is recreated.
                                currentDisplayStep = nextStep
                            } else {
                                // The flag is set before submitSurvey so the survey disappears at
                                // once, without waiting for the view model to report SUBMITTING.
                                hasCompletedSurvey = true
                                viewModel.submitSurvey()
                            }
                        }
                    )
                }
            }

            // Stays shown for as long as hasCompletedSurvey is true, so its remembered animation
            // state survives every change of submitState.
            if (hasCompletedSurvey) {
                SubmitStatePage(
                    submitState = submitState,
                    onExit = onBeginnerCompleted,
                    viewModel = viewModel
                )
            }
        }
    }
}

/**
 * Fades and slides the prompt in once, then lets a tap anywhere on the screen call onClick. The
 * indication is null, so no ripple is drawn. Alpha does not block input, so a tap during the
 * fade-in also counts.
 */
@Composable
fun BeginnerIntroPage(
    onClick: () -> Unit
){
    // Pulsing hint below the title
    val hintAlpha by rememberInfiniteTransition().animateFloat(
        initialValue = 1f,
        targetValue = 0.2f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        )
    )
    // Starts false so the first frame draws at alpha 0 and 60 dp lower. The effect then flips it,
    // and both values animate to their resting state over 500 ms.
    var isVisible by remember { mutableStateOf(false) }
    val contentAlpha by animateFloatAsState(
        targetValue = if (isVisible) 1f else 0f,
        animationSpec = tween(durationMillis = 500, easing = FastOutLinearInEasing)
    )
    val contentOffsetY by animateFloatAsState(
        targetValue = if (isVisible) 0f else 60f,
        animationSpec = tween(durationMillis = 500, easing = FastOutLinearInEasing)
    )

    LaunchedEffect(Unit) {
        isVisible = true
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onClick() }
            )
            .alpha(contentAlpha)
            .offset(y = contentOffsetY.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Centred title. The 32 dp side padding keeps long translations off the screen edges.
        Text(
            text = stringResource(
                StringKey.BeginnerPageWhatKindofPalDoYouClickWithBest
            ),
            modifier = Modifier.padding(horizontal = 32.dp),
            color = Color.White,
            fontSize = 32.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = AppFontFamily,
            textAlign = TextAlign.Center,
        )

        // The 120 dp gap separates the title from the pulsing tap hint.
        Spacer(
            modifier = Modifier.height(120.dp)
        )

        // hintAlpha swings between 1 and 0.2 over 1000 ms each way, so the icon and its label
        // pulse together.
        Column(
            modifier = Modifier.alpha(hintAlpha),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon's description is the same text as the label under it.
            TemplateComponents.showResourceIcon(
                R.drawable.beginner_tap_any_where,
                stringResource(StringKey.BeginnerPageTapAnywhere),
                Modifier.size(16.dp),
                Color.White
            )

            Spacer(modifier = Modifier.height(16.dp))

            Text(
                stringResource(StringKey.BeginnerPageTapAnywhere),
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFontFamily
            )
        }
    }
}

/**
 * Uses index both to stagger the fade-in and as the key for every random value. A new index
 * re-rolls the offset, scale and tilt and restarts the fade, while the same index keeps them
 * across recompositions.
 */
@Composable
fun MacaronImage(
    index: Int,
    logoName: String,
    position: Int,
    isCenter: Boolean,
    modifier: Modifier
) {
    // Keyed on index, so a new index resets this to false and the image fades again.
    var isVisible by remember(index) { mutableStateOf(false) }
    // Fading in takes 200 ms. Fading out takes 800 ms and only happens when a new index resets
    // isVisible.
    val alpha by animateFloatAsState(
        targetValue = if (isVisible) 1f else 0f,
        animationSpec = tween(
            durationMillis = if (isVisible) 200 else 800,
            easing = if (isVisible) FastOutLinearInEasing else LinearOutSlowInEasing
        )
    )
    // Tilt depends on the position unless the image is centred
    val rotation = remember(index) {
        // Remembered by index only, so changing isCenter or position while keeping the same index
        // leaves the old tilt in place.
        if (!isCenter) {
            // For example, position 1 tilts -25 degrees, while any position above 3 or below 0
            // tilts 25 degrees.
            when (position) {
                0 -> 35f
                1 -> -25f
                2 -> 0f
                3 -> 15f
                else -> 25f
            }
        } else {
            0f
        }
    }
    // Gives a scale in the range 1 to just under 1.15.
    val scale = remember(index) { Random.nextFloat() * 0.15f + 1f }
    // Keyed on logoName. Any name not listed falls back to the deep blue drawable.
    val imageRes = remember(logoName) {
        when (logoName) {
            "deep_blue" -> R.drawable.beginner_deep_blue
            "deep_green" -> R.drawable.beginner_deep_green
            "deep_yellow" -> R.drawable.beginner_deep_yellow
            "light_blue" -> R.drawable.beginner_light_blue
            "deep_red" -> R.drawable.beginner_deep_red
            "light_red" -> R.drawable.beginner_light_red
            "light_yellow" -> R.drawable.beginner_light_yellow
            "light_green" -> R.drawable.beginner_light_green
            else -> R.drawable.beginner_deep_blue
        }
    }
    // The first image stays in place, the others get a random offset
    val offsetX = remember(index) {
        // The random offset spans -80 to just under 80 dp horizontally and -40 to just under 40 dp
        // vertically. Index 0 always gets 0 on both axes.
        if (index > 0) Random.nextFloat() * 160f - 80f else 0f
    }
    val offsetY = remember(index) {
        if (index > 0) Random.nextFloat() * 80f - 40f else 0f
    }

    // Delays each image by index times 100 ms, so index 3 appears 300 ms after it is composed.
    LaunchedEffect(index) {
        delay(index * 100L)
        isVisible = true
    }

    Box(
        modifier = modifier.wrapContentSize(),
        contentAlignment = Alignment.Center
    ) {
        // The 400 dp size comes first, so scale and rotate act about the centre of that box after
        // the random offset is applied.
        DrawableImage(
            imageRes,
            "Macaron",
            Modifier
                .size(400.dp)
                .offset(offsetX.dp, offsetY.dp)
                .alpha(alpha)
                .scale(scale)
                .rotate(rotation)
        )
    }
}

/**
 * Draws one answer as a rounded card and adds a check badge when it is selected. It keeps no state
 * of its own; isSelected comes entirely from the caller.
 */
@Composable
fun SurveyOptionItem(
    option: GetDefaultSurveyReplySurveyOption,
    isSelected: Boolean,
    onSelected: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // Selected cards use 20% white and unselected cards use 5% white over the dark page.
        val cardColors = CardDefaults.cardColors(
            containerColor = if (isSelected) Color.White.copy(alpha = 0.2f) else Color.White.copy(alpha = 0.05f)
        )
        val shape = RoundedCornerShape(28.dp)
        // The border is added only when the card is selected, so unselected cards keep the plain
        // fill.
        var cardModifier: Modifier = Modifier.fillMaxWidth()
        if (isSelected) {
            cardModifier = cardModifier.border(1.5.dp, Color.White.copy(alpha = 0.4f), RoundedCornerShape(28.dp))
        }
        // The whole card is the tap target. Tapping a card that is already selected calls
        // onSelected again.
        Card(
            onClick = onSelected,
            modifier = cardModifier,
            shape = shape,
            colors = cardColors
        ) {
            Text(
                text = option.optionValue
            )
        }

        // Check badge in the top end corner
        if (isSelected) {
            // The 22 dp dark circle behind the 18 dp white one leaves a 2 dp ring in the page
            // colour. The offset pushes the badge 2 dp past the card's top-end corner.
            Box(
                modifier = Modifier
                    .size(22.dp)
                    .align(Alignment.TopEnd)
                    .offset(2.dp, (-2).dp)
                    .background(Color(0xFF0D0D0D), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .size(18.dp)
                        .background(Color(0xFFFFFFFF), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        Icons.Filled.Check,
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        tint = Color.Black
                    )
                }
            }
        }
    }
}

/**
 * Shows one step's title, its options and, once an answer exists, a forward arrow. The selection
 * comes only from the caller's parameters.
 */
@Composable
fun SurveyStepPage(
    step: GetDefaultSurveyReplySurveyStep,
    isUserResponse: Boolean,
    userSelectedIdInStep: Int?,
    onResponseSelect: (GetDefaultSurveyReplySurveyOption) -> Unit,
    onNext: () -> Unit
) {
    // A null option list is drawn as empty.
    val optionList = step.optionList ?: emptyList()
    // Keyed on stepRank, so each new step starts with isVisible false. The effect below, keyed the
    // same way, sets it back to true.
    var isVisible by remember(step.stepRank) { mutableStateOf(false) }
    val titleAlpha by animateFloatAsState(
        targetValue = if (isVisible) 1f else 0f,
        animationSpec = tween(durationMillis = 500, easing = FastOutLinearInEasing)
    )
    val listAlpha by animateFloatAsState(
        targetValue = if (isVisible) 1f else 0f,
        animationSpec = tween(durationMillis = 500, easing = FastOutLinearInEasing)
    )
    // The list slides up 40 dp in 300 ms, while both alphas take 500 ms.
    val listOffsetY by animateFloatAsState(
        targetValue = if (isVisible) 0f else 40f,
        animationSpec = tween(durationMillis = 300, easing = FastOutLinearInEasing)
    )

    LaunchedEffect(step.stepRank) {
        isVisible = true
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = 32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Step title
        Text(
            text = step.stepTitle,
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .alpha(titleAlpha),
            color = Color.White,
            fontSize = 26.sp,
            fontWeight = FontWeight.ExtraBold,
            fontFamily = AppFontFamily,
            textAlign = TextAlign.Center,
        )

        Spacer(modifier = Modifier.height(32.dp))

        LazyColumn(
            modifier = Modifier
                .wrapContentHeight()
                .alpha(listAlpha)
                .offset(y = listOffsetY.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            // The list index is compared with userSelectedIdInStep, which the caller has already
            // converted from an option rank to an index.
            itemsIndexed(optionList) { index, option ->
                SurveyOptionItem(
                    option = option,
                    isSelected = userSelectedIdInStep == index,
                    onSelected = { onResponseSelect(option) }
                )
            }
        }

        Spacer(modifier = Modifier.height(24.dp))

        // The arrow appears only when an answer exists for this step, so onNext cannot fire on an
        // unanswered step.
        if (isUserResponse) {
            TextButton(
                onClick = onNext,
                modifier = Modifier
                    .height(44.dp)
                    .padding(horizontal = 16.dp),
                shape = RoundedCornerShape(22.dp),
                colors = ButtonDefaults.textButtonColors(contentColor = Color.White)
            ) {
                Icon(Icons.AutoMirrored.Filled.ArrowForward, contentDescription = null)
            }
        }
    }
}

/**
 * Plays a fixed reveal sequence, then shows a button whose action depends on submitState. Failed
 * submits retry, submits in progress ignore the tap, and any other state runs a 400 ms exit before
 * calling onExit.
 */
@Composable
fun SubmitStatePage(
    submitState: SubmitState,
    onExit: () -> Unit,
    viewModel: BeginnerViewModel
) {
    // The text offset works out to -(250 - 52 - 20) dp, which is -178 dp.
    val boxSize = 500.dp
    val iconSize = 104.dp
    // Moves the text up so it starts just below the icon in the centre of the box
    val textOffsetY = -(boxSize / 2 - iconSize / 2 - 20.dp)

    var animationPhase by remember { mutableStateOf(0) }
    var showLightMacaron by remember { mutableStateOf(false) }
    var showWhiteMacaron by remember { mutableStateOf(false) }
    var showWhiteLight by remember { mutableStateOf(false) }
    var showMainIcon by remember { mutableStateOf(false) }
    var isTextVisible by remember { mutableStateOf(false) }
    var isBackgroundLight by remember { mutableStateOf(false) }
    var isExiting by remember { mutableStateOf(false) }
    // isExiting drives the exit animations, while isExitClicked is only the trigger for the effect
    // below.
    var isExitClicked by remember { mutableStateOf(false) }
    // Holds the exit callback until the exit animation has had time to run.
    var pendingExit by remember { mutableStateOf<(() -> Unit)?>(null) }

    // Sets isExiting to start the 300 ms exit tweens, waits 400 ms so they finish, then calls the
    // stored callback once and clears it. isExitClicked is never set back to false, so later taps
    // set the same value and the effect does not run again.
    LaunchedEffect(isExitClicked) {
        if (isExitClicked) {
            isExiting = true
            delay(400)
            pendingExit?.invoke()
            pendingExit = null
        }
    }

    // On exit the icon turns -40 degrees and drops 10 dp. The entry curve's control point of 1.35
    // makes the movement overshoot slightly before settling.
    val iconRotation by animateFloatAsState(
        targetValue = if (isExiting) -40f else 0f,
        animationSpec = tween(
            durationMillis = if (isExiting) 300 else 400,
            easing = if (isExiting) FastOutSlowInEasing else CubicBezierEasing(0.15f, 0.45f, 0.15f, 1.35f)
        )
    )
    val iconOffsetY by animateFloatAsState(
        targetValue = if (isExiting) 10f else 0f,
        animationSpec = tween(
            durationMillis = if (isExiting) 300 else 400,
            easing = if (isExiting) FastOutSlowInEasing else CubicBezierEasing(0.15f, 0.45f, 0.15f, 1.35f)
        )
    )
    // The macaron layers fade in faster than they fade out: 500 vs 800 ms for the light one and
    // 800 vs 1500 ms for the white one.
    val lightMacaronAlpha by animateFloatAsState(
        targetValue = if (showLightMacaron) 1f else 0f,
        animationSpec = tween(durationMillis = if (showLightMacaron) 500 else 800, easing = LinearEasing)
    )
    val whiteMacaronAlpha by animateFloatAsState(
        targetValue = if (showWhiteMacaron) 1f else 0f,
        animationSpec = tween(durationMillis = if (showWhiteMacaron) 800 else 1500, easing = LinearEasing)
    )
    // Sits at 0.3 while the light is shown and the text is still hidden. It drops to 0 over 300 ms
    // once the text appears.
    val whiteLightAlpha by animateFloatAsState(
        targetValue = if (showWhiteLight && !isTextVisible) 0.3f else 0f,
        animationSpec = tween(
            durationMillis = if (isTextVisible || !showWhiteLight) 300 else 700,
            easing = if (showWhiteLight && !isTextVisible) EaseOut else FastOutSlowInEasing
        )
    )
    // The main icon fades in and grows to 1.25 over the same 1500 ms, matching the gap before the
    // final step of the sequence.
    val mainIconAlpha by animateFloatAsState(
        targetValue = if (showMainIcon) 1f else 0f,
        animationSpec = tween(durationMillis = 1500, easing = LinearEasing)
    )
    val mainIconScale by animateFloatAsState(
        targetValue = if (showMainIcon) 1.25f else 1f,
        animationSpec = tween(durationMillis = 1500, easing = LinearEasing)
    )
    // The exit target multiplies the current main scale. With mainIconScale at 1.25, the icon
    // animates toward about 1.695 over 300 ms.
    val iconScale by animateFloatAsState(
        targetValue = if (isExiting) mainIconScale * 1.3557693f else mainIconScale,
        animationSpec = tween(
            durationMillis = if (isExiting) 300 else 400,
            easing = if (isExiting) FastOutSlowInEasing else CubicBezierEasing(0.15f, 0.45f, 0.15f, 1.35f)
        )
    )
    animateFloatAsState(
        targetValue = if (isTextVisible) 1f else 0f,
        animationSpec = tween(durationMillis = 500, easing = FastOutSlowInEasing)
    )
    // Relative to the 145 dp drawable, the two targets grow the light to about 1600 dp and then
    // about 2600 dp once the text shows.
    val whiteLightScale by animateFloatAsState(
        targetValue = if (showWhiteLight) {
            if (isTextVisible) 17.931034f else 11.034483f
        } else {
            1f
        },
        animationSpec = tween(
            durationMillis = if (isTextVisible) 500 else 700,
            easing = if (isTextVisible) FastOutSlowInEasing else EaseOut
        )
    )
    // Turns a full 360 degrees every 3 s without end, then restarts from 0.
    val lightRotation by rememberInfiniteTransition().animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 3000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        )
    )
    // Moves from near-black to a light tone over 1500 ms. The text below is black, so it reads
    // only on the light background.
    val backgroundColor by animateColorAsState(
        targetValue = Color(if (isBackgroundLight) 0xFFF5F3ED else 0xFF0D0D0D),
        animationSpec = tween(durationMillis = 1500, easing = FastOutSlowInEasing)
    )

    // Plays the intro sequence of the submit page once
    LaunchedEffect(Unit) {
        // Timeline: at 0 ms the light macaron fades in; at 500 ms the white macaron follows; at
        // 1300 ms the white light and main icon start; at 2800 ms the background lightens and the
        // text shows.
        showLightMacaron = true
        delay(500)
        showWhiteMacaron = true
        delay(800)
        showWhiteLight = true
        showMainIcon = true
        delay(1500)
        isBackgroundLight = true
        isTextVisible = true
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Turning clipping off lets the scaled-up light draw beyond the 500 dp box.
            Box(
                modifier = Modifier
                    .size(boxSize)
                    .graphicsLayer { clip = false },
                contentAlignment = Alignment.Center
            ) {
                // Drawn first, so it sits behind both macarons and the icon.
                if (showWhiteLight) {
                    DrawableImage(
                        R.drawable.beginner_white_light,
                        "White light",
                        Modifier
                            .size(145.dp)
                            .scale(whiteLightScale)
                            .alpha(whiteLightAlpha)
                            .rotate(lightRotation + 120f)
                    )
                }

                if (showLightMacaron) {
                    // Picks the drawable from the theme's light logo name. Any name not listed
                    // falls back to deep blue.
                    val lightMacaronRes = when (ThemeManager.shared.lightLogoName()) {
                        "deep_blue" -> R.drawable.beginner_deep_blue
                        "deep_green" -> R.drawable.beginner_deep_green
                        "deep_yellow" -> R.drawable.beginner_deep_yellow
                        "light_blue" -> R.drawable.beginner_light_blue
                        "deep_red" -> R.drawable.beginner_deep_red
                        "light_red" -> R.drawable.beginner_light_red
                        "light_yellow" -> R.drawable.beginner_light_yellow
                        "light_green" -> R.drawable.beginner_light_green
                        else -> R.drawable.beginner_deep_blue
                    }
                    DrawableImage(
                        lightMacaronRes,
                        "Light macaron",
                        Modifier
                            .fillMaxSize()
                            .alpha(lightMacaronAlpha)
                    )
                }

                if (showWhiteMacaron) {
                    // This animation exists only while the white macaron is shown. It tracks
                    // showMainIcon with the same 1500 ms timing as the main icon's scale.
                    val whiteMacaronScale by animateFloatAsState(
                        targetValue = if (showMainIcon) 1.25f else 1f,
                        animationSpec = tween(durationMillis = 1500, easing = LinearEasing)
                    )
                    DrawableImage(
                        R.drawable.white_macaron,
                        "White macaron",
                        Modifier
                            .fillMaxSize()
                            .alpha(whiteMacaronAlpha)
                            .scale(whiteMacaronScale)
                    )
                }

                if (showMainIcon) {
                    // Picks the drawable from the theme's main logo name. Any name not listed
                    // falls back to the deep blue icon.
                    val mainIconRes = when (ThemeManager.shared.mainLogoName()) {
                        "deep_blue_icon" -> R.drawable.beginner_deep_blue_icon
                        "deep_red_icon" -> R.drawable.beginner_deep_red_icon
                        "deep_yellow_icon" -> R.drawable.beginner_deep_yellow_icon
                        "deep_green_icon" -> R.drawable.beginner_deep_green_icon
                        "light_blue_icon" -> R.drawable.beginner_light_blue_icon
                        "light_red_icon" -> R.drawable.beginner_light_red_icon
                        "light_yellow_icon" -> R.drawable.beginner_light_yellow_icon
                        "light_green_icon" -> R.drawable.beginner_light_green_icon
                        else -> R.drawable.beginner_deep_blue_icon
                    }
                    // The offset is applied after scale and rotate, so the exit drop is added on
                    // top of the transformed icon.
                    DrawableImage(
                        mainIconRes,
                        "Main icon",
                        Modifier
                            .size(iconSize)
                            .alpha(mainIconAlpha)
                            .scale(iconScale)
                            .rotate(iconRotation)
                            .offset(y = iconOffsetY.dp)
                    )
                }
            }

            // The text block jumps between hidden and visible with no animation. Alpha does not
            // block input, so the button can also be tapped during the reveal sequence.
            Column(
                modifier = Modifier
                    .padding(horizontal = 32.dp)
                    .fillMaxWidth()
                    .offset(y = textOffsetY)
                    .alpha(if (isTextVisible) 1f else 0f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(StringKey.BeginnerPageIveBeenWaitingSoLongForYou),
                    color = Color.Black,
                    fontSize = 36.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppFontFamily,
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height(67.dp))

                // A failed submit is retried in place. While submitting, taps are ignored. In any
                // other state the exit is queued, and the parent keeps this page shown throughout.
                Button(
                    onClick = {
                        if (submitState == SubmitState.SUBMIT_FAILED) {
                            viewModel.submitSurvey()
                        } else if (submitState != SubmitState.SUBMITTING) {
                            pendingExit = onExit
                            isExitClicked = true
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .shadow(
                            elevation = 12.dp,
                            shape = RoundedCornerShape(28.dp),
                            ambientColor = Color.Black.copy(alpha = 0.12f),
                            spotColor = Color.Black.copy(alpha = 0.25f)
                        ),
                    shape = RoundedCornerShape(28.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.White,
                        contentColor = Color.Black
                    ),
                    border = BorderStroke(1.dp, Color.Black.copy(alpha = 0.08f))
                ) {
                    // The spinner replaces the arrow for as long as the submit is running.
                    if (submitState == SubmitState.SUBMITTING) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            color = Color.Black,
                            strokeWidth = 2.dp
                        )
                    } else {
                        Icon(Icons.AutoMirrored.Filled.ArrowForward, contentDescription = null)
                    }
                }
            }

            // The status line shows only for failed or running submits. In any other state nothing
            // is drawn below the button.
            if (submitState == SubmitState.SUBMIT_FAILED) {
                Text(
                    text = stringResource(StringKey.BeginnerPageQuestionnaireSubmissionFailedPleaseResubmit),
                    modifier = Modifier.padding(top = 16.dp),
                    color = Color.Red.copy(alpha = 0.8f),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            } else if (submitState == SubmitState.SUBMITTING) {
                Text(
                    text = stringResource(
                        StringKey.BeginnerPageTheQuestionnaireIsBeingSubmittedPleaseWait
                    ),
                    modifier = Modifier.padding(top = 16.dp),
                    color = Color.Black.copy(alpha = 0.6f),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
