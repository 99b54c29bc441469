/*
 * Builds pieces of the playbook's recommendation screen from the server's template recommendation
 * models. These are a scrolling row of category chips, a centred note, a large template card, and
 * a section that stacks a tappable header, an optional large card and a row of smaller templates.
 * Colours come from LocalMacaronGradientTheme for cards, text and accents, with fixed greys for
 * secondary text. No piece holds state; each tap goes straight to a caller's callback.
 * TemplateSection routes its main card, its row items and their add buttons to three different
 * callbacks.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.LocalMacaronGradientTheme
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.network.models.GetAppProjectTemplateRecommendationReplyFirstLevelCategory
import com.selvedex.macaron.shared.network.models.GetAppProjectTemplateRecommendationReplyProjectTemplate

/** The playbook's category tabs in one horizontal row; a tap reports the category and its index. */
@Composable
fun categoryRow(
    categories: List<GetAppProjectTemplateRecommendationReplyFirstLevelCategory>,
    onCategoryClick: (GetAppProjectTemplateRecommendationReplyFirstLevelCategory, Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The theme is read once here and shared by every chip in the row.
    val theme = LocalMacaronGradientTheme.current
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The reported index is the chip's position in the list passed in, so tapping the third
        // chip reports 2. No keys are given, so items are identified by position.
        itemsIndexed(categories) { index, category ->
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(18.dp))
                    .background(theme.cardColor)
                    .clickable { onCategoryClick(category, index) }
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // An empty icon string skips both the image and its 6 dp spacer, so text-only
                // chips have no leading gap.
                if (category.icon.isNotEmpty()) {
                    TemplateComponents.showRemoteImage(
                        url = category.icon,
                        message = category.name,
                        startRequest = Modifier.size(18.dp),
                        contentScale = ContentScale.Fit,
                        showProgress = false,
                        slot = true,
                    )
                    Spacer(Modifier.width(6.dp))
                }
                // Only maxLines is set, so a long category name is cut off at the chip's edge
                // rather than ellipsized.
                Text(text = category.name, color = theme.onSurfaceColor, fontSize = 14.sp, maxLines = 1)
            }
        }
    }
}

/** A centred grey line of text, such as the playbook's end-of-list note. */
@Composable
fun SectionHeader(title: String, modifier: Modifier = Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // Uses the same grey as the card slogans and the section's "More" label.
        Text(text = title, color = Color(0xFFABAAA6), fontSize = 13.sp)
    }
}

/**
 * A large template card: icon, name, slogan and its used-count text; a tap on the card calls
 * [onProjectTemplateClick] with the template.
 */
@Composable
fun ProjectTemplateCard(
    template: GetAppProjectTemplateRecommendationReplyProjectTemplate,
    getProjectTemplateUsedCountText: (GetAppProjectTemplateRecommendationReplyProjectTemplate) -> String,
    onProjectTemplateClick: (GetAppProjectTemplateRecommendationReplyProjectTemplate) -> Any?,
    modifier: Modifier = Modifier,
) {
    // With iconRgb present, the tile behind the icon is fully opaque; for example, 255, 200, 0
    // gives solid yellow. Without it, a 10% grey shows wherever the image is transparent or not
    // yet drawn.
    val theme = LocalMacaronGradientTheme.current
    // Channels are 0..255, as in the first-level template row.
    val iconBackground = template.iconRgb?.let { Color(it.r.toInt(), it.g.toInt(), it.b.toInt(), 255) }
        ?: Color.Gray.copy(alpha = 0.1f)
    // Computed on every composition. An empty result hides the third line together with its
    // spacer.
    val usedCount = getProjectTemplateUsedCountText(template)
    // The outer 20 dp padding comes before the clip and the click handler. That margin therefore
    // lies outside the rounded card and outside its tap area, while the 16 dp padding after them
    // is inside.
    Row(
        modifier = modifier
            .padding(horizontal = 20.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(theme.cardColor)
            .clickable { onProjectTemplateClick(template) }
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 88 dp icon is clipped to 24 dp corners, and Crop fills that square however the image
        // is shaped.
        TemplateComponents.showRemoteImage(
            url = template.icon,
            message = template.name,
            startRequest = Modifier.size(88.dp).clip(RoundedCornerShape(24.dp)).background(iconBackground),
            contentScale = ContentScale.Crop,
            showProgress = false,
        )
        Spacer(Modifier.width(14.dp))
        // weight(1f) gives the text column all the width left after the icon and the 14 dp gap, so
        // long text ellipsizes instead of widening the card.
        Column(Modifier.weight(1f)) {
            Text(
                text = template.name,
                color = theme.onSurfaceColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Spacer(Modifier.height(6.dp))
            // The slogan may take two lines before it ellipsizes; the name and the used-count stay
            // on one.
            Text(
                text = template.slogan,
                color = Color(0xFFABAAA6),
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            if (usedCount.isNotEmpty()) {
                Spacer(Modifier.height(6.dp))
                Text(text = usedCount, color = theme.accentColor, fontSize = 12.sp, maxLines = 1)
            }
        }
    }
}

/**
 * One playbook section: its name with a "More" link (reports [sectionCode] and [sectionTitle]),
 * the section's main template as a large card, then its templates in pages of three.
 */
@Composable
fun TemplateSection(
    sectionName: String,
    sectionCode: String?,
    sectionTitle: String?,
    mainTemplate: GetAppProjectTemplateRecommendationReplyProjectTemplate?,
    templates: List<GetAppProjectTemplateRecommendationReplyProjectTemplate>,
    onViewMoreClick: (String?, String?) -> Unit,
    getProjectTemplateUsedCountText: (GetAppProjectTemplateRecommendationReplyProjectTemplate) -> String,
    onProjectTemplateClick: (GetAppProjectTemplateRecommendationReplyProjectTemplate) -> Any?,
    onRecommendationItemClick: (GetAppProjectTemplateRecommendationReplyProjectTemplate) -> Unit,
    onMainTemplateClick: (GetAppProjectTemplateRecommendationReplyProjectTemplate) -> Any?,
    modifier: Modifier = Modifier,
) {
    val theme = LocalMacaronGradientTheme.current
    Column(modifier = modifier) {
        // The whole header row is the tap target, not just the "More" label. The possibly-null
        // section code and title are passed on unchanged.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onViewMoreClick(sectionCode, sectionTitle) }
                .padding(horizontal = 20.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weighted name pushes "More" to the right edge and is the part that shortens when
            // space runs out.
            Text(
                text = sectionName,
                modifier = Modifier.weight(1f),
                color = theme.onSurfaceColor,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(text = stringResource(StringKey.CommunityPageMore), color = Color(0xFFABAAA6), fontSize = 14.sp)
        }
        Spacer(Modifier.height(10.dp))
        // With no main template, the card and its 12 dp spacer are both skipped, so the row
        // follows the header after 10 dp.
        if (mainTemplate != null) {
            // The large card reports to onMainTemplateClick. onProjectTemplateClick reaches only
            // the row's add-to-mine action below.
            ProjectTemplateCard(
                template = mainTemplate,
                getProjectTemplateUsedCountText = getProjectTemplateUsedCountText,
                onProjectTemplateClick = onMainTemplateClick,
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(Modifier.height(12.dp))
        }
        // Wrapping onProjectTemplateClick in a lambda drops its Any? result before it reaches the
        // row.
        TemplateComponents.showTemplateRow(
            templates = templates,
            onTemplateClick = onRecommendationItemClick,
            onAddToMineClick = { onProjectTemplateClick(it) },
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
