/*
 * Draws a template recommendation as a single full-width remote image of the template's icon, with
 * the template name passed alongside. The image is cropped to fill its bounds over a solid
 * background color.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import com.selvedex.macaron.shared.network.models.GetAppProjectTemplateRecommendationReplyProjectTemplate

/**
 * 模板推荐卡片
 */
@Composable
private fun TemplateRecommendationCard(
    template: GetAppProjectTemplateRecommendationReplyProjectTemplate,
    backgroundColor: Color
) {
    // The background sits in the modifier chain, so the color fills the card area behind the
    // image.
    remoteImage(
        template.icon,
        template.name,
        Modifier.fillMaxWidth().background(backgroundColor),
        ContentScale.Crop,
        false
    )
}
