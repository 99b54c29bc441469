/*
 * Renders a tinted rounded card listing gift projects, each row showing an icon tile, name,
 * optional slogan and an open button, with a view-all footer beneath. GiftProjectList decides what
 * a click does: a tap on a row or its button reaches WebBrowserLauncher with that project's id,
 * while the footer forwards to onViewAllClick. GiftProjectItem only reports the tapped info
 * upward, and GiftProjectIcon fills the tile only when an icon address is present.
 */
package com.selvedex.macaron.ui.components.chat

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.models.GiftProjectInfo
import com.selvedex.macaron.ui.components.CategoryComponents
import com.selvedex.macaron.ui.components.TemplateComponents
import app.auth.locals.WebBrowserLauncher
import app.theme.iOSClickable as iosClickable

/**
 * The row and its open button both call onClick with the same info, so a caller sees one kind of
 * event whichever part was tapped.
 */
@Composable
fun GiftProjectItem(
    info: GiftProjectInfo,
    onClick: (GiftProjectInfo) -> Unit,
    modifier: Modifier = Modifier,
) {
    // iconRgb components are read as 0 to 255 and scaled to the 0 to 1 floats Color takes, so r =
    // 255, g = 128, b = 0 gives about (1.0, 0.502, 0.0); a null iconRgb falls back to a light grey
    // tile.
    val iconColor = info.iconRgb?.let {
        Color(red = it.r / 255f, green = it.g / 255f, blue = it.b / 255f)
    } ?: Color(0xFFF5F5F5)

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(60.dp)
            .iosClickable(onClick = { onClick(info) }),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 60dp tile matches the row height, and Surface clips its content to its 12dp rounded
        // shape, so the cropped icon image takes those corners.
        Surface(
            modifier = Modifier.size(60.dp),
            shape = RoundedCornerShape(12.dp),
            color = iconColor,
            border = BorderStroke(0.5.dp, Color(0xFFDAD8D3)),
        ) {
            GiftProjectIcon(info = info)
        }
        Spacer(modifier = Modifier.width(12.dp))
        // Weighted to take the space between the tile and the button, so long names and slogans
        // are cut to one ellipsized line rather than pushing the button off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
        ) {
            Text(
                text = info.projectName,
                color = Color(0xFF2A2A29),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // An empty slogan is left out entirely, so the name alone sits centered vertically.
            if (info.slogan.isNotEmpty()) {
                Text(
                    text = info.slogan,
                    color = Color(0xFF595856),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
        Spacer(modifier = Modifier.width(12.dp))
        CategoryComponents.textButton(
            title = stringResource(StringKey.GiftProjectOpen),
            onTap = { onClick(info) },
            fontSize = 14.sp,
            cornerRadius = 16.dp,
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
            isPrimary = false,
        )
    }
}

/**
 * An empty list still draws the card, holding only the footer.
 */
@Composable
fun GiftProjectList(
    giftProjectList: List<GiftProjectInfo>,
    onViewAllClick: () -> Unit,
) {
    // The context is read here during composition because the click lambda runs later, outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.Black.copy(alpha = 0.03f), RoundedCornerShape(12.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        for (info in giftProjectList) {
            GiftProjectItem(
                info = info,
                onClick = { WebBrowserLauncher.launchProject(context, it.projectId) },
            )
            // An item that equals the last element gets no spacer after it, so the 16dp gaps fall
            // between items and not after the final one.
            if (info != giftProjectList.last()) {
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
        // "View My Tools" footer
        Spacer(modifier = Modifier.height(12.dp))
        // The whole 24dp full-width row is the tap target for the footer, not just its text and
        // chevron.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(24.dp)
                .iosClickable(onClick = onViewAllClick),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(StringKey.GiftProjectViewMyTools),
                color = Color(0xFF595856),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
            Spacer(modifier = Modifier.width(4.dp))
            TemplateComponents.showResourceIcon(
                iconRes = R.drawable.chevron_right_icon,
                message = "",
                modifier = Modifier.size(16.dp),
                tint = Color(0xFF595856),
            )
        }
    }
}

/** The gift project's icon, filling its rounded tile (the icon address, or nothing while there is none). */
@Composable
private fun GiftProjectIcon(info: GiftProjectInfo) {
    // With an empty address nothing is drawn, so the Surface color from GiftProjectItem shows as a
    // plain tile.
    if (info.projectIcon.isNotEmpty()) {
        TemplateComponents.showRemoteImage(info.projectIcon, info.projectName, Modifier.fillMaxSize(), ContentScale.Crop, false)
    }
}
