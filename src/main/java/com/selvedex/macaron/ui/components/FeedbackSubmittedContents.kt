/*
 * Shows the confirmation screen after feedback is sent: an 80dp icon, a title and a thank-you
 * message, stacked and centred both ways inside 24dp padding. It takes no state or callbacks and
 * only renders.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

@Composable
fun FeedbackSubmittedContent(modifier: Modifier) {
    // Arrangement.Center centres the whole stack vertically, so the fixed 20dp spacers set the
    // gaps between items, not their distance from the top.
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 成功提交图片
        TemplateComponents.showVectorIcon(
            R.drawable.feedback_submitted,
            stringResource(StringKey.FeedbackPageFeedbackSubmitted),
            Modifier.size(80.dp)
        )

        // The icon above uses the same string as the title below as its content description.
        Spacer(modifier = Modifier.height(20.dp))

        // 成功提交标题
        Text(
            text = stringResource(StringKey.FeedbackPageFeedbackSubmitted),
            fontSize = 20.sp,
            color = Color(0xFF2A2A29),
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center
        )

        // The message below is capped at 308dp wide and centre-aligned with a 20sp line height, so
        // long translations wrap into a centred block instead of spanning the screen.
        Spacer(modifier = Modifier.height(20.dp))

        // 感谢文本
        Text(
            text = stringResource(StringKey.FeedbackPageFeedbackThankYou1),
            modifier = Modifier.width(308.dp),
            color = Color(0xFF595856),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    }
}
