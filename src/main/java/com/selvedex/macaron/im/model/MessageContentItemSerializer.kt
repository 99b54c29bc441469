/*
 * Reads and writes one MessageContentItem, where only type is required. The other six keys are
 * optional and nullable: text, a mentioned member, a mentioned user id, share project info, system
 * notice data and a creator user id. Nested values are handed to MentionedMemberSerializer and
 * ShareProjectInfoSerializer, and the system notice list uses the serializer at index 5 of
 * MessageContentItem.childSerializers. Decoding leaves any absent optional key null, and encoding
 * omits a null optional field unless the encoder asks for defaults, so a null field round-trips as
 * an absent key.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.selvedex.macaron.im.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * 消息内容项目的序列化器
 */
object MessageContentItemSerializer : GeneratedSerializer<MessageContentItem> {
    /**
     * The true flag marks keys 1 to 6 as optional; only type is mandatory, which is why the
     * presence check below uses the mask 0x1.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.selvedex.macaron.im.model.MessageContentItem", this, 7).apply {
        addElement("type", false)
        addElement("text", true)
        addElement("mentioned_group_chat_member", true)
        addElement("mentioned_im_user_id", true)
        addElement("share_project_info", true)
        addElement("system_notice_data", true)
        addElement("project_creator_user_id", true)
    }

    override fun deserialize(decoder: Decoder): MessageContentItem {
        // The shared serializer array is read once and indexed by element position; only entry 5
        // is used here, for the list of string maps.
        val cSerial1 = MessageContentItem.childSerializers
        var seen = 0
        var _type: String? = null
        // Optional keys that never arrive keep these null starting values and are passed to the
        // constructor as null.
        var _text: String? = null
        var _mentionedGroupChatMember: MentionedMember? = null
        var _mentionedImUserId: String? = null
        var _shareProjectInfo: ShareProjectInfo? = null
        var _systemNoticeData: List<Map<String, String>>? = null
        var _projectCreatorUserId: String? = null

        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> { _type = input.decodeStringElement(descriptor, index); seen = seen or 0x1 }
                1 -> { _text = input.decodeNullableSerializableElement(descriptor, index, String.serializer(), _text); seen = seen or 0x2 }
                // A nested member object is decoded by MentionedMemberSerializer, which requires
                // all four of its own keys even though this key may itself be left out.
                2 -> { _mentionedGroupChatMember = input.decodeNullableSerializableElement(descriptor, index, MentionedMemberSerializer, _mentionedGroupChatMember); seen = seen or 0x4 }
                3 -> { _mentionedImUserId = input.decodeNullableSerializableElement(descriptor, index, String.serializer(), _mentionedImUserId); seen = seen or 0x8 }
                4 -> { _shareProjectInfo = input.decodeNullableSerializableElement(descriptor, index, ShareProjectInfoSerializer, _shareProjectInfo); seen = seen or 0x10 }
                5 -> { _systemNoticeData = input.decodeNullableSerializableElement(descriptor, index, cSerial1[5], _systemNoticeData); seen = seen or 0x20 }
                6 -> { _projectCreatorUserId = input.decodeNullableSerializableElement(descriptor, index, String.serializer(), _projectCreatorUserId); seen = seen or 0x40 }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // 缺少必需字段时抛出 MissingFieldException
        if ((seen and 0x1) != 0x1) throwMissingFieldException(seen, 0x1, descriptor)
        // Example: {"type":"text","text":"hi"} sets seen to 0x3, passes the 0x1 check and yields
        // an item whose other five fields are null. An object lacking type throws before reaching
        // this line.
        return MessageContentItem(_type!!, _text, _mentionedGroupChatMember, _mentionedImUserId, _shareProjectInfo, _systemNoticeData, _projectCreatorUserId)
    }

    override fun serialize(encoder: Encoder, value: MessageContentItem) {
        val cSerial1 = MessageContentItem.childSerializers
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.type)
        // Each optional field is written when it is non-null, or when shouldEncodeElementDefault
        // returns true for its index, for example when the encoder is configured to encode
        // defaults. Otherwise a null field is left out of the output.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.text != null) output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.text)
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.mentionedGroupChatMember != null) output.encodeNullableSerializableElement(descriptor, 2, MentionedMemberSerializer, value.mentionedGroupChatMember)
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.mentionedImUserId != null) output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.mentionedImUserId)
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.shareProjectInfo != null) output.encodeNullableSerializableElement(descriptor, 4, ShareProjectInfoSerializer, value.shareProjectInfo)
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.systemNoticeData != null) output.encodeNullableSerializableElement(descriptor, 5, cSerial1[5], value.systemNoticeData)
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.projectCreatorUserId != null) output.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.projectCreatorUserId)
        output.endStructure(descriptor)
    }

    /**
     * Entry 5 wraps the shared list serializer as nullable, so the descriptor reports that element
     * as nullable like the other optional entries.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer().nullable,
        MentionedMemberSerializer.nullable,
        String.serializer().nullable,
        ShareProjectInfoSerializer.nullable,
        MessageContentItem.childSerializers[5].nullable,
        String.serializer().nullable
    )
}
