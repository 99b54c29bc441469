/*
 * Converts SendMessageData to and from an object with one required key, message_content_list,
 * which holds a list of SendMessageContentItem. The list's serializer is not built here.
 * childSerializers, deserialize and serialize all read element 0 of
 * SendMessageData.childSerializers, so that companion array defines the element type and all three
 * paths use the same serializer. SendMessagePayloadSerializer nests this object under
 * message_data.
 */
package com.selvedex.macaron.im.model

import chat.message.SendMessageData
import app.util.classvalue.B_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import y6.d_2

/**
 * SendMessageData 的 kotlinx.serialization 序列化器。
 * messageContentList 的序列化器取自 SendMessageData.childSerializers。
 */
@d_2
object SendMessageDataSerializer : GeneratedSerializer<SendMessageData> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.selvedex.macaron.im.model.SendMessageData", this, 1).apply {
            addElement("message_content_list", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(SendMessageData.childSerializers[0])

    override fun deserialize(decoder: Decoder): SendMessageData {
        val input = decoder.beginStructure(descriptor)
        // The array is typed as KSerializer<*>, so its entry is cast to a list serializer below.
        // The cast is unchecked, so the compiler does not verify that entry 0 really handles this
        // list type.
        val serializers = SendMessageData.childSerializers
        var flag = true
        var index = 0
        // Null until message_content_list is read. An absent key leaves it null with index 0.
        var list: List<SendMessageContentItem>? = null

        while (flag) {
            when (val element = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> flag = false
                0 -> {
                    // The list read so far is passed as the previous value, so a repeated key
                    // hands the decoder the earlier list.
                    @Suppress("UNCHECKED_CAST")
                    list = input.decodeSerializableElement(
                        descriptor, 0,
                        serializers[0] as KSerializer<List<SendMessageContentItem>>,
                        list
                    )
                    index = 1
                }
                else -> throw UnknownFieldException(element)
            }
        }
        input.endStructure(descriptor)
        return SendMessageData(index, list)
    }

    override fun serialize(encoder: Encoder, value: SendMessageData) {
        val output = encoder.beginStructure(descriptor)
        val serializers = SendMessageData.childSerializers
        @Suppress("UNCHECKED_CAST")
        val listSer = serializers[0] as KSerializer<List<SendMessageContentItem?>>
        // The whole list is written through the shared serializer, even when it is empty.
        output.encodeSerializableElement(descriptor, 0, listSer, value.messageContentList)
        output.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = B_2.b
}
