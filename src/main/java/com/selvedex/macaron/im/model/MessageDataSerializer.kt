/*
 * Reads and writes a MessageData, a structure with one required key, message_content_list.
 * deserialize, serialize and childSerializers all take the list serializer from
 * MessageData.childSerializers[0]. CustomMessagePayloadSerializer uses this object for its
 * message_data element.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.selvedex.macaron.im.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * 消息数据的序列化器
 */
object MessageDataSerializer : GeneratedSerializer<MessageData> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.selvedex.macaron.im.model.MessageData", this, 1).apply {
        addElement("message_content_list", false)
    }

    override fun deserialize(decoder: Decoder): MessageData {
        val cSerial0 = MessageData.childSerializers
        var seen = 0
        var _messageContentList: List<MessageContentItem>? = null

        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                // With a single element, seen is simply set to 0x1. A repeated key passes the list
                // read so far back to the decoder.
                0 -> { _messageContentList = input.decodeSerializableElement(descriptor, index, cSerial0[0], _messageContentList); seen = 0x1 }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // 缺少必需字段时抛出 MissingFieldException
        if ((seen and 0x1) != 0x1) throwMissingFieldException(seen, 0x1, descriptor)
        // Input that never supplies message_content_list leaves seen at 0, so the check above
        // throws MissingFieldException. An empty list still counts as present.
        return MessageData(_messageContentList!!)
    }

    override fun serialize(encoder: Encoder, value: MessageData) {
        val cSerial0 = MessageData.childSerializers
        val output = encoder.beginStructure(descriptor)
        // The list is always written, even when it is empty.
        output.encodeSerializableElement(descriptor, 0, cSerial0[0], value.messageContentList)
        output.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        MessageData.childSerializers[0]
    )
}
