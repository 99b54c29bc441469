/*
 * Turns one page of server group chat messages into local message rows. Each server message is
 * checked, and its content list is mapped item by item into MessageContentItem values. Those items
 * are wrapped in a CustomMessagePayload, which is encoded with CustomMessagePayload.json, and the
 * JSON string becomes the row's content. The row's id, seq and sender fields are derived
 * alongside, so the row has the same shape as messages that arrive through IM. Nothing is shared
 * between messages; each one is mapped on its own.
 */
package mapping

import app.im.entity.MessageEntity
import chat.message.CustomMessagePayload
import chat.message.MentionedMember
import chat.message.MessageContentItem
import chat.message.MessageData
import chat.message.ProjectIconColor
import chat.message.ShareProjectInfo
import chat.message.SystemNotice
import com.selvedex.macaron.im.database.entity.MessageStatus
import com.selvedex.macaron.shared.network.models.GetGroupChatMessageListReplyGroupChatMessage
import java.util.Locale
import java.util.TimeZone

/**
 * Rows of the local messages table for the messages of GET /group-chats/{id}/messages: each row
 * keeps the message as the IM custom-message payload JSON, as messages received through IM do.
 * (Moved here from app/db/schema/MessageUtils.kt, which is not in the build.)
 *
 * Drops whole messages with a null or empty content list, a non-numeric seq, or a payload that
 * fails to serialize. Survivors keep input order.
 */
fun List<GetGroupChatMessageListReplyGroupChatMessage>.mapApiMessages(): ArrayList<MessageEntity> {
    // mapNotNullTo keeps only non-null results in the new ArrayList, so each return of null from
    // the labelled lambda drops just the current message.
    return mapNotNullTo(ArrayList()) mapNotNull@{ apiMessage ->
        val contentList = apiMessage.messageContentList ?: return@mapNotNull null
        if (contentList.isEmpty()) return@mapNotNull null

        // The server sends the sequence as a string: for example "42" becomes 42L, while "" or
        // "abc" gives null, and that message is skipped after a log line.
        val imMsgSeq = apiMessage.imMsgSeq.toLongOrNull() ?: run {
            println("⚠️ APIMessageMapper: 无效的 seq - ${apiMessage.imMsgSeq}")
            return@mapNotNull null
        }

        // Macaron senders get a prefixed IM user id: senderUserId "u7" gives "macaron_u7". Other
        // senders keep their user id as it is.
        val senderImUserId = if (apiMessage.isMacaron) {
            "macaron" + "_" + apiMessage.senderUserId
        } else {
            apiMessage.senderUserId
        }

        val imGroupId = apiMessage.imGroupId
        // The row id joins the group and the sequence: imGroupId "g1" and seq 42 give "g1_42". The
        // same server message therefore always maps to the same id.
        val imConversationId = "${imGroupId}_$imMsgSeq"

        // One timestamp is shared by createdAt and updatedAt, so both match exactly.
        val now = System.currentTimeMillis()

        // Items are mapped one by one. An unsupported type, or a share or notice item that lacks
        // its data, drops only that item, so a message can still yield a row whose item list is
        // empty.
        val serverMessageItems = contentList.mapNotNull { content ->
            when (content.type) {
                "text" ->
                    MessageContentItem(
                        type = "text",
                        text = content.text            // ← 对应服务端 text
                    )

                "markdown" ->
                    MessageContentItem(
                        type = "markdown",
                        text = content.text
                    )

                "share_project" -> {
                    val sp = content.shareProjectInfo ?: return@mapNotNull null
                    // A shared project without its icon colour is dropped as a whole item; no
                    // default colour is used.
                    val icon = sp.iconRgb ?: return@mapNotNull null

                    MessageContentItem(
                        type = "share_project",
                        shareProjectInfo = ShareProjectInfo(
                            projectId = sp.projectId,
                            projectName = sp.projectName,
                            projectIcon = sp.projectIcon,
                            projectIconBackground = sp.projectIconBackground,
                            iconRgb = ProjectIconColor(
                                r = icon.r,
                                g = icon.g,
                                b = icon.b
                            ),
                            sharePassword = sp.sharePassword
                        )
                    )
                }

                "system_notice" -> {
                    val notices = content.systemNoticeList ?: return@mapNotNull null

                    // Every notice in the list is kept with its lang tag, so one message can carry
                    // the same notice in several languages.
                    MessageContentItem(
                        type = "system_notice",
                        systemNoticeData = notices.map {
                            SystemNotice(
                                lang = it.lang,
                                content = it.content
                            )
                        }
                    )
                }

                "mentioned_user_member",
                "mentioned_macaron_member" -> {

                    val member = content.mentionedGroupChatMember ?: return@mapNotNull null

                    val mentioned = MentionedMember(
                        mentionedImUserId = member.imUserId,
                        memberType = member.memberType,
                        userId = member.userId,
                        nickname = member.nickname
                    )

                    // Both mention kinds keep their own type string. The member's IM user id is
                    // stored twice: inside the member and as the item's mentionedImUserId.
                    MessageContentItem(
                        type = content.type,
                        mentionedGroupChatMember = mentioned,
                        mentionedImUserId = member.imUserId
                    )
                }

                else -> {
                    println("⚠️ APIMessageMapper: 不支持的消息内容类型 - ${content.type}")
                    null
                }
            }
        }

        // The locale language, time zone and region come from this device at mapping time, not
        // from the sender.
        val payload = CustomMessagePayload(
            groupChatId = apiMessage.groupChatId,
            imGroupId = apiMessage.imGroupId,
            imUserId = senderImUserId,
            groupChatMemberId = apiMessage.groupChatMemberId,
            localeLanguage = Locale.getDefault().language,
            timeZone = TimeZone.getDefault().id,
            clientRegion = Locale.getDefault().country,
            messageData = MessageData(serverMessageItems)
        )

        // Any exception while encoding becomes null, so one bad message does not make the whole
        // page fail.
        val json = try {
            CustomMessagePayload.json.encodeToString(CustomMessagePayload.serializer(), payload)
        } catch (e: Exception) {
            null
        }

        if (json == null) {
            println("⚠️ APIMessageMapper: 无法序列化消息载荷")
            return@mapNotNull null
        }

        // Rows from the API are stored with status SENT. An empty groupChatMemberId or
        // senderUserId becomes null here, while the payload keeps them as given.
        MessageEntity(
            id = imConversationId,
            groupChatId = apiMessage.groupChatId,
            imGroupId = imGroupId,
            backendMessageId = apiMessage.groupChatMessageId,
            seq = imMsgSeq,
            content = json,
            timestamp = apiMessage.createdTimestampAt,
            senderImUserId = senderImUserId,
            senderMemberId = apiMessage.groupChatMemberId.takeIf { it.isNotEmpty() },
            senderUserId = apiMessage.senderUserId.takeIf { it.isNotEmpty() },
            status = MessageStatus.SENT.value,
            createdAt = now,
            updatedAt = now
        )
    }
}
