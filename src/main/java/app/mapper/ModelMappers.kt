/*
 * Converts network and chat models into the UI's item types and holds small stateless helpers for
 * images, sizes and text decryption. The three list mappers and toProjectItem build AppItemData
 * the same way. Status comes from parseProjectStatus, an empty icon becomes a null image URL, and
 * the color is a hex string with a fixed fallback. They differ only in where page and isFromShare
 * come from. toChatMessageItems flattens grouped chat messages and inserts time-separator items
 * between groups that are far apart in time.
 */
package app.mapper

import chat.message.GroupChatMessage
import chat.message.MessageListItem
import chat.message.SystemSender
import android.util.Base64
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.unit.IntSize
import coil.size.Dimension
import coil.size.Scale
import com.selvedex.macaron.im.database.entity.MessageStatus
import com.selvedex.macaron.im.model.GroupChatMessageType
import com.selvedex.macaron.shared.models.AppItemData
import com.selvedex.macaron.shared.models.ProjectStatus
import com.selvedex.macaron.shared.network.models.GetProjectListSelfReplyProjectInfo
import com.selvedex.macaron.shared.network.models.GetProjectReply
import com.selvedex.macaron.shared.network.models.GetSharedProjectListSelfReplyProjectInfo
import com.selvedex.macaron.shared.network.models.GetUserProjectAccessListReplyProjectInfo
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.math.abs

object ModelMappers {

    /**
     * Wraps an ImageBitmap in a painter that draws the whole bitmap with the requested filter
     * quality.
     */
    fun createImageRequest(
        image: ImageBitmap,
        priority: FilterQuality,
    ): BitmapPainter {
        val bitmap = image.asAndroidBitmap()
        // The bitmap's width and height travel together as one packed value, the painter's source
        // size.
        val intSize = IntSize(bitmap.width, bitmap.height)
        // srcSize covers the full bitmap, so no cropping happens. The painter draws the whole
        // image.
        return BitmapPainter(image, srcSize = intSize, filterQuality = priority)
    }

    /**
     * The bounds are tested min first. If min is greater than max, a low value returns min: value
     * 5, min 10, max 3 gives 10.
     */
    fun clamp(
        value: Int,
        min: Int,
        max: Int,
    ): Int = when {
        value < min -> min
        value > max -> max
        else -> value
    }

    /**
     * 将字符串转换为 ProjectStatus 枚举
     * @param status API 返回的状态字符串
     * @return 对应的 ProjectStatus 枚举值
     */
    fun parseProjectStatus(status: String): ProjectStatus {
        // Matching is case-insensitive, so "PAUSED" maps to PAUSED. Any unknown or empty string
        // maps to NORMAL rather than failing.
        return when (status.lowercase()) {
            "normal" -> ProjectStatus.NORMAL
            "paused" -> ProjectStatus.PAUSED
            "connecting" -> ProjectStatus.CONNECTING
            "processing" -> ProjectStatus.PROCESSING
            "disconnect" -> ProjectStatus.DISCONNECT
            "create-failed" -> ProjectStatus.CREATE_FAILED
            "modify-failed" -> ProjectStatus.MODIFY_FAILED
            else -> ProjectStatus.NORMAL  // 默认为正常状态
        }
    }

    /**
     * Builds the user's own project items. Every item gets page set to conversationListId and
     * isFromShare false.
     */
    fun toProjectItems(conversationListId: Int, projects: List<GetProjectListSelfReplyProjectInfo>): ArrayList<AppItemData> {
        return projects.map { item ->
            AppItemData(
                id = (item.projectId),
                title = item.projectName,
                imageURL = item.icon.ifEmpty { null },
                status = parseProjectStatus(item.displayStatus),
                isPinned = item.isPinned,
                color = item.iconRgb?.let {
                    // Each channel is widened to Long and clamped to 0..255 before formatting. For
                    // example, r=300, g=-5, b=16 gives "#FF0010". A null iconRgb yields "#ABAAA6".
                    val r = it.r.toLong().coerceIn(0L, 255L).toInt()
                    val g = it.g.toLong().coerceIn(0L, 255L).toInt()
                    val b = it.b.toLong().coerceIn(0L, 255L).toInt()
                    "#%02X%02X%02X".format(r, g, b)
                } ?: "#ABAAA6",
                creatingTimestampAt = item.creatingTimestampAt,
                expectedFinishedTimestampAt = item.expectedFinishedTimestampAt,
                page = conversationListId,
                isFromShare = false,
            )
        } as java.util.ArrayList<com.selvedex.macaron.shared.models.AppItemData>
    }

