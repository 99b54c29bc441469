/*
 * Re-invokes RewardClaimDialog with the captured amount and dismiss callback, passing the saved
 * change flags with bit 1 set through W.d_2.M.
 */
package app.invitation

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

class DismissDialogContent(
    val amount: Int,
    val changedFlags: Int,
    val onDismiss: Function0<Unit>
) : Function2<W.m, Int, Unit> {
    override fun invoke(composer: W.m, changed: Int) {
        RewardClaimDialog(amount, onDismiss, composer, W.d_2.M(changedFlags or 1))
    }
}
