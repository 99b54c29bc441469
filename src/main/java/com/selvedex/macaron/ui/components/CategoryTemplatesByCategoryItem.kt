package com.selvedex.macaron.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.network.models.GetAppProjectTemplateRecommendationReplyProjectTemplate

/**
 * The templates of one category: its [title] with a "More" link that opens the category
 * ([categoryCode], [categoryName]), the optional [mainTemplate] as a large card, then [templates] in
 * pages of three. A card tap calls [onTemplateClick]; a Get tap calls [onGetClick], or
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
    Column(modifier = modifier.background(backgroundColor()).padding(vertical = 16.dp)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onCategoryClick(categoryCode, categoryName) }
                .padding(horizontal = 20.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = Color(0xFF2A2A29),
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(text = stringResource(StringKey.CommunityPageMore), color = Color(0xFFABAAA6), fontSize = 14.sp)
        }
        Spacer(Modifier.height(10.dp))
        if (mainTemplate != null) {
            ProjectTemplateCard(
                template = mainTemplate,
                getProjectTemplateUsedCountText = getProjectTemplateUsedCountText ?: { "" },
                onProjectTemplateClick = onTemplateClick,
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(Modifier.height(12.dp))
        }
        TemplateComponents.showTemplateRow(
            templates = templates,
            onTemplateClick = onTemplateClick,
            onAddToMineClick = onGetClick ?: onTemplateClick,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