    /**
     * Same mapping as toProjectItems, but for shared projects: page is always 1 and isFromShare is
     * always true.
     */
    fun toSharedProjectItems(projects: List<GetSharedProjectListSelfReplyProjectInfo>): ArrayList<AppItemData> {
        return projects.map { item ->
            AppItemData(
                id = (item.projectId),
                title = item.projectName,
                imageURL = item.icon.ifEmpty { null },
                status = parseProjectStatus(item.displayStatus),
                isPinned = item.isPinned,
                color = item.iconRgb?.let {
                    val r = it.r.toLong().coerceIn(0L, 255L).toInt()
                    val g = it.g.toLong().coerceIn(0L, 255L).toInt()
                    val b = it.b.toLong().coerceIn(0L, 255L).toInt()
                    "#%02X%02X%02X".format(r, g, b)
                } ?: "#ABAAA6",
                creatingTimestampAt = item.creatingTimestampAt,
                expectedFinishedTimestampAt = item.expectedFinishedTimestampAt,
                page = 1,
                isFromShare = true,
            )
        } as java.util.ArrayList<com.selvedex.macaron.shared.models.AppItemData>
    }

    /**
     * 将 GetUserProjectAccessListReply 的项目列表转换为 AppItemData 列表
     * @param projects 项目信息列表
     * @return 转换后的 AppItemData 列表
     */
    fun toUserAccessItems(projects: List<GetUserProjectAccessListReplyProjectInfo>): ArrayList<AppItemData> {
        // Same mapping again, except that isFromShare comes from each item's own isShare flag and
        // page is fixed at 1.
        return projects.map { item ->
            AppItemData(
                id = (item.projectId),
                title = item.projectName,
                imageURL = item.icon.ifEmpty { null },
                status = parseProjectStatus(item.displayStatus),
                isPinned = item.isPinned,
                color = item.iconRgb?.let {
                    val r = it.r.toLong().coerceIn(0L, 255L).toInt()
                    val g = it.g.toLong().coerceIn(0L, 255L).toInt()
                    val b = it.b.toLong().coerceIn(0L, 255L).toInt()
                    "#%02X%02X%02X".format(r, g, b)
                } ?: "#ABAAA6",
                creatingTimestampAt = item.creatingTimestampAt,
                expectedFinishedTimestampAt = item.expectedFinishedTimestampAt,
                page = 1,
                isFromShare = (item.isShare),  // 使用 isShare 字段判断是否为分享项目
            )
        } as java.util.ArrayList<com.selvedex.macaron.shared.models.AppItemData>
    }

    /**
     * 将 GetProject 响应转换为 AppItemData
     * @param projectReply GetProject API 返回的项目数据
     * @param isPinned 是否置顶
     * @param color 项目颜色
     * @param avatarType 头像类型
     * @return 转换后的 AppItemData
     */
    fun toProjectItem(
        projectReply: GetProjectReply,
        isPinned: Boolean,
        isShared: Boolean,
        color: String?,
        avatarType: Int
    ): AppItemData {
        // Unlike the list mappers, the pin state, shared flag and color come from the caller. A
        // null color gets the same fallback, and avatarType is stored in page.
        return AppItemData(
            id = (projectReply.projectId),
            title = projectReply.projectName,
            imageURL = projectReply.icon.ifEmpty { null },
            status = parseProjectStatus(projectReply.displayStatus),
            isPinned = isPinned,
            color = color ?: "#ABAAA6",
            creatingTimestampAt = projectReply.creatingTimestampAt,
            expectedFinishedTimestampAt = projectReply.expectedFinishedTimestampAt,
            page = avatarType,
            isFromShare = isShared,
        )
    }

