/*
 * Reads and writes a CustomMessagePayload as ten snake_case keys: nine plain strings and one
 * nested message_data object that is passed to MessageDataSerializer. The descriptor fixes each
 * key's index, and that index drives the rest of the code. deserialize uses it to pick the field
 * and to set bit 1 shl index in a seen mask, serialize writes the fields in index order, and
 * childSerializers lists the element serializers in the same order. Every key is required, so
 * input lacking any one of them is rejected. The file-level annotations allow use of the library's
 * internal serializer API.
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
 * 自定义消息 Payload 的序列化器
 */
object CustomMessagePayloadSerializer : GeneratedSerializer<CustomMessagePayload> {
    /**
     * Element order here defines the indices 0 to 9 used by deserialize, serialize and
     * childSerializers. Reordering or inserting a key means updating all three, the bit masks and
     * the constructor call. Passing this lets the descriptor take its element types from
     * childSerializers().
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.selvedex.macaron.im.model.CustomMessagePayload", this, 10).apply {
        addElement("group_chat_id", false)
        addElement("im_group_id", false)
        addElement("im_user_id", false)
        addElement("group_chat_member_id", false)
        addElement("locale_language", false)
        addElement("time_zone", false)
        addElement("client_region", false)
        addElement("message_data", false)
        addElement("display_user_nickname", false)
        addElement("display_text", false)
    }

    override fun deserialize(decoder: Decoder): CustomMessagePayload {
        // Bit n is set once the key with index n has been read; all ten keys together give 0x3FF.
        var seen = 0
        var _groupChatId: String? = null
        var _imGroupId: String? = null
        var _imUserId: String? = null
        var _groupChatMemberId: String? = null
        var _localeLanguage: String? = null
        var _timeZone: String? = null
        var _clientRegion: String? = null
        var _messageData: MessageData? = null
        var _displayUserNickname: String? = null
        var _displayText: String? = null

        val input = decoder.beginStructure(descriptor)
        // Keys may arrive in any order. The decoder reports each key by index until DECODE_DONE,
        // and an index outside 0 to 9 raises UnknownFieldException.
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> { _groupChatId = input.decodeStringElement(descriptor, index); seen = seen or 0x1 }
                1 -> { _imGroupId = input.decodeStringElement(descriptor, index); seen = seen or 0x2 }
                2 -> { _imUserId = input.decodeStringElement(descriptor, index); seen = seen or 0x4 }
                3 -> { _groupChatMemberId = input.decodeStringElement(descriptor, index); seen = seen or 0x8 }
                4 -> { _localeLanguage = input.decodeStringElement(descriptor, index); seen = seen or 0x10 }
                5 -> { _timeZone = input.decodeStringElement(descriptor, index); seen = seen or 0x20 }
                6 -> { _clientRegion = input.decodeStringElement(descriptor, index); seen = seen or 0x40 }
                // The earlier value is passed back in, so a repeated message_data key is handed to
                // the decoder together with what was already read.
                7 -> { _messageData = input.decodeSerializableElement(descriptor, index, MessageDataSerializer, _messageData); seen = seen or 0x80 }
                8 -> { _displayUserNickname = input.decodeStringElement(descriptor, index); seen = seen or 0x100 }
                9 -> { _displayText = input.decodeStringElement(descriptor, index); seen = seen or 0x200 }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // 缺少必需字段时抛出 MissingFieldException
        if ((seen and 0x3FF) != 0x3FF) throwMissingFieldException(seen, 0x3FF, descriptor)
        // Example: input without time_zone leaves bit 0x20 clear, so seen is 0x3DF and the check
        // above throws. Reaching this line means every field was assigned, so none of these !!
        // operators throws for a missing key.
        return CustomMessagePayload(_groupChatId!!, _imGroupId!!, _imUserId!!, _groupChatMemberId!!, _localeLanguage!!, _timeZone!!, _clientRegion!!, _messageData!!, _displayUserNickname!!, _displayText!!)
    }

    override fun serialize(encoder: Encoder, value: CustomMessagePayload) {
        val output = encoder.beginStructure(descriptor)
        // Every field is written unconditionally and in index order, since none of them is
        // optional.
        output.encodeStringElement(descriptor, 0, value.groupChatId)
        output.encodeStringElement(descriptor, 1, value.imGroupId)
        output.encodeStringElement(descriptor, 2, value.imUserId)
        output.encodeStringElement(descriptor, 3, value.groupChatMemberId)
        output.encodeStringElement(descriptor, 4, value.localeLanguage)
        output.encodeStringElement(descriptor, 5, value.timeZone)
        output.encodeStringElement(descriptor, 6, value.clientRegion)
        output.encodeSerializableElement(descriptor, 7, MessageDataSerializer, value.messageData)
        output.encodeStringElement(descriptor, 8, value.displayUserNickname)
        output.encodeStringElement(descriptor, 9, value.displayText)
        output.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        MessageDataSerializer,
        String.serializer(),
        String.serializer()
    )
}
