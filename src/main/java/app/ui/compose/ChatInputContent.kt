/*
 * Renders a string in one of several fixed layouts chosen by an integer format code. The layouts
 * are a small padded label, a spinner with a caption, a centered red message, a send icon, plain
 * text, text with an arrow, and a default multi-line bubble. The function keeps no state, so the
 * caller chooses the format on each recomposition.
 */
package app.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.R
import com.selvedex.macaron.ui.components.showResourceIcon
import app.theme.appFontFamily

/**
 * 根据 format 渲染不同样式的内容
 */
@Composable
fun ChatInputContent(text: String, format: Int) {
    // Only 0 through 6 have their own branches. Any other value, including negatives, falls to the
    // last branch, which turns literal backslash-n pairs into real line breaks, so "a\nb" shows on
    // two lines.
    when (format) {
        0 -> {
            // 格式 0: 带内边距的 12sp 文本
            Text(
                text = text,
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                color = Color.e,
                fontSize = 12.sp,
                fontWeight = FontWeight.f,
                fontFamily = appFontFamily
            )
        }

        // The 32dp padding surrounds the whole spinner-and-caption column, not each child.
        1 -> {
            // 格式 1: 加载指示器 + 文本
            Column(
                modifier = Modifier.padding(32.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // No progress value is passed, so the spinner runs indeterminately.
                CircularProgressIndicator(
                    modifier = Modifier.size(48.dp),
                    color = Color.e
                )
                // Leaves a 16dp gap between the spinner and its caption.
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = text,
                    color = Color.e,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.f,
                    fontFamily = appFontFamily
                )
            }
        }

        // The Box has no size modifier, so it wraps the text; the center alignment only shows when
        // the parent forces a larger minimum size.
        2 -> {
            // 格式 2: 居中的红色文本
            Box(
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = text,
                    color = Color(0xFFF83B3B),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.f,
                    fontFamily = appFontFamily
                )
            }
        }

        // Here the text is never shown; it only sets the icon's opacity. "  " is blank and gives
        // alpha 0.5, while "hi" gives 1.0. The copy replaces whatever alpha Color.b had.
        3 -> {
            // 格式 3: 发送图标，文本为空白时半透明
            showResourceIcon(
                resId = R.drawable.send_icon,
                contentDescription = "Send",
                modifier = Modifier.size(24.dp),
                tint = Color.b.copy(alpha = if (text.isNotBlank()) 1.0f else 0.5f),
                autoMirrored = false
            )
        }

        // Both codes render with theme defaults, with no padding, color or font family set here.
        4, 5 -> {
            // 格式 4、5: 默认样式文本
            Text(text = text)
        }

        6 -> {
            // 格式 6: 文本 + 箭头图标
            Row(
                modifier = Modifier.padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // No fontFamily is set in this branch, so it uses the inherited default rather
                // than appFontFamily.
                Text(
                    text = text,
                    color = Color(0xFF2A2A29),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.e
                )
                // The null content description marks the arrow as decorative for accessibility,
                // and no tint is passed.
                showResourceIcon(
                    resId = R.drawable.ic_chat_input_intent_arrow,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    autoMirrored = false
                )
            }
        }

        else -> {
            // 其他格式: 将字面量 "\n" 转为换行后显示
            Text(
                text = text.replace("\\n", "\n"),
                modifier = Modifier.padding(
                    start = 10.dp,
                    top = 9.dp,
                    end = 10.dp,
                    bottom = 9.dp
                ),
                style = TextStyle(
                    color = Color(0xFF2A2A29),
                    fontSize = 16.sp,
                    fontFamily = appFontFamily,
                    letterSpacing = 0.48.sp,
                    lineHeight = 24.sp
                )
            )
        }
    }
}
