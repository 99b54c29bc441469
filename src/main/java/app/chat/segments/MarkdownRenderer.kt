/*
 * Parses a Markdown string with flexmark and walks its top-level blocks, drawing headings as bold
 * text and paragraphs as one annotated Text. In that Text, each link becomes an inline placeholder
 * filled by linkRow, a small clickable capsule. Each placeholder's width comes from measuring the
 * link text with the same style linkRow uses, so the two styles must change together. plainText
 * flattens a node's direct Text children for both headings and links.
 */
package app.chat.segments

import app.theme.AppFontFamily

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selvedex.macaron.ui.components.TemplateComponents

import com.vladsch.flexmark.ast.Heading
import com.vladsch.flexmark.ast.Link
import com.vladsch.flexmark.ast.Paragraph
import com.vladsch.flexmark.ast.Text as TextNode
import com.vladsch.flexmark.parser.Parser
import com.vladsch.flexmark.util.ast.Node

import com.vladsch.flexmark.ast.SoftLineBreak

/**
 * Markdown 渲染工具
 * 负责内联 Markdown 解析渲染、链接行样式
 */
object MarkdownRenderer {

    /** 单条链接行（浅灰圆角胶囊样式 + Link 图标） */
    @Composable
    fun linkRow(text: String, url: String, onClick: (String) -> Unit) {
        // The 18dp capsule plus 3dp above and below comes to 24dp, which matches the 24.sp
        // placeholder height in paragraphWithLinks at font scale 1.
        Box(
            modifier = Modifier.padding(vertical = 3.dp),
            contentAlignment = Alignment.Center,
        ) {
            // 圆角背景容器
            Row(
                modifier = Modifier
                    .height(18.dp)
                    .clip(RoundedCornerShape(9.dp))
                    .background(Color(0x0D000000))
                    .clickable { onClick(url) }
                    .padding(start = 6.dp, end = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Link 图标
                TemplateComponents.showAssetIcon("LinkIcon.svg", "images", "Link", Modifier
                    .size(12.dp), tint = Color(0xFF595856))

                // Weight, family, size and letter spacing here must match measureStyle in
                // paragraphWithLinks; otherwise the measured placeholder width no longer fits this
                // text. Color does not affect width.
                Text(
                    text,
                    style = TextStyle(
                        color = Color(0xFF595856),
                        fontWeight = FontWeight(400),
                        fontFamily = AppFontFamily,
                        fontSize = 10.sp, letterSpacing = 0.1.sp
                    )
                )
            }
        }
    }

    /** Markdown 正文（标题/段落/内联链接） */
    @Composable
    fun markdownBody(markdown: String, lightBg: Boolean, onClick: (String) -> Unit) {
        // A default builder with no extensions, so only core CommonMark syntax turns into nodes.
        val parser = Parser.builder().build()
        val document = parser.parse(markdown)

        // With lightBg true, both colors are white; otherwise both are 0xFF2A2A29. linkColor also
        // serves as the whole paragraph's text color.
        val linkColor = if (lightBg) Color.White else Color(0xFF2A2A29)
        val headingColor = if (lightBg) Color.White else Color(0xFF2A2A29)

        // Puts 4dp between consecutive rendered blocks.
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // Only direct children of the document are visited; blocks that are neither Heading
            // nor Paragraph, and anything nested in them, fall through the when and render
            // nothing.
            var node: Node? = document.firstChild
            while (node != null) {
                when (node) {
                    is Heading -> {
                        // The trailing "\n" adds one blank 16sp line below the heading. Inline
                        // formatting inside the heading is lost because plainText keeps only
                        // direct Text children.
                        Text( plainText(node) + "\n",
                            modifier = Modifier.fillMaxWidth(),
                            style = TextStyle(
                                color = headingColor,
                                fontWeight = FontWeight.Bold, fontSize = 16.sp,
                                fontFamily = AppFontFamily,
                                lineHeight = 16.sp
                            )
                        )
                    }
                    is Paragraph -> {
                        paragraphWithLinks(node, linkColor, onClick)
                    }
                }
                node = node.next
            }
        }
    }

