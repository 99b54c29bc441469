/*
 * Draws chat bubbles. MessageBubble chooses the bubble and text colors from the sender side and
 * the theme, then hands the blocks to BubbleContent. BubbleContent calls back into renderSegments
 * for each inline block. renderSegments joins text and mention parts into a single annotated
 * string, so each inline block becomes one Text.
 */
package app.chat.segments

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.managers.ThemeManager
import chat.message.MessageInline
import chat.message.MentionMacaron
import chat.message.MentionUser
import chat.message.MessageBlock
import chat.message.Text
import app.theme.AppFontFamily

object MessageBubbles {

    @Composable
    fun renderSegments(segments: List<MessageInline>, color: Color, @Suppress("unused") fromUser: Boolean) {
        // Parts are appended in list order into one string. An empty list gives an empty Text.
        val annotated = buildAnnotatedString {
            for (segment in segments) {
                when (segment) {
                    is Text -> {
                        withStyle(SpanStyle(color = color)) {
                            append(segment.text)
                        }
                    }
                    is MentionUser -> {
                        withStyle(SpanStyle(color = color, fontWeight = FontWeight.Bold)) {
                            // Both mention types render the same way, as bold text in the given
                            // color with an @ before the nickname.
                            append("@${segment.nickname}")
                        }
                    }
                    is MentionMacaron -> {
                        withStyle(SpanStyle(color = color, fontWeight = FontWeight.Bold)) {
                            append("@${segment.nickname}")
                        }
                    }
                }
            }
        }
        // Size, font and line height are set here for all inline text. Only color and weight vary
        // per part.
        androidx.compose.material3.Text(
            text = annotated,
            fontSize = 16.sp,
            fontFamily = AppFontFamily,
            lineHeight = 24.sp
        )
    }

    @Composable
    fun MessageBubble(
        segments: List<MessageBlock>,
        isUser: Boolean,
        modifier: Modifier,
        onLinkClick: (String) -> Unit = { }
    ) {
        val backgroundColor: Color
        val textColor: Color

        // User bubbles take their color from the theme and use white text. Other bubbles get a
        // light translucent black background and a fixed dark text color.
        if (isUser) {
            // Use theme-aware bubble color for user messages
            val bubbleColorHex = ThemeManager.shared.bubbleColor()
            val parsedBubbleColor = try {
                val hex = bubbleColorHex.removePrefix("#")
                val value = hex.toLong(16)
                // Setting the top byte forces full opacity. "#336699" parses to 0x336699 and
                // becomes 0xFF336699, and an eight-digit "#80336699" also ends up as 0xFF336699,
                // because its own alpha is overwritten.
                val withAlpha = 0xFF000000L or value
                Color(withAlpha)
            } catch (e: Exception) {
                null
            }
            // A string that is not valid hex throws in toLong, which the catch turns into null,
            // and this fixed color is used instead.
            backgroundColor = parsedBubbleColor ?: Color(0xFFFDDFD7)
            textColor = Color.White
        } else {
            backgroundColor = Color.Black.copy(alpha = 0.03f)
            textColor = Color(0xFF2A2A29)
        }

        // The bubble is built and composed at once in the caller's composition, with flags 0.
        BubbleContent(modifier, backgroundColor, segments, textColor, isUser, onLinkClick).invoke(currentComposer, 0)
    }
}
