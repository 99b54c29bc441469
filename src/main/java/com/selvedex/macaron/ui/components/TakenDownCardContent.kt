/*
 * Draws the fixed body of a card for a project that has been taken down: an icon stacked above a
 * message, centered across the full width. It takes no inputs and holds no state.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import theme.AppFonts

/**
 * An object with operator invoke, so callers write TakenDownCardContent() inside a composable.
 */
object TakenDownCardContent {
    /** Card content for a taken-down project: rounded crack icon 60dp + grey centered text 14sp. */
    @Composable
    operator fun invoke() {
        // Adds 24dp of padding on every side and 12dp between the icon and the text.
        Column(
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null description marks the icon as decorative for accessibility.
            // RoundedCornerShape(32) is a percentage, so on the 60dp square each corner radius is
            // 19.2dp, and Crop makes the image fill the square.
            Image(
                painter = painterResource(id = R.drawable.icon_crack),
                contentDescription = null,
                modifier = Modifier.size(60.dp).clip(RoundedCornerShape(32)),
                contentScale = ContentScale.Crop,
            )
            // The message comes from the app's StringKey lookup rather than Android string
            // resources, and uses the app's primary font.
            Text(
                text = stringResource(StringKey.PasscodeGetProjectCardThisProjectHasBeenTakenDown),
                fontSize = 14.sp,
                color = Color(0xFF595856),
                fontFamily = AppFonts.primary,
                textAlign = TextAlign.Center,
            )
        }
    }
}
