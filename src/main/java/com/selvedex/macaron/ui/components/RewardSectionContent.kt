/*
 * Stores the arguments of one of three composables and replays the matching call when invoked with
 * a Composer. The kind chosen at construction selects the target. Payload and handler are kept
 * untyped so one class serves all three, and invoke casts them back to the types that target
 * expects.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.invitation.RewardTier

// Restart block of a recompose scope. kind 0 re-runs the dropdown menu,
// kind 1 a single reward tier, any other kind the reward list.
internal class RewardSectionContent : (Composer, Int) -> Unit {
    private val kind: Int
    private val payload: Any?
    private val timestamp: Long
    private val modifier: Modifier
    private val handler: Function<*>

    /**
     * The caller must pair kind with matching types: a RewardTier and a () -> Unit for kind 1, and
     * a List and an (Any?) -> Unit for any kind other than 0 or 1. A mismatch throws
     * ClassCastException when invoke runs, not here.
     */
    constructor(
        payload: Any?,
        timestamp: Long,
        handler: Function<*>,
        modifier: Modifier,
        changed: Int,
        kind: Int,
    ) {
        this.kind = kind
        this.payload = payload
        this.timestamp = timestamp
        this.handler = handler
        this.modifier = modifier
    }

    /**
     * Typed constructor for the dropdown case. It fixes kind at 0, so invoke always takes the
     * iosDropdownMenu branch.
     */
    constructor(
        payload: app.theme2.O_2,
        timestamp: Long,
        modifier: Modifier,
        handler: e0.c_2,
        changed: Int,
    ) {
        this.kind = 0
        this.payload = payload
        this.timestamp = timestamp
        this.modifier = modifier
        this.handler = handler
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> CategoryComponents.iosDropdownMenu(
                payload = payload as app.theme2.O_2,
                timestamp = timestamp,
                modifier = modifier,
                scope = handler as e0.c_2,
                composer = composer,
                changed = W.d_2.M(49),
            )
            1 -> ReferralRewardComponents.rewardItem(
                payload = payload as RewardTier,
                timestamp = timestamp,
                modifier = modifier,
                scope = handler as () -> Unit,
                composer = composer,
                changed = W.d_2.M(1),
            )
            else -> ReferralRewardComponents.rewardList(
                payload = payload as List<*>,
                timestamp = timestamp,
                modifier = modifier,
                scope = handler as (Any?) -> Unit,
                composer = composer,
                changed = W.d_2.M(3081),
            )
        }
    }
}
