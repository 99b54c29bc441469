/*
 * Shows a shaded panel with a share link, a password and a copy button, reading the text from
 * caller-owned MutableState values and sending clicks to onCopyClick. The link and password are
 * read from linkState.value and passwordState.value while composing, so a write to either state,
 * such as the one ToggleShareContinuation makes, recomposes the panel with the new text. The panel
 * keeps no state of its own, and copying is left entirely to the callback.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

/**
 * 分享链接内容
 */
@Composable
fun ShareLinkContent(
    onCopyClick: () -> Unit,
    linkState: MutableState<String>,
    passwordState: MutableState<String>,
) {
    // The outer column spans the full width and adds 16dp of space above the panel.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
    ) {
        // The background comes before the padding, so the light fill and rounded corners also
        // cover the 12dp inner inset. The Int passed to RoundedCornerShape is a percentage of the
        // shorter side, so a taller panel gets larger corners.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFF7F6F4), RoundedCornerShape(10))
                .padding(12.dp),
        ) {
            // Stacks the link, the password row and the button vertically inside the panel.
            Column {
                // 链接（不换行空格让标签与链接保持在一起）
                Text(
                    text = stringResource(StringKey.MyDaldeNixViewLink) + "\u00a0" + linkState.value,
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        color = Color(0xFF595856),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 20.sp,
                        lineBreak = LineBreak.Paragraph,
                    ),
                )

                // Separates the link text from the password row.
                Spacer(modifier = Modifier.height(8.dp))

                // 密码
                Row(modifier = Modifier.fillMaxWidth()) {
                    // The label and the value both align by baseline, so they share one text line.
                    // The label keeps its own width.
                    Text(
                        text = stringResource(StringKey.MyDaldeNixViewPassword),
                        modifier = Modifier.alignByBaseline(),
                        color = Color(0xFF595856),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 20.sp,
                    )
                    // weight(1f) gives the value the rest of the row, so a long password wraps
                    // inside the row and does not crowd out the label. An empty password shows
                    // only one space after the label.
                    Text(
                        text = " " + passwordState.value,
                        modifier = Modifier
                            .weight(1f)
                            .alignByBaseline(),
                        color = Color(0xFF595856),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 20.sp,
                        softWrap = true,
                    )
                }

                // Leaves a larger gap above the button than between the text lines.
                Spacer(modifier = Modifier.height(16.dp))

                // cornerRadius 21 is half of the 42dp button height.
                ActionButton(
                    text = stringResource(StringKey.MyDaldeNixViewCopyLinkAndPassword),
                    onClick = onCopyClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(42.dp),
                    fontSize = 16.sp,
                    cornerRadius = 21,
                )
            }
        }
    }
}
