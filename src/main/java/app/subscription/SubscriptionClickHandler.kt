/*
 * Click handler for the subscription button. Kind 0 reads the current button state and either
 * opens Play subscription management or starts a purchase. Any other kind always starts a purchase
 * through the view model. Failures are printed and never rethrown.
 */
package app.subscription

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.shared.config.AppVersion
import kotlinx.coroutines.launch

class SubscriptionClickHandler(
    private val kind: Int,
    private val viewModel: SubscriptionViewModel,
    private val activity: Activity?,
) : () -> Unit {
  override fun invoke(): Unit {
    when (kind) {
      0 -> {
        val state = viewModel.stateFlow.value.subscriptionButtonState
        // The manage check runs first, so it wins if both checks are true. If neither is true, the
        // click does nothing.
        if (state.shouldManageSubscription()) {
          // With a null activity, management is skipped silently.
          activity?.let { activity ->
            try {
              val plan = viewModel.repository.userState.value.subscriptionPlan
              val packageName = AppVersion.packageName
              // A missing plan or an empty package name logs a message and stops without opening
              // anything.
              if (plan != null && packageName.isNotEmpty()) {
                val subscriptionId = plan.getProductId()
                val mu = "https://play.google.com/store/account/subscriptions?sku=$subscriptionId&package=$packageName"
                val intent = Intent(Intent.ACTION_VIEW).apply {
                  data = android.net.Uri.parse(mu)
                  // setPackage limits the intent to the Play Store app, and resolveActivity checks
                  // whether that app can handle it.
                  setPackage("com.android.vending")
                }
                if (intent.resolveActivity(activity.packageManager) != null) {
                  activity.startActivity(intent)
                  println("✅ Opening Google Play Store subscription management")
                } else {
                  // This is the same URL without the package restriction, so any viewer can open
                  // it. If there is none, startActivity throws, and that is caught below.
                  val fallbackIntent = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(mu))
                  activity.startActivity(fallbackIntent)
                  println("⚠️ Play Store not found, opening in browser")
                }
              } else {
                println("❌ Cannot open subscription management: missing subscription or package name")
              }
            } catch (e: Exception) {
              // This catches any exception from building or starting either intent, and only logs
              // it.
              println("❌ Failed to open subscription management: ${e.message}")
            }
          }
        } else if (state.shouldPurchase()) {
          // The purchase runs in viewModelScope, so it is cancelled when the view model is
          // cleared.
          viewModel.viewModelScope.launch {
            PurchaseSubscriptionAction(viewModel, activity).invoke()
          }
        }
      }
      else -> viewModel.viewModelScope.launch {
        viewModel.purchaseSubscription(activity)
      }
    }
  }
}
