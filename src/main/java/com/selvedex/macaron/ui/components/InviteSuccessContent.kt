/*
 * Draws the centered body shown after an invite succeeds: an 80 dp resource icon, then a semibold
 * headline and a smaller gray line. Spacers of 24 dp and 12 dp separate them inside a column with
 * 24 dp side padding, and both texts come from localized string keys.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

internal object InviteSuccessContent {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            TemplateComponents.showResourceIcon(
                R.drawable.invitecircleicon,
                "Success",
                Modifier.size(80.dp),
                null,
                false,
            )
            Spacer(modifier = Modifier.height(24.dp))
            // The localized headline's %d placeholder is filled by plain string replacement with
            // the fixed value 30. Every %d in the template becomes 30, and a template without %d
            // is shown unchanged.
            Text(
                text = stringResource(StringKey.InviteFriendsPageYouHaveEarned).replace("%d", "30"),

                color = Color(0xFF2A2A29),
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(12.dp))
            // The secondary line uses an opaque gray given as float RGB components, lighter than
            // the headline's 0xFF2A2A29, and is 14 sp against the headline's 18 sp.
            Text(
                text = stringResource(StringKey.InviteFriendsPageGreatJobYouAreOnARoll),

                color = Color(0.349f, 0.345f, 0.337f, 1.0f),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}
