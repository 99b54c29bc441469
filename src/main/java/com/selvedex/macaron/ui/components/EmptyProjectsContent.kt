/*
 * Draws the empty-projects placeholder as a reusable composable lambda: a centered 100dp guide
 * illustration above a row that pairs a leading arrow with a localized prompt. The illustration is
 * chosen from the passed context and theme state. Because themeState.value is read during
 * composition, the image follows theme changes. When no themed resource is found, a bundled asset
 * image is shown instead.
 */
package com.selvedex.macaron.ui.components

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppFontFamily
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.managers.ThemeType
import com.selvedex.macaron.ui.components.common.NoDataIconType

/**
 * Empty Projects Content
 * 空项目内容
 */
class EmptyProjectsContent(
    private val context: Context,
    private val themeState: State<ThemeType>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Empty state icon
            val iconType = NoDataIconType.GUIDE
            // Resolves the guide icon for the current theme as an Android resource id; the check
            // below treats 0 as meaning no resource was found.
            val assetPath = iconType.getResourceId(context, themeState.value)
            if (assetPath != 0) {
                Image(
                    painter = painterResource(assetPath),
                    contentDescription = iconType.getImageName(themeState.value),
                    modifier = Modifier.size(100.dp),
                    contentScale = ContentScale.Fit
                )
            } else {
                // Fallback when no themed resource exists: the image is loaded from a bundled
                // asset file at the same 100dp size, so the column's layout stays the same either
                // way.
                TemplateComponents.showAssetIcon(
                    path = "projectEmptyIcon.png",
                    label = "images",
                    subtitle = "Empty projects",
                    modifier = Modifier.size(100.dp)
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Size is applied before padding, so the 8dp vertical padding comes out of the
                // 21dp height and the arrow image itself draws in a 5dp-tall area.
                TemplateComponents.showAssetIcon(
                    path = "project_leading_arrow.png",
                    label = "images",
                    subtitle = "Arrow",
                    modifier = Modifier
                        .size(width = 27.dp, height = 21.dp)
                        .padding(vertical = 8.dp)
                )

                // weight(1f) gives the prompt all the width left after the arrow and the trailing
                // empty 27x21dp box. Because that box matches the arrow's size, the text sits
                // centered between two equal side slots.
                Text(
                    text = stringResource(StringKey.ChatListPageTellMacaronTheMiniAppYourWant),
                    modifier = Modifier.weight(1f),
                    style = TextStyle(
                        color = Color(0xFFABAAA6),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFontFamily
                    )
                )

                // 与左侧箭头同尺寸的占位
                Box(
                    modifier = Modifier.size(width = 27.dp, height = 21.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                }
            }
        }
    }
}
