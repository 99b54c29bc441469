/*
 * Draws a conversation's round avatar with Coil's AsyncImage, chosen by the kind of avatar source:
 * one cropped image, a column of image rows, or, for any other source, an empty grey circle. All
 * three cases share one modifier for size, clip and background.
 */
package conversation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import chat.message.ChatConversationItem
import chat.message.MultipleUrls
import chat.message.SingleUrl
import coil.compose.AsyncImage

object ConversationAvatars {
    /**
     * The conversation's avatar, 48 dp round: one image (Macaron, or a group with its own avatar), or
     * up to four member avatars in a 2 x 2 grid.
     */
    @Composable
    fun ConversationAvatar(item: ChatConversationItem) {
        // The grey fill shows wherever no image is drawn, such as while a load is running or after
        // it fails.
        val avatarModifier = Modifier.size(48.dp).clip(CircleShape).background(Color(0xFFE9E7E2))
        when (val source = item.avatarSource) {
            is SingleUrl -> AsyncImage(
                model = source.url,
                contentDescription = item.displayName,
                modifier = avatarModifier,
                contentScale = ContentScale.Crop
            )
            is MultipleUrls -> Column(avatarModifier) {
                // For example, three URLs make rows [a, b] and [c]; the lone third image carries
                // the row's only weight, so it spans the full width. An empty list leaves just the
                // grey circle.
                source.urls.take(4).chunked(2).forEach { rowUrls ->
                    Row(Modifier.weight(1f).fillMaxWidth()) {
                        rowUrls.forEach { url ->
                            AsyncImage(
                                model = url,
                                contentDescription = null,
                                modifier = Modifier.weight(1f).fillMaxSize(),
                                contentScale = ContentScale.Crop
                            )
                        }
                    }
                }
            }
            else -> Box(avatarModifier)
        }
    }
}
