/*
 * Builds the Daily Spark card shown in chat from one DailySpark: a header row with an icon and
 * name, then a 290dp image area holding a heading, up to three bullet titles and an Open button,
 * with a spinner while an open is in progress. DailySparkCard falls back to a gradient when the
 * background URL is blank, to sampleTitles when no article title is left after trimming, and to
 * "Daily Spark" when the name is blank. The card and its Open button share one click lambda and
 * one enabled flag. Both call onOpenProject with the project id only when an id exists and no open
 * is running.
 */
package com.selvedex.macaron.ui.components.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.models.DailySpark
import com.selvedex.macaron.ui.components.TemplateComponents.showRemoteImage
import app.theme.AppFontFamily
import androidx.compose.foundation.clickable

/**
 * Fallback bullet titles, used only when every entry of articleTitleList is empty or whitespace
 * after trimming.
 */
private val sampleTitles = listOf(
    "ADS Study Method Picks",
    "Dragon Tribe Update",
    "100 Ways to Make Your Girlfriend Smile"
)

private val cardBackground = Color(0xFFF7F5EF)
/**
 * The alpha byte is low, so the card outline is a faint, translucent dark line.
 */
private val borderColor = Color(0x260D0D0D)
private val textColor = Color(0xFF595856)

/**
 * Fills the caller's bounds with a fixed two-stop vertical gradient when imageUrl is empty or
 * whitespace only, and otherwise with the remote image cropped to fill.
 */
@Composable
private fun BackgroundImage(
    modifier: Modifier,
    imageUrl: String
) {
    Box(
        modifier = modifier
    ) {
        if (imageUrl.isBlank()) {
            // Dark gradient placeholder when there is no background image
            val gradientModifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        colors = listOf(Color(0xFF55413F), Color(0xFF3C2B29))
                    )
                )
            Box(modifier = gradientModifier)
        } else {
            showRemoteImage(imageUrl, null, Modifier.fillMaxSize(), ContentScale.Crop, false)
        }
    }
}

@Composable
private fun BulletList(items: List<String>) {
    // Returns before emitting the Column, so an empty list adds no spacing or height.
    if (items.isEmpty()) return
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Each bullet is capped at one line with an ellipsis, so every title takes the same height
        // inside the fixed-height image area.
        items.forEach { item ->
            Text(
                text = "· $item",
                color = Color.White,
                fontSize = 14.sp,
                fontFamily = AppFontFamily,
                lineHeight = 20.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * Treats text as an image source. A non-blank value goes to showRemoteImage, cropped into a box
 * with 5dp rounded corners. A blank value leaves the box empty but still sized by the caller's
 * modifier.
 */
@Composable
private fun SectionText(modifier: Modifier, text: String) {
    Box(
        modifier = modifier.clip(RoundedCornerShape(5.dp)),
        contentAlignment = Alignment.Center
    ) {
        if (!text.isBlank()) {
            showRemoteImage(text, null, Modifier.fillMaxSize(), ContentScale.Crop, false)
        }
    }
}

@Composable
private fun OpenButton(modifier: Modifier = Modifier, onClick: () -> Unit, enabled: Boolean) {
    Box(
        modifier = modifier
            .size(width = 100.dp, height = 40.dp)
            .clip(RoundedCornerShape(50.dp))
            .border(0.5.dp, Color.White, RoundedCornerShape(50.dp))
            .clickable(enabled = enabled) { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(StringKey.AgentChatViewOpen),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = AppFontFamily
        )
    }
}

@Composable
fun DailySparkCard(dailySpark: DailySpark, isOpeningDailySpark: Boolean, onOpenProject: (String) -> Unit) {
    // Trims and drops empty entries. For example, [" A ", "  "] becomes ["A"], while ["", " "]
    // becomes empty and switches to sampleTitles.
    val articleTitles = dailySpark.articleTitleList.map { it.trim() }.filter { it.isNotEmpty() }
    val titles = if (articleTitles.isEmpty()) sampleTitles else articleTitles
    val displayName = dailySpark.name.ifBlank { "Daily Spark" }
    val projectId = dailySpark.projectId
    val hasProject = projectId.isNotBlank()
    val buttonEnabled = hasProject && !isOpeningDailySpark
    // Rechecks buttonEnabled inside the lambda. For example, projectId "p1" with
    // isOpeningDailySpark true sends nothing, even if the lambda is called.
    val onClick = { if (buttonEnabled) onOpenProject(projectId) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(cardBackground)
            .border(0.5.dp, borderColor, RoundedCornerShape(16.dp))
            .clickable(enabled = buttonEnabled) { onClick() }
    ) {
        ProjectItem(displayName, dailySpark.icon)
        // Children of this Box are drawn in order: background first, then the text and button
        // column, then the spinner on top.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .height(290.dp)
        ) {
            BackgroundImage(Modifier.fillMaxSize(), imageUrl = dailySpark.backgroundImageUrl)
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(12.dp)
            ) {
                // Pushes the text and the button to the bottom of the image
                Spacer(modifier = Modifier.weight(1f))
                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    Text(
                        text = stringResource(StringKey.AgentChatViewSeeYourSparkToday),
                        color = Color.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = AppFontFamily,
                        lineHeight = 26.sp
                    )
                    // Shows at most the first three titles; sampleTitles holds exactly three.
                    BulletList(items = titles.take(3))
                }
                Spacer(modifier = Modifier.height(15.dp))
                OpenButton(modifier = Modifier, onClick = onClick, enabled = buttonEnabled)
            }
            // Shown in the top-right corner only while an open is in progress, which is also when
            // both click targets are disabled.
            if (isOpeningDailySpark) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.TopEnd)
                        .padding(8.dp),
                    color = Color.White.copy(alpha = 0.8f),
                    strokeWidth = 2.dp
                )
            }
        }
    }
}

@Composable
private fun ProjectItem(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is drawn by SectionText from the subtitle string, at a fixed 16dp square.
        SectionText(Modifier.size(16.dp), text = subtitle)
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = textColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = AppFontFamily,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Icon(
            painter = painterResource(id = R.drawable.chevron_right_icon),
            contentDescription = null,
            modifier = Modifier
                .size(14.dp),
            tint = textColor
        )
    }
}