    /**
     * Builds one AnnotatedString per paragraph and pairs each link placeholder id with an
     * InlineTextContent of the same id.
     */
    @Composable
    fun paragraphWithLinks(p: Paragraph, linkColor: Color, onClick: (String) -> Unit) {
        // Remembered across recompositions so the measurer and its cache are reused.
        val textMeasurer = rememberTextMeasurer()
        val density = LocalDensity.current

        // (占位 id, 链接文字, 链接地址)
        val linkInfos = mutableListOf<Triple<String, String, String>>()
        // Gives each link an id unique within this paragraph (link_0, link_1, …), which is enough
        // because each paragraph's inline map belongs to its own Text.
        var linkIdx = 0

        // Only direct Text, Link and SoftLineBreak children are kept. Text inside any other inline node,
        // such as emphasis, is dropped.
        val annotated = buildAnnotatedString {
            var child: Node? = p.firstChild
            while (child != null) {
                when (child) {
                    is TextNode -> append(child.chars.toString())
                    is Link -> {
                        // Link text comes from plainText, so for [**x**](u) the text is empty: the
                        // Text node sits under the emphasis, not directly under the Link.
                        val linkText = plainText(child)
                        val linkUrl = child.url.toString()
                        val annotationId = "link_$linkIdx"
                        // "[$linkText]", passed to appendInlineContent, is the placeholder's
                        // alternate text; what is drawn comes from the inlineContent entry with
                        // the same id.
                        linkInfos.add(Triple(annotationId, linkText, linkUrl))
                        linkIdx++
                        appendInlineContent(annotationId, "[$linkText]")
                    }
                    is SoftLineBreak -> append("\n")
                }
                child = child.next
            }
        }

        // 每个链接以内联占位渲染为 linkRow，宽度按文字实测宽度计算
        val inlineContent = buildMap {
            // One placeholder entry per collected link, in source order.
            for ((annotationId, text, url) in linkInfos) {
                val measureStyle = TextStyle(
                    fontWeight = FontWeight(400),
                    fontFamily = AppFontFamily,
                    fontSize = 10.sp,
                    letterSpacing = 0.1.sp
                )
                // Width in pixels of the link text at its rendered style.
                val textWidth = textMeasurer.measure(text, measureStyle).size.width.toFloat()
                // 左内边距 6 + 图标 12 + 间距 4 + 文字 + 右内边距 6
                val widthPx = density.run {
                    // Each dp.toPx multiplies by density. At density 2 with 60px of text: 12 + 24
                    // + 8 + 60 + 12 = 116px.
                    6.dp.toPx() + 12.dp.toPx() + 4.dp.toPx() + textWidth + 6.dp.toPx()
                }
                // Placeholder sizes are in sp, and sp converts to px by density × fontScale, so
                // dividing cancels that. At density 2 and fontScale 1, 116px becomes 58.sp; at
                // fontScale 1.3 it becomes about 44.6.sp, which still renders back to 116px.
                val placeholder = Placeholder(
                    width = (widthPx / (density.density * density.fontScale)).sp,
                    height = 24.sp,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.Center
                )
                // Compose lays out this content inside the placeholder's box; the lambda's string
                // argument (the alternate text) is unused.
                put(annotationId, InlineTextContent(placeholder) {
                    linkRow(text, url, onClick)
                })
            }
        }

        // lineHeight 24sp equals the placeholder height, so a line holding a link capsule is no
        // taller than a plain line.
        Text(
            annotated, modifier = Modifier.fillMaxWidth(),
            inlineContent = inlineContent,
            style = TextStyle(
                color = linkColor,
                fontWeight = FontWeight(400),
                fontFamily = AppFontFamily,
                fontSize = 16.sp,
                lineHeight = (16 * 1.5).sp
            )
        )
    }

    // ───────── Markdown AST 辅助 ─────────

    fun plainText(node: Node): String {
        // Appends only direct Text children; text under emphasis, code or nested links is skipped,
        // and a node with no such children gives "".
        val sb = StringBuilder()
        var c: Node? = node.firstChild
        while (c != null) {
            when (c) {
                is TextNode -> sb.append(c.chars.toString())
            }
            c = c.next
        }
        return sb.toString()
    }
}
