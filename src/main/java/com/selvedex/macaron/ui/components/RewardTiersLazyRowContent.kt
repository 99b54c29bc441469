/*
 * Fills a LazyRow with one reward item per tier. Each item shares the same accent colour, and its
 * claim callback is bound to that tier.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.selvedex.macaron.ui.viewmodels.RewardTier

class RewardTiersLazyRowContent(
    private val rewardTiers: List<RewardTier>,
    private val accentColor: Long,
    private val onRewardClaim: (RewardTier) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        val items = rewardTiers
        val color = accentColor
        val handler = onRewardClaim
        // No key is given, so items are keyed by position. A click calls the handler with the tier
        // captured for that item.
        lazyRow.items(items) { tier ->
            ReferralRewardComponents.RewardItem(
                rewardTier = tier,
                accentColor = color,
                onRewardClaim = { handler(tier) }
            )
        }
    }
}
