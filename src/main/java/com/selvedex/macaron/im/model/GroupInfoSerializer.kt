/*
 * Reads and writes a GroupInfo as ten camelCase keys: plain strings, an Int member count, two
 * Booleans and five nullable strings. Each key's position in the descriptor is its index.
 * deserialize records every index it meets as a bit in a seen mask, serialize writes the fields in
 * index order, and childSerializers gives the matching element serializers. All ten keys are
 * marked non-optional, so even the nullable ones must appear in the input, though their value may
 * be null.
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
 * 群组信息的序列化器
 */
object GroupInfoSerializer : GeneratedSerializer<GroupInfo> {
    /**
     * Index order here must match the when branches, the encode calls, the childSerializers array
     * and the argument order of the GroupInfo constructor.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.selvedex.macaron.im.model.GroupInfo", this, 10).apply {
        addElement("imGroupId", false)
        addElement("groupChatId", false)
        addElement("title", false)
        addElement("memberCount", false)
        addElement("avatarUrl", false)
        addElement("description", false)
        addElement("accessCode", false)
        addElement("creatorUserId", false)
        addElement("isOfficial", false)
        addElement("enableMentionMacaron", false)
    }

    override fun deserialize(decoder: Decoder): GroupInfo {
        var seen = 0
        var _imGroupId: String? = null
        var _groupChatId: String? = null
        var _title: String? = null
        // The starting values of 0 and false are placeholders only. The mask check rejects input
        // that never supplied these keys, so an unread placeholder never reaches the result.
        var _memberCount: Int = 0
        var _avatarUrl: String? = null
        var _description: String? = null
        var _accessCode: String? = null
        var _creatorUserId: String? = null
        var _isOfficial: Boolean = false
        var _enableMentionMacaron: Boolean = false

        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> { _imGroupId = input.decodeStringElement(descriptor, index); seen = seen or 0x1 }
                // An explicit null is accepted for this key, and the key still sets bit 0x2, so a
                // null groupChatId counts as present.
                1 -> { _groupChatId = input.decodeNullableSerializableElement(descriptor, index, String.serializer(), _groupChatId); seen = seen or 0x2 }
                2 -> { _title = input.decodeStringElement(descriptor, index); seen = seen or 0x4 }
                // decodeIntElement requires a number, and there is no range check, so a negative
                // count is kept as given.
                3 -> { _memberCount = input.decodeIntElement(descriptor, index); seen = seen or 0x8 }
                4 -> { _avatarUrl = input.decodeNullableSerializableElement(descriptor, index, String.serializer(), _avatarUrl); seen = seen or 0x10 }
                5 -> { _description = input.decodeNullableSerializableElement(descriptor, index, String.serializer(), _description); seen = seen or 0x20 }
                6 -> { _accessCode = input.decodeNullableSerializableElement(descriptor, index, String.serializer(), _accessCode); seen = seen or 0x40 }
                7 -> { _creatorUserId = input.decodeNullableSerializableElement(descriptor, index, String.serializer(), _creatorUserId); seen = seen or 0x80 }
                8 -> { _isOfficial = input.decodeBooleanElement(descriptor, index); seen = seen or 0x100 }
                9 -> { _enableMentionMacaron = input.decodeBooleanElement(descriptor, index); seen = seen or 0x200 }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // 缺少必需字段时抛出 MissingFieldException
        if ((seen and 0x3FF) != 0x3FF) throwMissingFieldException(seen, 0x3FF, descriptor)
        // Example: JSON holding every key except creatorUserId leaves bit 0x80 clear, so seen is
        // 0x37F and the check throws, even though null would have been a legal value. Only
        // imGroupId and title need !! because the other fields are nullable or primitive.
        return GroupInfo(_imGroupId!!, _groupChatId, _title!!, _memberCount, _avatarUrl, _description, _accessCode, _creatorUserId, _isOfficial, _enableMentionMacaron)
    }

    override fun serialize(encoder: Encoder, value: GroupInfo) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.imGroupId)
        // Nullable fields are always written, as an explicit null when the field is null. This
        // keeps the output readable by deserialize, which requires every key to be present.
        output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.groupChatId)
        output.encodeStringElement(descriptor, 2, value.title)
        output.encodeIntElement(descriptor, 3, value.memberCount)
        output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.avatarUrl)
        output.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.description)
        output.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.accessCode)
        output.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.creatorUserId)
        output.encodeBooleanElement(descriptor, 8, value.isOfficial)
        output.encodeBooleanElement(descriptor, 9, value.enableMentionMacaron)
        output.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer().nullable,
        String.serializer(),
        Int.serializer(),
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        Boolean.serializer(),
        Boolean.serializer()
    )
}
