/*
 * Composables for the invite-friends reward screen, built on InviteProgress. rewardProgressCard
 * wraps rewardCard in an outlined, transparent card. rewardCard shows either the current tier's
 * goal with one circle per required invite (inviteCircleRows, five per row) or, once every tier is
 * RECEIVED, the completion message. In both cases it ends with a horizontal list of rewardItem
 * boxes. Each box's look and clickability follow its tier's ReferralRewardStatus, and a tap on a
 * claimable box passes that tier up through rewardList to onRewardClaim.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.invitation.InviteProgress
import app.invitation.RewardTier
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.screens.invitation.ReferralRewardStatus

/**
 * 构建邀请状态图标行，每行5个
 */
@Composable
fun inviteCircleRows(
    blockedFlags: List<Boolean>,
    modifier: Modifier
) {
    // Splits the flags into rows of at most five. For example, 12 flags give rows of 5, 5 and 2,
    // while an empty list gives no rows and an empty column.
    val rows = blockedFlags.chunked(5)
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        rows.forEachIndexed { rowIndex, row ->
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                row.forEach { isOn ->
                    inviteStatusIcon(
                        isOn = isOn,
                        modifier = Modifier.size(48.dp)
                    )
                }
            }
            // The spacer goes only between rows, so three rows get two 16dp gaps and nothing
            // follows the last row.
            if (rowIndex < rows.size - 1) {
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

/**
 * 全部奖励领取完成
 */
@Composable
fun rewardsCompleteMessage(
    modifier: Modifier
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This float colour is about 0xFF5816 (0x58/255 ≈ 0.345, 0x16/255 ≈ 0.086), the same
        // orange as the reward boxes; the second line uses it at 30% alpha.
        Text(
            text = stringResource(StringKey.InviteFriendsPageYouHaveObtainedAllRewards),
            color = Color(1.0f, 0.344f, 0.087f, 1.0f),
            fontSize = 19.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = stringResource(StringKey.InviteFriendsPageGreatJobYouAreOnARoll),
            color = Color(1.0f, 0.344f, 0.087f, 0.3f),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Draws the invited circle when isOn is true and the empty circle otherwise, each with its own
 * content description.
 */
@Composable
fun inviteStatusIcon(isOn: Boolean, modifier: Modifier) {
    if (isOn) {
        ShowResourceIcon(
            resId = R.drawable.invitecircleicon,
            alt = "已邀请",
            modifier = modifier
        )
    } else {
        ShowResourceIcon(
            resId = R.drawable.noinvitecircleicon,
            alt = "未邀请",
            modifier = modifier
        )
    }
}

/**
 * 奖励进度卡片
 */
@Composable
fun rewardProgressCard(
    progress: InviteProgress,
    onRewardClaim: (RewardTier) -> Unit,
    modifier: Modifier
) {
    // 检查是否所有奖励都已领取
    val allRewardsReceived = progress.rewardTiers.all { it.status == ReferralRewardStatus.RECEIVED }
    val cardShape = RoundedCornerShape(16.dp)
    // The transparent container and zero elevation leave only the 1dp border at 7% black, so the
    // card reads as an outline around rewardCard's own 16dp padding.
    Card(
        modifier = modifier,
        shape = cardShape,
        colors = CardDefaults.cardColors(containerColor = Color.Transparent),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, Color.Black.copy(alpha = 0.07f))
    ) {
        if (allRewardsReceived) {
            rewardCard(
                progress = progress,
                onRewardClaim = onRewardClaim,
                modifier = Modifier.fillMaxWidth()
            )
        } else {
            rewardCard(
                progress = progress,
                onRewardClaim = onRewardClaim,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * 构建单个奖励项
 */
@Composable
fun rewardItem(
    tier: RewardTier,
    coins: Long,
    onClick: () -> Unit,
    modifier: Modifier
) {
    val status = tier.status
    // Only CAN_RECEIVE counts as claimable. Such a box is 12dp taller (100dp instead of 88dp), and
    // the 30dp claim strip is drawn over its bottom.
    val canSelect = status == ReferralRewardStatus.CAN_RECEIVE
    val boxHeight = if (canSelect) 100f else 88f
    // The box takes taps for CAN_RECEIVE and PENDING, but onClick runs only for CAN_RECEIVE; no
    // other status is clickable.
    Box(
        modifier = modifier
            .width(72.dp)
            .height(boxHeight.dp)
            .clickable(enabled = canSelect || status == ReferralRewardStatus.PENDING) { if (canSelect) onClick() }
    ) {
        // 卡片背景
        Card(
            modifier = Modifier.fillMaxSize(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(
                containerColor = when (status) {
                    // Locked tiers get a pale neutral, received tiers get the orange at half
                    // alpha, and every other status gets full orange.
                    ReferralRewardStatus.CANNOT_RECEIVE -> Color(0xFFF1EFE9)
                    ReferralRewardStatus.RECEIVED -> Color(0xFFFF5816).copy(alpha = 0.5f) // 已领取状态，橙色半透明
                    else -> Color(0xFFFF5816) // 橙色
                }
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {}
        }

        // "领取"按钮（在方框底部，高度30）
        if (canSelect) {
            // Because it is aligned to the bottom inside the Box, the strip overlays the card
            // instead of pushing it, and its bottom corners match the card's 12dp radius.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(30.dp)
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Color(0xFFFF8A5C),
                            RoundedCornerShape(bottomEnd = 12.dp, bottomStart = 12.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(StringKey.InviteFriendsPageClaim),
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }

        // 已领取状态的视觉反馈（在奖励方框右上角）
        if (status == ReferralRewardStatus.RECEIVED) {
            // The offset of +12dp in x and −12dp in y places the 36×33dp badge partly outside the
            // box's top-right corner.
            ShowResourceIcon(
                resId = R.drawable.reward_earned,
                alt = "已领取奖励",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = 12.dp, y = (-12).dp)
                    .size(36.dp, 33.dp)
            )
        }
    }
}

/**
 * 构建奖励列表
 */
@Composable
fun rewardList(
    rewards: List<RewardTier>,
    coins: Long,
    onRewardClaim: (RewardTier) -> Unit,
    modifier: Modifier
) {
    // Tiers scroll sideways, 12dp apart, and are composed lazily as they come into view.
    LazyRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Each click lambda captures its own tier, so onRewardClaim receives the tapped tier
        // itself, not its list position.
        itemsIndexed(rewards) { _, tier ->
            rewardItem(
                tier = tier,
                coins = coins,
                onClick = { onRewardClaim(tier) },
                modifier = Modifier
            )
        }
    }
}

/**
 * The tiers' card: the invites of the current tier as circles, then every tier's reward, claimable
 * ones with their claim strip; once every tier is received, the completion message instead of the
 * circles.
 */
@Composable
fun rewardCard(
    progress: InviteProgress,
    onRewardClaim: (RewardTier) -> Unit,
    modifier: Modifier
) {
    // Repeats rewardProgressCard's check so this card also works on its own. With no tiers, all
    // returns true and the completion message is shown.
    val allRewardsReceived = progress.rewardTiers.all { it.status == ReferralRewardStatus.RECEIVED }
    // getOrNull yields null when currentTierIndex is outside the tier list, so the heading and
    // coins fall back to 0 instead of throwing.
    val currentTier = progress.rewardTiers.getOrNull(progress.currentTierIndex)
    Column(
        modifier = modifier.padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (allRewardsReceived) {
            rewardsCompleteMessage(modifier = Modifier.fillMaxWidth())
        } else {
            // The heading is the localized prompt, a space, then the current tier's coin amount.
            Text(
                text = "${stringResource(StringKey.InviteFriendsPageInviteXPersonToGet)} ${currentTier?.coinAmount ?: 0}",
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Builds one flag per required invite, true for the first currentInviteCount. For
            // example, a target of 7 with 3 invites gives three filled circles then four empty
            // ones, in rows of 5 and 2. A negative target makes List throw.
            inviteCircleRows(
                blockedFlags = List(progress.currentTargetCount.toInt()) { it < progress.currentInviteCount },
                modifier = Modifier.fillMaxWidth()
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // The reward list appears in both states, so received tiers stay visible with their badges
        // after completion.
        rewardList(
            rewards = progress.rewardTiers,
            coins = currentTier?.coinAmount ?: 0L,
            onRewardClaim = onRewardClaim,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/** A drawable in its own colours, described by [alt]. */
@Composable
fun ShowResourceIcon(resId: Int, alt: String, modifier: Modifier) {
    // Size and placement come entirely from the modifier each caller passes.
    Image(painter = painterResource(resId), contentDescription = alt, modifier = modifier)
}
