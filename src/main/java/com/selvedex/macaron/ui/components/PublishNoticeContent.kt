/*
 * Renders a rounded, translucent yellow notice saying the public version is an old one, with a
 * small white button on its right that calls the click handler given at construction. The class
 * holds only that handler and is invoked as a composable, taking an AnimatedVisibilityScope so it
 * can be called where an animated visibility content block is expected.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

class PublishNoticeContent(
    private val onClick: () -> Unit
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope
    ) {
        // Order matters: the 16 dp top padding sits outside the background, while the 12 dp
        // padding applied after it sits inside the tinted area around the row.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
                .background(
                    color = Color(0xFFFFC300).copy(alpha = 0.2f),
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(12.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1 gives the text all the width left after the fixed 82 dp button.
                Text(
                    text = stringResource(StringKey.PublishToCommunityViewThePublicVersionIsAnOldOne),
                    modifier = Modifier.weight(1f),
                    color = Color(0xFF595856),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
                // A 14.5 dp corner radius is half the 29 dp height, which gives a fully rounded
                // pill, and zero content padding removes the default inner spacing.
                Button(
                    onClick = onClick,
                    modifier = Modifier
                        .width(82.dp)
                        .height(29.dp),
                    shape = RoundedCornerShape(14.5.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.White,
                        contentColor = Color(0xFF595856)
                    ),
                    contentPadding = PaddingValues(0.dp)
                ) {
                }
            }
        }
    }
}
