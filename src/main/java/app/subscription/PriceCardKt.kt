/*
 * Builds the Compose subscription page from the state of SubscriptionViewModel. showPriceCard
 * collects uiState, asks the view model to load products once, and lays out a header, a row of
 * plan cards plus a trial card, plan segments, billing-cycle cards, a subscribe button and legal
 * links. Choices travel up through callbacks to the view model and return as new state, which
 * recomposes each piece, and selected items are marked by 300 ms animations. While a purchase is
 * processing, the actions are disabled and a dimming overlay is drawn; a completed purchase is
 * cleared and then leaves through onBackClick.
 */
package app.subscription

import android.app.Activity
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.navigation.RouteNavigation
import app.navigation.webViewNavigation
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.i18n.stringResource
import kotlinx.coroutines.CoroutineScope
import com.selvedex.macaron.shared.models.BillingCycle
import com.selvedex.macaron.shared.network.models.GetProductListBySubscriptionReplyProduct
import com.selvedex.macaron.shared.models.SubscriptionPlan

/**
 * Draws one card per BillingCycle with equal widths from weight(1f). A click only reports the
 * cycle through onSelect, so the highlight moves only when the caller passes a new cycle back in.
 */
@Composable
private fun showBillingCycles(
    cycle: BillingCycle,
    plan: SubscriptionPlan,
    list: List<GetProductListBySubscriptionReplyProduct>,
    onSelect: (BillingCycle) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Reversed, so the last declared cycle is placed first on the left.
        val cycles = BillingCycle.entries.reversed()
        cycles.forEach { billingCycle ->
            val data = plan.getData(billingCycle, list)
            val isSelected = billingCycle == cycle
            // The label includes the cycle name so that each card's animation is told apart. The
            // selected card grows from 1 to 2 dp over 300 ms.
            val borderWidth by animateFloatAsState(
                if (isSelected) 2f else 1f, tween(300), label = "border_width_${billingCycle.name}"
            )
            // Fraction between the idle and the highlighted border color
            val borderColorFraction by animateFloatAsState(
                if (isSelected) 1f else 0f, tween(300), label = "border_color_${billingCycle.name}"
            )
            // The lerp turns the animated fraction into a color: 0 gives the translucent gray, 1
            // gives the highlight color, and 0.5 mid-transition gives their midpoint.
            Card(
                onClick = { onSelect(billingCycle) },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                border = BorderStroke(
                    borderWidth.dp,
                    lerp(Color.Gray.copy(alpha = 0.3f), Color(red = 1f, green = 0.35f, blue = 0.44f), borderColorFraction)
                )
            )
            {
                // The price data is looked up per card for the current plan and this card's cycle,
                // so switching plan refreshes every cycle card.
                MonthlyPriceCardContent(billingCycle, data)
            }
        }
    }
}

/**
 * Terms and Privacy are always shown. Restore appears only without an active subscription and is
 * disabled while a purchase or restore is processing.
 */
@Composable
fun showActionButtons(
    hasActiveSubscription: Boolean,
    onTermsClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    onRestoreClick: () -> Unit,
    isProcessing: Boolean,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally)
    ) {
        TextButton(onClick = onTermsClick) { Text("Terms of Service") }
        TextButton(onClick = onPrivacyClick) { Text("Privacy Policy") }
        if (!hasActiveSubscription) {
            TextButton(onClick = onRestoreClick, enabled = !isProcessing) { Text("Restore Purchases") }
        }
    }
}

/**
 * Height is width / ratio * 0.9, the same height as an unselected plan card in showPlanCard, so
 * the trial card lines up with the resting plan cards. For example, a width of 100 dp gives 206.25
 * × 0.9 ≈ 185.6 dp.
 */
@Composable
fun showTrialDays(width: Dp, trialDays: Long, modifier: Modifier) {
    // Card width-to-height ratio
    val aspectRatio = 0.4848485f
    // Zero or a negative count shows the label "30" instead of the number. The caller passes
    // state.bonusCoinAmount here.
    val daysText = if (trialDays > 0L) trialDays.toString() else "30"

    val scaledHeight = width / aspectRatio * 0.9f

    Card(
        modifier = modifier
            .width(width)
            .height(scaledHeight),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFE9E7E2))
    ) {
        FreeTierCardContent(label = daysText, availableWidth = scaledHeight.value)
    }
}

/**
 * Draws a segmented control with one segment per SubscriptionPlan in declaration order. The
 * selected segment's white background fades from alpha 0 to 1 and its text turns black, while the
 * others stay gray.
 */
