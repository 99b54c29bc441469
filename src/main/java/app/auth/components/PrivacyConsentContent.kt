/*
 * Renders a centred white consent card with a localized title, a paragraph whose two bracketed
 * document titles are tappable links, a styled list of data-collection notes, and two full-width
 * buttons. A tap on a link is resolved through the string annotations attached to the paragraph
 * and passed to onLinkClick with that annotation's tag and value. The gradient pill calls onAgree
 * and the grey button calls onContinue. The composable keeps no state of its own, so the caller
 * decides what each callback does.
 */
package app.auth.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.shape.RoundedCornerShape
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

/**
 * onLinkClick receives (tag, item), which here is either ("TERMS", "terms_clicked") or ("PRIVACY",
 * "privacy_clicked").
 */
@Composable
fun PrivacyConsentContent(
    onLinkClick: (String, String) -> Unit,
    onAgree: () -> Unit,
    onContinue: () -> Unit
) {
    val title = stringResource(StringKey.AuthPageUserPrivacyPolicy)
    // termsText and privacyText must appear verbatim inside paragraph. If one is edited without
    // the other, indexOf returns -1 and that link is silently left unstyled and not clickable.
    val paragraph = "请您充分阅读并理解《用户服务协议》及《用户隐私政策》。"
    val termsText = "用户服务协议"
    val privacyText = "用户隐私政策"

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 45.dp),
        contentAlignment = Alignment.Center
    ) {
        // background is applied before padding, so the 24dp inset falls inside the white rounded
        // card rather than around it. widthIn caps the card at 340dp on wide screens, while the
        // outer 45dp padding keeps it off the edges of narrow ones.
        Column(
            modifier = Modifier
                .widthIn(max = 340.dp)
                .background(Color.White, RoundedCornerShape(24.dp))
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                color = Color(0xFF000000),
                fontSize = 20.sp,
                fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(16.dp))

            val annotatedTerms = buildAnnotatedString {
                append(paragraph)

                // Apply hyperlink styling to 《用户服务协议》 (including brackets)
                val termsStart = paragraph.indexOf(termsText)
                if (termsStart != -1) {
                    // The span is widened by one character on each side to take in the brackets,
                    // which assumes a bracket sits directly before and after the match. In
                    // paragraph the title starts at index 10 with length 6, giving start 9 and
                    // exclusive end 17, so indices 9 to 16 are covered.
                    val actualTermsStart = termsStart - 1
                    val actualTermsEnd = termsStart + termsText.length + 1
                    addStringAnnotation(
                        tag = "TERMS",
                        annotation = "terms_clicked",
                        start = actualTermsStart,
                        end = actualTermsEnd
                    )
                    // The annotation drives click handling and the style only changes the look.
                    // Both use the same range, so the visible link matches the tappable area.
                    addStyle(
                        style = SpanStyle(
                            color = Color(0xFF161615),
                            fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
                            textDecoration = TextDecoration.Underline
                        ),
                        start = actualTermsStart,
                        end = actualTermsEnd
                    )
                }

                // Apply hyperlink styling to 《用户隐私政策》 (including brackets)
                val privacyStart = paragraph.indexOf(privacyText)
                if (privacyStart != -1) {
                    // This is the same widening: the match is at index 19, so the span runs from
                    // 18 to exclusive end 26, and the closing bracket at index 25 is included.
                    val actualPrivacyStart = privacyStart - 1
                    val actualPrivacyEnd = privacyStart + privacyText.length + 1
                    addStringAnnotation(
                        tag = "PRIVACY",
                        annotation = "privacy_clicked",
                        start = actualPrivacyStart,
                        end = actualPrivacyEnd
                    )
                    addStyle(
                        style = SpanStyle(
                            color = Color(0xFF161615),
                            fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
                            textDecoration = TextDecoration.Underline
                        ),
                        start = actualPrivacyStart,
                        end = actualPrivacyEnd
                    )
                }
            }

            ClickableText(
                text = annotatedTerms,
                style = LocalTextStyle.current.copy(
                    color = Color(0xFF333333),
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                ),
                onClick = { offset ->
                    annotatedTerms.getStringAnnotations(start = offset, end = offset)
                        .firstOrNull()
                        ?.let {
                            onLinkClick(it.tag, it.item)
                        }
                }
            )

            Spacer(modifier = Modifier.height(12.dp))

            // Bullet list
            val bullet = buildAnnotatedString {
                // Each item pairs a grey lead-in with a bold, darker statement. The colours come
                // only from these spans, because the Text that shows them sets no color.
                withStyle(SpanStyle(color = Color(0xFF595856))) {
                    append("1、请您在浏览使用时，")
                }
                withStyle(SpanStyle(color = Color(0xFF161615), fontWeight = FontWeight.Bold)) {
                    append("我们会收集您的设备信息、操作日志等用户平台安全风控，并申请存储权限用于下载及缓存")
                }
                // Explicit newlines keep each item on its own line. The closing line carries no
                // number.
                append("\n")

                withStyle(SpanStyle(color = Color(0xFF595856))) {
                    append("2、在您使用上传、语音等服务时，")
                }
                withStyle(SpanStyle(color = Color(0xFF161615), fontWeight = FontWeight.Bold)) {
                    append("我们需要获取您设备麦克风、相册、存储空间等权限，但该等权限需要经您明示授权才会为实现功能或服务使用。")
                }
                append("\n")

                withStyle(SpanStyle(color = Color(0xFF595856))) {
                    append("您可以在相关页面访问、修改、删除您的个人信息或管理您的授权。")
                }
            }
            Text(
                text = bullet,
                modifier = Modifier.fillMaxWidth(),
                fontSize = 13.sp,
                lineHeight = 18.sp
            )

            Spacer(modifier = Modifier.height(24.dp))

            // Styled Button (43dp gradient pill)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(43.dp)
                    .clip(RoundedCornerShape(24.dp))
                    .background(
                        Brush.horizontalGradient(
                            listOf(Color(0xFFFFC300), Color(0xFFFF5A70), Color(0xFFF63B3B))
                        )
                    )
                    .clickable(onClick = onAgree),
                contentAlignment = Alignment.Center
            ) {
                // This label sits on the pill above, which is a clickable Box rather than a Button
                // so it can paint a three-stop horizontal gradient. clip comes before background
                // and clickable, so both the gradient and the press indication follow the 24dp
                // rounded shape.
                Text(
                    text = stringResource(StringKey.AuthPageAgreeAndContinue),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }

            Spacer(modifier = Modifier.height(12.dp))

            // The secondary action is a Material Button with flat grey colours, matched to the
            // pill's 43dp height and 24dp corner radius so the two read as a pair.
            Button(
                onClick = onContinue,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(43.dp),
                shape = RoundedCornerShape(24.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFFF5F5F5),
                    contentColor = Color(0xFF666666)
                )
            ) {
                // The label for this button is supplied by DisagreeButtonContent rather than a
                // string resource inline.
                DisagreeButtonContent()
            }
        }
    }
}
