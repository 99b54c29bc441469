package com.selvedex.macaron.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.selvedex.macaron.shared.network.models.GetAppProjectTemplateRecommendationReplyProjectTemplate

/**
 * The templates of one category: its [title] with a "More" link that opens the category
 * ([categoryCode], [categoryName]), the optional [mainTemplate] as a large card, then [templates] in
 * pages of three (a [TemplateSection]). A card tap calls [onTemplateClick]; a Get tap calls [onGetClick], or
 * [onTemplateClick] when there is none. [backgroundColor] gives the section's background.
 */
@Composable
fun CategoryTemplatesByCategoryItem(
    title: String,
    categoryCode: String,
    categoryName: String,
    mainTemplate: GetAppProjectTemplateRecommendationReplyProjectTemplate?,
    templates: List<GetAppProjectTemplateRecommendationReplyProjectTemplate>,
    onCategoryClick: (String, String) -> Unit,
    getProjectTemplateUsedCountText: ((GetAppProjectTemplateRecommendationReplyProjectTemplate) -> String)?,
    onGetClick: ((GetAppProjectTemplateRecommendationReplyProjectTemplate) -> Unit)?,
    onTemplateClick: (GetAppProjectTemplateRecommendationReplyProjectTemplate) -> Unit,
    backgroundColor: () -> Color,
    modifier: Modifier = Modifier,
) {
    TemplateSection(
        sectionName = title,
        sectionCode = categoryCode,
        sectionTitle = categoryName,
        mainTemplate = mainTemplate,
        templates = templates,
        onViewMoreClick = { _, _ -> onCategoryClick(categoryCode, categoryName) },
        getProjectTemplateUsedCountText = getProjectTemplateUsedCountText ?: { "" },
        onProjectTemplateClick = onGetClick ?: onTemplateClick,
        onRecommendationItemClick = onTemplateClick,
        onMainTemplateClick = onTemplateClick,
        modifier = modifier.background(backgroundColor()).padding(vertical = 16.dp),
    )
}