@Composable
private fun showPlanSegments(plan: SubscriptionPlan, onSelect: (SubscriptionPlan) -> Unit, modifier: Modifier = Modifier) {
    Row(modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .background(Color.Gray.copy(alpha = 0.2f), RoundedCornerShape(8.dp))
            .padding(4.dp)
    ) {
        SubscriptionPlan.entries.forEach { planType ->
            val isSelected = planType == plan
            val alpha by animateFloatAsState(if (isSelected) 1f else 0f, tween(300), label = "segment_background")
            TextButton(onClick = { onSelect(planType) }, modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(6.dp),
                colors = ButtonDefaults.textButtonColors(containerColor = Color.White.copy(alpha = alpha),
                    contentColor = if (isSelected) Color.Black else Color.Gray))
            {
                // Shows the enum constant's name as declared, not a localized string.
                Text(text = planType.name)
            }
        }
    }
}

/**
 * The card's height animates between the full base height when selected and 90 % of it otherwise,
 * using FastOutSlowInEasing over 300 ms. For example, a width of 100 dp gives 206.25 dp when
 * selected and about 185.6 dp when not.
 */
@Composable
fun showPlanCard(plan: SubscriptionPlan, cycle: BillingCycle, selected: Boolean, list: List<GetProductListBySubscriptionReplyProduct>, width: Dp, modifier: Modifier) {
    val data = plan.getData(cycle, list)
    val product = plan.getFeatures(list)
    val baseHeight = width / 0.4848485f
    val height by animateDpAsState(
        targetValue = if (selected) baseHeight * 1f else 0.9f * baseHeight,
        animationSpec = tween(300, easing = FastOutSlowInEasing),
        label = "card_height_animation"
    )
    Card(
        modifier = modifier.width(width).height(height),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = plan.color)
    )
            {
                // The animated height is wrapped in a State, so PlanCardContent2 reads the current
                // frame's value.
                PlanCardContent2(product, width.value, selected, plan, rememberUpdatedState(height), data)
            }
}

/**
 * Hosts the whole page. The view model defaults to viewModel(), and the composable relies on its
 * uiState, its stateFlow and its action methods.
 */
@Composable
internal fun showPriceCard(
    onBackClick: () -> Unit,
    onNavigateToWebView: RouteNavigation,
    modifier: Modifier = Modifier,
    viewModel: SubscriptionViewModel = viewModel()
) {
    val state by viewModel.uiState.collectAsState()
    val statusBarPadding = WindowInsets.statusBars.asPaddingValues()
    // The status bar's top inset places the back button below the status bar.
    val topPadding by remember { derivedStateOf { statusBarPadding.calculateTopPadding() } }
    // This is null when the context is not an Activity, and it is passed as is to subscribe and
    // restorePurchases.
    val activity = LocalContext.current as? Activity

    // Keyed on Unit, so the products load once when the page enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadProducts()
    }

    // Children stack in order: the background image, the content column, the optional overlay,
    // then the back button, which is drawn above all of them.
    Box(modifier = modifier.fillMaxSize()) {
        Image(
            painter = painterResource(R.drawable.subscription_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 60.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Text(
                text = stringResource(StringKey.PriceCardViewChooseYourPlan),
                color = Color(0xFF171716), fontSize = 24.sp, fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center)

            Spacer(modifier = Modifier.height(8.dp))

            Text(
                text = stringResource(StringKey.PriceCardViewToUnlockFeaturesAndEarnPoints),
                color = Color(0xFF171716),
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(20.dp))

            // The selected plan drives the Crossfade inside showPriceSwitcher, the cycle picks
            // each card's price, and bonusCoinAmount fills the trial card's label.
            showPriceSwitcher(plan = state.selectedPlan, cycle = state.selectedBillingCycle, list = state.subscriptionProducts, trialDays = state.bonusCoinAmount, modifier = Modifier.fillMaxWidth())

            Spacer(modifier = Modifier.height(20.dp))

            // The tapped plan goes to the view model, and the segments and cards change only once
            // uiState emits the new selection.
            showPlanSegments(plan = state.selectedPlan, onSelect = { plan-> viewModel.selectPlan(plan) })

            Spacer(modifier = Modifier.height(20.dp))

            showBillingCycles(cycle = state.selectedBillingCycle, plan = state.selectedPlan, list = state.subscriptionProducts, onSelect = viewModel::selectBillingCycle)

            Spacer(modifier = Modifier.height(20.dp))

            Text(
                text = stringResource(StringKey.PriceCardViewSubscribeNowDescription),
                color = Color(0xFFF9F7F1),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(20.dp))

            // The button text comes from state, and the button is disabled while processing so a
            // second subscribe can't start.
            showSubscribeButton(text = state.subscriptionButtonState.displayText, onClick = { viewModel.subscribe(activity) }, enabled = !state.isProcessing, modifier = Modifier.fillMaxWidth(0.9f))

            Spacer(modifier = Modifier.height(16.dp))

            showActionButtons(
                    hasActiveSubscription = state.hasActiveSubscription,
                    onTermsClick = LegalLinkHandler(0, onNavigateToWebView),
                    onPrivacyClick = LegalLinkHandler(1, onNavigateToWebView),
                    onRestoreClick = { viewModel.restorePurchases(activity) },
                    isProcessing = state.isProcessing
                )

            // The weighted spacer takes up the remaining height, keeping the content packed at the
            // top.
            Spacer(modifier = Modifier.weight(1f))
        }

        // The overlay is composed only while processing and is removed as soon as the flag clears.
        if (state.isProcessing) {
            showLoadingOverlay()
        }

        IconButton(
            onClick = onBackClick,
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 20.dp, top = topPadding)
        ) {
            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }
    }

    // A new purchase or restore result is reported once (toast), and a success marks the purchase
    // completed, which leaves the page below.
    val currentState = rememberUpdatedState(state)
    // This restarts whenever purchaseResult changes. currentState lets the collector read the
    // latest state instead of the state captured at launch. Its callback writes purchaseCompleted
    // = true straight into stateFlow, which triggers the effect below.
    LaunchedEffect(state.purchaseResult) {
        val collector = PurchaseResultCollector(currentState, {
            viewModel.stateFlow.value = viewModel.stateFlow.value.copy(purchaseCompleted = true)
        }, viewModel, null)
        @Suppress("UNCHECKED_CAST")
        (collector as suspend CoroutineScope.() -> Unit).invoke(this)
    }

    // The flag is cleared before navigating back, so the page does not pop again if it is shown
    // later with the old flag still set.
    LaunchedEffect(state.purchaseCompleted) {
        if (state.purchaseCompleted) {
            viewModel.clearPurchaseCompleted()
            onBackClick()
        }
    }
}


