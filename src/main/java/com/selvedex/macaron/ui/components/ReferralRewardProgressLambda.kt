/*
 * Holds one of two drawing jobs behind a single untyped lambda. Kind 0 paints the referral reward
 * progress bar into a DrawScope. Kind 1 adds one LazyRow item per template group to a
 * LazyListScope. Each public constructor fixes the kind and fills only the fields that kind reads,
 * leaving the rest null. invoke casts its argument by kind, so callers must pass the matching
 * scope.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.invitation.InviteProgress
import com.selvedex.macaron.shared.network.models.GetAppProjectTemplateRecommendationReplyProjectTemplate
import com.selvedex.macaron.ui.screens.invitation.ReferralRewardStatus

/**
 * 邀请奖励进度条 Lambda
 *
 * kind 0：自定义绘制进度条（Canvas）
 * 灰色背景线 + 橙色已完成线 + 节点标记（外圈 + 内圈）
 * kind 1：LazyRow 中按组展示模板
 */
class ReferralRewardProgressLambda private constructor(
    private val kind: Int,
    private val spacing: Float,                    // 间距（dp 值）
    private val progressData: InviteProgress?,     // 邀请进度数据
    private val density: Density?,                 // Compose Density（用于 dp 转 px）
    private val animatedProgress: State<Float>?,   // 动画进度值
    private val groupedTemplates: ArrayList<List<GetAppProjectTemplateRecommendationReplyProjectTemplate>>?,
    private val onTemplateClick: ((GetAppProjectTemplateRecommendationReplyProjectTemplate) -> Unit)?,
    private val onAddToMineClick: ((GetAppProjectTemplateRecommendationReplyProjectTemplate) -> Unit)?
) : (Any?) -> Unit {

    constructor(
        progressData: InviteProgress,
        density: Density,
        animatedProgress: State<Float>,
        spacing: Float
    ) : this(0, spacing, progressData, density, animatedProgress, null, null, null)

    /**
     * Template-row form: kind 1. Here spacing is handed to each TemplateGroupColumn as its
     * itemSpacing, in dp.
     */
    constructor(
        spacing: Float,
        groupedTemplates: ArrayList<List<GetAppProjectTemplateRecommendationReplyProjectTemplate>>,
        onTemplateClick: (GetAppProjectTemplateRecommendationReplyProjectTemplate) -> Unit,
        onAddToMineClick: (GetAppProjectTemplateRecommendationReplyProjectTemplate) -> Unit
    ) : this(1, spacing, null, null, null, groupedTemplates, onTemplateClick, onAddToMineClick)

    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                // A non-DrawScope argument throws ClassCastException here. The !! reads below hold
                // because the kind-0 constructor sets those fields.
                val drawScope = arg as DrawScope
                // 动画进度值 (0.0 ~ 1.0)
                val progress = animatedProgress!!.value
                // With fewer than two reward tiers, only the grey track is drawn, because node
                // placement divides by size-1.
                val rewards = progressData!!.rewardTiers

                // spacing 的像素值
                val spacingPx = with(density!!) { spacing.dp.toPx() }
                // 进度条总宽度 = Canvas 宽度
                val lineWidth = drawScope.size.width
                val lineY = drawScope.size.height / 2  // 垂直居中

                // 进度条高度粗细为 4.dp
                val strokeWidthPx = with(drawScope) { 4.dp.toPx() }
                val dotSizeNormal = with(drawScope) { 8.dp.toPx() }     // 普通节点直径
                val dotSizeReached = with(drawScope) { 16.dp.toPx() }   // 已达成节点直径

                // 颜色定义
                val bgColor = Color(0xFFD9D9D9)           // 灰色背景（整条轨道）
                val activeColor = Color(0xFFFF5816)        // 橙色（已完成进度条）
                val dotReached = Color(0xFFFF5816)         // 已达成节点填充色（橙色）
                val dotUnreached = Color(0xFFD9D9D9)       // 未达成节点填充色
                val ringColor = Color.White                // 节点外圈颜色

                // ==================== 绘制基础轨道 ====================
                // 灰色背景圆角轨道
                val trackRadius = strokeWidthPx / 2
                // The full-width grey track is drawn first so that the orange bar and the nodes
                // paint over it.
                drawScope.drawRoundRect(
                    color = bgColor,
                    topLeft = Offset(0f, lineY - trackRadius),
                    size = Size(lineWidth, strokeWidthPx),
                    cornerRadius = CornerRadius(trackRadius, trackRadius)
                )

                // ==================== 绘制成就节点圆点 ====================
                if (rewards.size > 1) {
                    // 基于 spacing 均匀分布节点
                    val gap = if (rewards.size > 1) (lineWidth - rewards.size * spacingPx) / (rewards.size - 1) else 0f
                    // Each node sits in the middle of a spacing-wide slot, with equal gaps between
                    // slots. Example: width 300px, spacingPx 40 and four rewards give gap
                    // (300-160)/3 ≈ 46.67 and centers 20, 106.67, 193.33, 280. The first and last
                    // nodes therefore sit spacingPx/2 from the ends.
                    val nodePositions = List(rewards.size) { index ->
                        val slotCenter = (spacingPx + gap) * index + spacingPx / 2f
                        slotCenter
                    }

                    // 当前动画进度位置
                    val totalWidth = (rewards.size - 1).toFloat()
                    // Maps the 0..1 progress onto node indices from 0 to size-1; with four
                    // rewards, progress 0.5 gives 1.5.
                    val progressIndex = (progress * totalWidth).coerceIn(0f, totalWidth)

                    // 获取当前已完成进度条宽度（到当前动画进度位置）
                    val reachedIndex = progressIndex.toInt()
                    // Truncation snaps the orange bar to the last node passed: 1.5 becomes index
                    // 1, so in the example the bar ends at 106.67px. Because reachedIndex is at
                    // least 0, progress 0 still fills the bar up to the first node's center.
                    val currentActiveWidth = if (reachedIndex >= 0 && reachedIndex < nodePositions.size) {
                        nodePositions[reachedIndex]
                    } else 0f

                    // 绘制已完成进度条（橙色）
                    if (currentActiveWidth > 0f) {
                        drawScope.drawRoundRect(
                            color = activeColor,
                            topLeft = Offset(0f, lineY - trackRadius),
                            size = Size(currentActiveWidth, strokeWidthPx),
                            cornerRadius = CornerRadius(trackRadius, trackRadius)
                        )
                    }

                    // Nodes are drawn after both bars, so they cover the bar ends.
                    nodePositions.forEachIndexed { index, x ->
                        // 判断节点是否已达成：基于 API 的 status 或动画进度
                        val reward = rewards.getOrNull(index)
                        val apiReached = reward?.status == ReferralRewardStatus.RECEIVED
                        val animReached = index <= reachedIndex
                        // Size follows either source, but the fill color below follows only the
                        // API status. A node passed only by the animation is drawn large but stays
                        // grey.
                        val reached = apiReached || animReached

                        val radius = (if (reached) dotSizeReached else dotSizeNormal) / 2
                        val dotColor = if (apiReached) dotReached else dotUnreached
                        val dotStroke = if (reached) with(drawScope) { 4.dp.toPx() } else with(drawScope) { 2.dp.toPx() }

                        // 绘制圆形边框 + 填充
                        drawScope.drawCircle(ringColor, radius + dotStroke / 2, Offset(x, lineY))
                        // The white disc is drawn first and the smaller fill on top, which leaves
                        // a white ring dotStroke wide. A reached node gives a 10dp-radius white
                        // disc under a 6dp fill; an unreached node gives 5dp under 3dp.
                        drawScope.drawCircle(dotColor, radius - dotStroke / 2, Offset(x, lineY))
                    }
                }
            }
            else -> {
                // Same rule as the draw branch: the argument must be a LazyListScope, and the
                // kind-1 constructor supplies the three non-null fields.
                val lazyListScope = arg as LazyListScope
                val templates = groupedTemplates!!
                val templateClick = onTemplateClick!!
                val addToMineClick = onAddToMineClick!!
                // 每组模板作为 LazyRow 的一项
                lazyListScope.items(templates.size) { index ->
                    TemplateGroupColumn(
                        templates = templates[index],
                        itemSpacing = spacing.dp,
                        onTemplateClick = templateClick,
                        onAddToMineClick = addToMineClick
                    )
                }
            }
        }
    }
}
