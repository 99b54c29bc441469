/*
 * Draws one chat row in Compose. ChatMessageItem lays out an avatar, or an equal-size spacer,
 * beside a column that holds an optional name row and a text bubble. ChatAvatar chooses between an
 * asset icon and a remote image. MeBubble draws a small themed label placed before the nickname on
 * the user's own Macaron messages. Theme values come from ThemeManager.shared at render time, not
 * from parameters.
 */
package app.chat.segments

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppFontFamily
import chat.message.MessageListItem
import chat.message.TextContent
import com.selvedex.macaron.im.model.GroupChatMessageType
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.managers.ThemeManager
import com.selvedex.macaron.ui.components.TemplateComponents

/**
 * Every branch fills the given modifier's bounds and clips to a circle. The Macaron flag is
 * checked before avatarUrl, so a Macaron sender never shows a remote avatar. Without the flag, a
 * null or empty URL falls through to the default asset icon.
 */
@Composable
fun ChatAvatar(
    modifier: Modifier,
    avatarUrl: String?,
    chatProtocolId: String?,
    isChatMacaronTemplate: Boolean
) {
    Box(
        modifier = modifier
    ) {
        // 如果是Macaron模板,显示agent头像
        if (isChatMacaronTemplate) {
            // The asset name is built from the id, for example id "blue" gives "chat_blue.png" in
            // the images folder. A null or empty id uses the theme's icon name instead.
            val iconName = if (!chatProtocolId.isNullOrEmpty()) {
                "chat_$chatProtocolId.png"
            } else {
                ThemeManager.shared.chatMacaronIconName()
            }

            // Macaron icons use ContentScale.None, so they are drawn unscaled inside the circle
            // clip, unlike the Crop used by the other two branches.
            TemplateComponents.showAssetIcon(
                iconName,
                "images",
                "Macaron Avatar",
                Modifier.fillMaxSize().clip(CircleShape),
                ContentScale.None,
                null,
                false
            )
        } else if (!avatarUrl.isNullOrEmpty()) {
            TemplateComponents.showRemoteImage(
                avatarUrl,
                null,
                Modifier.fillMaxSize().clip(CircleShape),
                ContentScale.Crop,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                false
            )
        } else {
            // 如果没有头像URL,显示默认图标
            TemplateComponents.showAssetIcon(
                "default_empty_avatar.png",
                "images",
                "Default Avatar",
                Modifier.fillMaxSize().clip(CircleShape),
                ContentScale.Crop,
                null,
                false
            )
        }
    }
}

/**
 * Reads the label text and the theme's bubble color on each composition. The pill is at least 25
 * dp wide and 14 dp high, and its 7 dp corners make the ends fully round.
 */
@Composable
fun MeBubble() {
    val me = stringResource(StringKey.GroupChatPageMe)
    val bubbleColor = ThemeManager.shared.bubbleColor()
    // Theme color is a hex string; an unparsable value falls back to the default pink
    val parsedColor = try {
        // The hex digits after an optional leading # are parsed and ORed with full alpha, so
        // "#4A90E2" becomes 0xFF4A90E2. An eight-digit value keeps its color bits, but its alpha
        // is forced to opaque.
        Color(bubbleColor.removePrefix("#").toLong(16) or 0xFF000000)
    } catch (e: Exception) {
        null
    }
    val backgroundColor = parsedColor ?: Color(0xFFFF6B9D)
    Box(
        modifier = Modifier.widthIn(min = 25.dp)
            .height(14.dp)
            .background(backgroundColor, RoundedCornerShape(7.dp))
            .padding(horizontal = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = me,
            color = Color.White,
            fontSize = 10.sp,
            fontFamily = AppFontFamily,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Only TextContent items produce a bubble. Other content still gets the avatar slot and the
 * optional name row.
 */
@Composable
fun ChatMessageItem(
    item: MessageListItem,
    onLinkClick: (String) -> Unit
) {

    // Caps the name and bubble column at three quarters of the screen width, for example 300 dp on
    // a 400 dp wide screen.
    val maxItemWidth = LocalConfiguration.current.screenWidthDp.dp * 0.75f

    // Bottom alignment keeps the avatar level with the bottom of the bubble column rather than
    // with the name row.
    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(start = 16.dp, end = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Bottom
    ) {
        // 发送者信息
        val senderInfo = item.senderInfo
        val messageType = item.type
        // The avatar and the spacer are both 36 dp, so bubbles from senders with and without
        // sender info start at the same horizontal position.
        if (senderInfo != null) {
            ChatAvatar(
                modifier = Modifier.size(36.dp),
                avatarUrl = senderInfo.avatar,
                chatProtocolId = senderInfo.macaronColor,
                isChatMacaronTemplate = senderInfo.isMacaron
            )
        } else {
            // If no sender info, still apply the same spacing but empty
            Spacer(modifier = Modifier.size(36.dp))
        }

        Column(
            modifier = Modifier.widthIn(max = maxItemWidth),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Macaron messages show the name row only when a name is present
            val showName = if (messageType == GroupChatMessageType.MACARON_MESSAGE ||
                messageType == GroupChatMessageType.MY_MACARON_MESSAGE
            ) {
                !senderInfo?.nickname.isNullOrEmpty()
            } else {
                true
            }

            // For every message type, the name row needs sender info and a non-empty nickname. A
            // message without a nickname shows only the bubble.
            if (senderInfo != null && !senderInfo.nickname.isNullOrEmpty() && showName) {
                Row(
                    modifier = Modifier.padding(start = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The Me label is placed before the nickname and appears only on
                    // MY_MACARON_MESSAGE rows.
                    if (messageType == GroupChatMessageType.MY_MACARON_MESSAGE) {
                        MeBubble()
                    }
                    Text(
                        text = senderInfo.nickname,
                        color = Color(0xFF595957),
                        fontSize = 12.sp,
                        fontFamily = AppFontFamily,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }

            val content = item.content
            if (content is TextContent) {
                // The bubble gets the same width cap and wraps to its content, aligned to the
                // start, so short messages stay narrow.
                MessageBubbles.MessageBubble(
                    content.blocks,
                    false,
                    Modifier.widthIn(max = maxItemWidth).wrapContentWidth(Alignment.Start),
                    onLinkClick = onLinkClick
                )
            }
        }
    }
}