/**
 * Card width comes from the screen width. For a 400 dp screen, offsetX = -20, padSize = 16,
 * totalCardWidth = 384, and the adjusted width is (384 + 40) / 3 ≈ 141.3 dp. Every card is then
 * shifted 20 dp left.
 */
@Composable
fun showPriceSwitcher(plan: SubscriptionPlan, cycle: BillingCycle,  list: List<GetProductListBySubscriptionReplyProduct>, trialDays : Long, modifier: Modifier)
{
    val config = LocalConfiguration.current
    val screenWidthDp = config.screenWidthDp.toFloat()
    val padding = 8f
    val offsetX = -(0.05f * screenWidthDp)
    val navSize = 2f
    val padSize = padding * navSize
    val totalCardWidth = screenWidthDp - padSize
    val adjustedCardWidth = (totalCardWidth - (navSize * offsetX)) / 3.0f

    // Other plans first, the selected plan last
    val othersKeys = remember(plan) { SubscriptionPlan.entries.filter { it != plan } + plan }
    // When the plan changes, the old row fades out and the new one fades in over 300 ms. Each row
    // uses the Crossfade's own selectedPlan, so the outgoing row keeps its old highlight while it
    // fades.
    Crossfade(
        targetState = plan,
        modifier = modifier.fillMaxWidth(),
        animationSpec = tween(300, easing = FastOutSlowInEasing),
        label = "price_card_switcher_animation"
    ) { selectedPlan ->
        Row(horizontalArrangement = Arrangement.spacedBy(padding.dp)) {
            // Every plan gets a card in declaration order, and the trial card follows them, all
            // with the same width and offset.
            SubscriptionPlan.entries.forEach { p ->
                showPlanCard(plan = p, cycle = cycle, selected = p == selectedPlan, list = list, width = adjustedCardWidth.dp, modifier = Modifier.offset(x = offsetX.dp))
            }
            showTrialDays(width = adjustedCardWidth.dp, trialDays = trialDays, modifier = Modifier.offset(x = offsetX.dp))
        }
    }
}

/**
 * A 30 % black scrim covers the screen, with a darker rounded box holding a small white spinner in
 * the center.
 */
@Composable
private fun showLoadingOverlay() {
    Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.3f)),
        contentAlignment = Alignment.Center) {
        Box(
            modifier = Modifier
                .background(Color.Black.copy(alpha = 0.8f), RoundedCornerShape(8.dp))
                .padding(20.dp),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(modifier = Modifier.size(24.dp), color = Color.White, strokeWidth = 2.dp)
        }
    }
}

/**
 * A corner radius of 28 dp is half the 56 dp height, so the button's ends are fully round. It
 * turns gray while disabled.
 */
@Composable
private fun showSubscribeButton(text : String, onClick: () -> Unit, enabled : Boolean ,modifier: Modifier) {
    Button(
        onClick = onClick,
        modifier = modifier.height(56.dp),
        enabled = enabled,
        shape = RoundedCornerShape(28.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF4CAF50), disabledContainerColor = Color.Gray)
    ) { Text(text) }
}

/** The subscription page (route "subscription"): the price card, leaving by the back button or after a purchase. */
@Composable
fun SubscriptionScreen(navController: NavHostController) {
    // Back pops the navigation stack, and web-view links go through the route navigation built
    // from the same controller.
    showPriceCard(
        onBackClick = { navController.popBackStack() },
        onNavigateToWebView = webViewNavigation(navController)
    )
}
