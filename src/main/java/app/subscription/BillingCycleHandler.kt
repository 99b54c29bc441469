/*
 * Wraps the view model as a function that passes each chosen billing cycle to selectBillingCycle.
 */
package app.subscription

import com.selvedex.macaron.shared.models.BillingCycle

class BillingCycleHandler(private val viewModel: PriceCardViewModel) : (BillingCycle) -> Unit {
    override fun invoke(cycle: BillingCycle) {
        viewModel.selectBillingCycle(cycle)
    }
}
