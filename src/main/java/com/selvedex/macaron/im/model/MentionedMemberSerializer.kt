/*
 * Reads and writes a MentionedMember as four required snake_case string keys, the shape
 * MessageContentItemSerializer uses for its mentioned_group_chat_member element. Keys are accepted
 * in any order, and each key read sets bit 1 shl index in a seen mask. After the structure ends,
 * the mask must equal 0xF or a MissingFieldException is raised. serialize always writes all four
 * keys in index order.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.selvedex.macaron.im.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * 消息中提到的成员的序列化器
 */
object MentionedMemberSerializer : GeneratedSerializer<MentionedMember> {
    /**
     * Indices 0 to 3 follow this order and must stay aligned with the when branches, the encode
     * calls and childSerializers.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.selvedex.macaron.im.model.MentionedMember", this, 4).apply {
        addElement("mentioned_im_user_id", false)
        addElement("member_type", false)
        addElement("user_id", false)
        addElement("nickname", false)
    }

    override fun deserialize(decoder: Decoder): MentionedMember {
        var seen = 0
        var _mentionedImUserId: String? = null
        var _memberType: String? = null
        var _userId: String? = null
        var _nickname: String? = null

        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                // decodeStringElement expects a non-null string, so a null value for any of these
                // keys fails while decoding rather than at the mask check.
                0 -> { _mentionedImUserId = input.decodeStringElement(descriptor, index); seen = seen or 0x1 }
                1 -> { _memberType = input.decodeStringElement(descriptor, index); seen = seen or 0x2 }
                2 -> { _userId = input.decodeStringElement(descriptor, index); seen = seen or 0x4 }
                3 -> { _nickname = input.decodeStringElement(descriptor, index); seen = seen or 0x8 }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // 缺少必需字段时抛出 MissingFieldException
        if ((seen and 0xF) != 0xF) throwMissingFieldException(seen, 0xF, descriptor)
        // Example: a member without nickname gives seen 0x7, which fails the 0xF check, so this
        // line runs only once all four strings have been read.
        return MentionedMember(_mentionedImUserId!!, _memberType!!, _userId!!, _nickname!!)
    }

    override fun serialize(encoder: Encoder, value: MentionedMember) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.mentionedImUserId)
        output.encodeStringElement(descriptor, 1, value.memberType)
        output.encodeStringElement(descriptor, 2, value.userId)
        output.encodeStringElement(descriptor, 3, value.nickname)
        output.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer()
    )
}
