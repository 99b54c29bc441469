/*
 * Lays out the microphone-permission sheet as a single composable, with the banner from
 * titleContent across the full width at the top. Below the banner, a column inset 16dp on each
 * side centres a title, a grey explanatory tip and a settings button. The button is the only
 * interactive element and calls onOpenSettings as given. The sheet holds no state of its own, so
 * each recomposition rebuilds it from the localized strings.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

/**
 * Body of the microphone-permission sheet: a banner, a title, an explanatory tip and a button that
 * runs onOpenSettings.
 */
class MicrophonePermissionSheet(
    private val titleContent: () -> Unit,
    private val onOpenSettings: () -> Unit
) {
    /**
     * As an operator, invoke lets a caller place the sheet by writing sheet() inside any
     * composable scope.
     */
    @Composable
    operator fun invoke() {
        // The 32dp bottom padding keeps the button clear of the sheet's lower edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The banner is placed before and outside the padded inner column, so it spans the
            // full width instead of being inset 16dp.
            AudioBackgroundBanner(titleContent)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The column's 16dp plus this 16dp insets the title 32dp from each side of the
                // sheet.
                Text(
                    text = stringResource(StringKey.AgentChatViewAllowMicrophoneAccess),
                    modifier = Modifier
                        .padding(horizontal = 16.dp),
                    color = Color(0xFF161615),
                    fontSize = 26.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
                Spacer(
                    modifier = Modifier
                        .height(16.dp)
                )
                // The tip's own 24dp plus the column's 16dp insets it 40dp per side, so it wraps
                // narrower than the title above it.
                Text(
                    text = stringResource(StringKey.AgentChatViewMicrophoneAccessTip),
                    modifier = Modifier
                        .padding(horizontal = 24.dp),
                    color = Color(0xFF595856),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                )
                // The 58dp gap separates the explanatory text from the action button.
                Spacer(
                    modifier = Modifier
                        .height(58.dp)
                )
                // The button has a fixed 382dp width and 49dp height rather than filling the
                // column, so its size does not follow the column's width.
                PrimaryButton(
                    text = stringResource(StringKey.AgentChatViewOpenSettings),
                    onClick = onOpenSettings,
                    modifier = Modifier
                        .width(382.dp)
                        .height(49.dp)
                )
            }
        }
    }
}
