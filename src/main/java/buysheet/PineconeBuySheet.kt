/*
 * Draws the shop as a bottom sheet over a dimmed full-screen backdrop. It reads
 * SubscriptionViewModel flows collected as Compose state, so each emission recomposes the sheet. A
 * top-up tap launches coinTopUpCoroutine in the screen's coroutine scope, with a request built
 * from the tapped product. The view model's isPurchasing flag disables every pack button and shows
 * a spinner. A non-null status opens an alert, and closing it sets status back to null.
 */
package buysheet

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import billing.CoinPurchaseRequest
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.network.models.GetProductListByCoinReplyProduct
import com.selvedex.macaron.ui.viewmodels.SubscriptionViewModel
import com.selvedex.macaron.ui.viewmodels.coinTopUpCoroutine
import kotlinx.coroutines.launch

/**
 * The almond shop (PineconeShop modal): the balance, the coin packs of the catalogue and a top-up
 * button per pack, which buys it through coinTopUpCoroutine; its result comes back as an alert.
 */
object PineconeBuySheet {
    /**
     * viewModel() defaults to the instance from the nearest ViewModelStoreOwner, so the sheet
     * shares it with other screens under that owner unless a caller passes one.
     */
    @Composable
    fun BuySheetScreen(onDismiss: () -> Unit, modifier: Modifier = Modifier, viewModel: SubscriptionViewModel = viewModel()) {
        val products by viewModel.products.collectAsState()
        val coinBalance by viewModel.coinBalance.collectAsState()
        val isRefreshing by viewModel.isRefreshing.collectAsState()
        val isPurchasing by viewModel.isPurchasing.collectAsState()
        val status by viewModel.status.collectAsState()
        // Null when the context is not an Activity; it is passed on as is to coinTopUpCoroutine.
        val activity = LocalContext.current as? Activity
        // The scope is cancelled when the sheet leaves composition, which also cancels any
        // purchase coroutine still running in it.
        val scope = rememberCoroutineScope()

        // While the sheet is composed, system back closes it instead of reaching the screen below.
        BackHandler { onDismiss() }
        // The dimmed backdrop (and back) closes the sheet; taps on the sheet itself stay there.
        Box(
            modifier = modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f))
                .clickable(remember { MutableInteractionSource() }, null) { onDismiss() },
            contentAlignment = Alignment.BottomCenter
        ) {
            Column(
                modifier = Modifier.fillMaxWidth()
                    .background(Color(0xFFF9F7F1), RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                    .clickable(remember { MutableInteractionSource() }, null) {}
                    .padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text(stringResource(StringKey.PineconeBuySheetViewTopUpAlmonds), fontSize = 20.sp, fontWeight = FontWeight.Bold, color = Color.Black)
                Text("${stringResource(StringKey.PineconeBuySheetViewCurrentBalance)}: $coinBalance", fontSize = 16.sp, color = Color.Black)
                Text(stringResource(StringKey.PineconeBuySheetViewConsumeAlmondsDescription), fontSize = 13.sp, color = Color.Gray)
                // Branch order matters: the loading text shows only while the list is empty, so
                // packs already shown stay on screen during a refresh.
                when {
                    products.isEmpty() && isRefreshing -> Text(stringResource(StringKey.PineconeBuySheetViewLoadingPackages), color = Color.Gray)
                    // In the else branch, items that are not GetProductListByCoinReplyProduct are
                    // skipped, so a non-empty list with none of that type shows neither a message
                    // nor any row.
                    products.isEmpty() -> Text(stringResource(StringKey.PineconeBuySheetViewNoPackagesAvailable), color = Color.Gray)
                    else -> products.filterIsInstance<GetProductListByCoinReplyProduct>().forEach { product ->
                        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                            // weight(1f) gives the text column all the width the Button leaves,
                            // which pushes the Button to the row's end.
                            Column(modifier = Modifier.weight(1f)) {
                                Text(product.name, fontSize = 16.sp, fontWeight = FontWeight.Medium, color = Color.Black)
                                Text(product.priceDisplay, fontSize = 14.sp, color = Color.Gray)
                            }
                            // One purchase at a time: every pack's button waits while one runs.
                            Button(
                                onClick = {
                                    scope.launch {
                                        // Each tap launches a fresh coroutine; nothing here stops
                                        // a second launch except the button's enabled state from
                                        // isPurchasing.
                                        coinTopUpCoroutine(
                                            CoinPurchaseRequest(product.storeProductId, product.name, product.coinAmount),
                                            viewModel,
                                            activity
                                        )
                                    }
                                },
                                enabled = !isPurchasing
                            ) { Text(stringResource(StringKey.PineconeBuySheetViewTopUp)) }
                        }
                    }
                }
                // Shown under the packs for as long as the view model reports a purchase in
                // progress.
                if (isPurchasing) {
                    CircularProgressIndicator(modifier = Modifier.size(24.dp).align(Alignment.CenterHorizontally))
                }
                Spacer(Modifier.height(12.dp))
            }
        }

        // Closing the dialog with the button or by tapping outside sets _status to null, which
        // removes it on the next recomposition; a new status opens it again.
        status?.let { alert ->
            AlertDialog(
                onDismissRequest = { viewModel._status.value = null },
                confirmButton = { TextButton(onClick = { viewModel._status.value = null }) { Text("OK") } },
                title = { Text(alert.title) },
                text = { Text(alert.message) }
            )
        }
    }
}
