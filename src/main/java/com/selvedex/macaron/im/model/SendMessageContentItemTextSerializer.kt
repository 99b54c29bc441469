/*
 * Converts TextMessage to and from a one-key object whose only element is the required string
 * text. The descriptor's serial name is also text rather than a qualified class name. That serial
 * name is the identifier kotlinx.serialization uses for the type, such as the discriminator value
 * when it is written polymorphically. Decoding reads the string and a 0-or-1 flag for whether the
 * key appeared and passes both to the TextMessage constructor, while encoding always writes the
 * text key.
 */
package com.selvedex.macaron.im.model

import chat.message.TextMessage
import app.util.classvalue.B_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import y6.d_2

/**
 * TextMessage 的 kotlinx.serialization 序列化器。
 */
@d_2
object SendMessageContentItemTextSerializer : GeneratedSerializer<TextMessage> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("text", this, 1).apply {
            addElement("text", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer)

    override fun deserialize(decoder: Decoder): TextMessage {
        val input = decoder.beginStructure(descriptor)
        var flag = true
        var index = 0
        var text: String? = null

        while (flag) {
            when (val element = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> flag = false
                0 -> {
                    text = input.decodeStringElement(descriptor, 0)
                    // Only one element exists, so the mask is 1 after the key is read and 0 for an
                    // empty object.
                    index = 1
                }
                else -> throw UnknownFieldException(element)
            }
        }
        input.endStructure(descriptor)
        return TextMessage(index, text)
    }

    override fun serialize(encoder: Encoder, value: TextMessage) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.text)
        output.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = B_2.b
}
