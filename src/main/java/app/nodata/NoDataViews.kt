/*
 * Builds empty-state screens with Jetpack Compose. NoDataView reads the current theme from
 * ThemeManager and hands a column with an icon and a label to NoDataContainer, which places that
 * column vertically. NoDataIconContent looks up the drawable for the icon type under that theme.
 * When no drawable is found, it shows a grey placeholder box with the image name instead.
 * NoDataButton stands apart: it is a transparent pill button whose label is painted with a
 * gradient.
 */
package app.nodata

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppFontFamily
import com.selvedex.macaron.shared.managers.ThemeManager
import com.selvedex.macaron.shared.managers.ThemeType
import com.selvedex.macaron.ui.components.common.NoDataIconType

@Composable
fun NoDataIconContent(
    iconType: NoDataIconType,
    theme: ThemeType,
    title: String,
    size: Float
) {
    val context = LocalContext.current
    // The size argument becomes the gap between image and label, so a size of 12f gives 12.dp.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(size.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Image
        val resourceId = iconType.getResourceId(context, theme)
        // A resource id of 0 is never a valid Android resource, so zero is treated as "not found"
        // and the placeholder branch runs.
        if (resourceId != 0) {
            Image(
                painter = painterResource(resourceId),
                contentDescription = iconType.getImageName(theme),
                modifier = Modifier.size(160.dp),
                contentScale = ContentScale.Fit
            )
        } else {
            // Fallback: colored box
            Box(
                modifier = Modifier
                    .size(160.dp)
                    .background(Color.LightGray.copy(alpha = 0.3f), RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.Center
            ) {
                // The placeholder shows the theme-specific image name in place of the picture.
                Text(
                    text = iconType.getImageName(theme),
                    modifier = Modifier.padding(8.dp),
                    color = Color.Gray,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
        // Label
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            color = Color.Gray,
            fontSize = 16.sp,
            fontFamily = AppFontFamily,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * iconSize goes to the container as the weight of the top spacer. The default 0.75f sets the
 * content a little above centre, and null pins it to the top-left.
 */
@Composable
fun NoDataView(
    iconType: NoDataIconType,
    title: String,
    size: Float,
    iconSize: Float? = 0.75f,
    modifier: Modifier = Modifier
) {
    // The theme is collected as Compose state, so a theme change recomposes the view and looks up
    // the icon again for the new theme.
    val theme by ThemeManager.shared.currentConfig.collectAsState()
    NoDataContainer(
        customContent = {
            NoDataIconContent(
                iconType = iconType,
                theme = theme,
                title = title,
                size = size
            )
        },
        iconSize = iconSize,
        modifier = modifier
    )
}

@Composable
fun NoDataButton(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The three stops run from yellow through pink to red. With no start or end offsets given, the
    // gradient spans the text bounds diagonally.
    val gradient = Brush.linearGradient(
        colors = listOf(
            Color(0xFFFFC300),
            Color(0xFFFF5A70),
            Color(0xFFF63B3B)
        )
    )

    // A transparent container leaves only the translucent white border and the gradient label
    // visible.
    val colors = ButtonDefaults.buttonColors(
        containerColor = Color.Transparent
    )

    Button(
        onClick = onClick,
        modifier = modifier,
        colors = colors,
        shape = RoundedCornerShape(21.dp),
        border = BorderStroke(0.5.dp, Color.White.copy(alpha = 0.4f)),
        contentPadding = androidx.compose.foundation.layout.PaddingValues(
            horizontal = 16.dp
        )
    ) {
        // Setting a brush in the TextStyle fills the glyphs with the gradient rather than a solid
        // colour.
        Text(
            text = title,
            style = TextStyle(brush = gradient)
        )
    }
}

@Composable
fun NoDataContainer(
    customContent: @Composable () -> Unit,
    iconSize: Float?,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Transparent),
        contentAlignment = Alignment.TopStart
    ) {
        // iconSize must be positive, because Compose rejects weights of zero or less. With 0.75f
        // above and 1f below, the top spacer takes 0.75/1.75, about 43% of the free height.
        iconSize?.let {
            // Weighted spacers place the content at the given vertical share of the free space
            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                Spacer(modifier = Modifier.weight(it))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp)
                ) {
                    customContent()
                }
                Spacer(modifier = Modifier.weight(1f))
            }
        } ?: run {
            // With no iconSize, the content is drawn at the top-start corner with no spacers and
            // no horizontal padding.
            customContent()
        }
    }
}