    /**
     * 解密文本
     */
    fun decryptText(text: String): String {
        // 解析 IV 和加密数据
        val parts = text.split("%IV1%".toRegex())

        // Input is expected as "<base64 ciphertext>%IV1%<base64 IV>". Text without the separator
        // leaves one part, so parts[1] throws IndexOutOfBoundsException.
        val encrypted = Base64.decode(parts[0], Base64.DEFAULT)
        val iv = Base64.decode(parts[1], Base64.DEFAULT)

        // AES-CTR 模式解密
        val keySpec = SecretKeySpec(Base64.decode("YOUR_AES_KEY_BASE64", Base64.DEFAULT), "AES")
        // CTR mode with no padding yields plaintext of exactly the ciphertext's length.
        val cipher = Cipher.getInstance("AES/CTR/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(iv))

        // The bytes are turned into a String with the platform default charset.
        return String(cipher.doFinal(encrypted))
    }

    /**
     * 将 GroupChatMessage 列表转换为 MessageListItem 列表
     * 规则：
     * 1. 如果当前聊天是空的，第一条消息前显示时间
     * 2. 如果与上一条消息时间间隔超过 10 分钟，在前面添加一条显示时间的 MessageListItem
     * 3. 其他情况只添加方法中的 messages
     *
     * @param messages GroupChatMessage 列表
     * @return MessageListItem 列表
     */
    fun toChatMessageItems(messages: List<GroupChatMessage>): ArrayList<MessageListItem> {
        // The result holds every item of every group in input order, plus one separator before
        // each group that starts a new time block.
        val items = ArrayList<MessageListItem>()
        var lastTimestamp: Long? = null
        // The comparison below uses >=, so a gap of exactly 600000 ms also gets a separator.
        val timeThreshold = 10 * 60 * 1000L  // 10 分钟 = 600000 毫秒

        // Example timestamps 0, 300000 and 960000: separators go before the first group and the
        // third (gap 660000). With 0, 500000 and 1000000, only the first group gets one, since
        // each gap is measured from the previous group.
        for (groupMessage in messages) {
            val currentTimestamp = groupMessage.timestamp

            // 判断是否需要在消息前显示时间
            val shouldShowTime = when {
                // 空聊天，显示第一条消息的时间
                lastTimestamp == null -> true
                // 时间间隔超过 10 分钟，显示时间
                abs(currentTimestamp - lastTimestamp) >= timeThreshold -> true
                else -> false
            }

            // 如果需要显示时间，添加时间消息
            if (shouldShowTime) {
                // The separator's id is "time_" plus the raw millisecond timestamp; it keeps the
                // group's message id as its original message id, with seq 0.
                items.add(
                    MessageListItem(
                        id = "time_${currentTimestamp}",
                        originalMessageId = groupMessage.id,
                        seq = 0L,
                        type = GroupChatMessageType.SYSTEM_MESSAGE,
                        senderInfo = null,
                        content = SystemSender,
                        timestamp = currentTimestamp,
                        status = MessageStatus.SENT,
                        hasMentionedMacaron = false
                    )
                )
            }

            // 添加该组中的所有消息项
            items.addAll(groupMessage.listItems)

            // Updated for every group, not only for groups that got a separator, so slow drifts
            // never trigger one. abs() means that out-of-order timestamps far apart still get one.
            lastTimestamp = currentTimestamp
        }

        return items
    }

    /**
     * A pixel dimension is used as is. For an undefined size, the scale picks an extreme float
     * instead.
     */
    fun getDimension(size: Dimension?, imageScale: Scale): Float = when (size) {
        is Dimension.Pixels -> size.px.toFloat()
        else -> when (imageScale) {
            // Float.MIN_VALUE is the smallest positive float, not a negative number, while FIT
            // uses the largest finite float.
            Scale.FILL -> Float.MIN_VALUE
            Scale.FIT -> Float.MAX_VALUE
            else -> throw NoWhenBranchMatchedException()
        }
    }

}
