/*
 * Converts SystemNotice to and from a two-key object of the required strings lang and content, at
 * element indices 0 and 1. Decoding loops over the keys in whatever order the input gives them. It
 * stores each one in a local and sets a mask bit, then builds the notice from the mask and both
 * values. Encoding always writes lang first, then content.
 */
package com.selvedex.macaron.im.model

import chat.message.SystemNotice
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
 * SystemNotice 的 kotlinx.serialization 序列化器。
 */
@d_2
object SystemNoticeSerializer : GeneratedSerializer<SystemNotice> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.selvedex.macaron.im.model.SystemNotice", this, 2).apply {
            addElement("lang", false)
            addElement("content", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer)

    override fun deserialize(decoder: Decoder): SystemNotice {
        val input = decoder.beginStructure(descriptor)
        var flag = true
        var index = 0
        // Both stay null if their key is absent.
        var lang: String? = null
        var content: String? = null

        while (flag) {
            // Any index outside 0 and 1 ends decoding with UnknownFieldException. That includes
            // CompositeDecoder.UNKNOWN_NAME, when a decoder reports a key that is not in the
            // descriptor.
            when (val element = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> flag = false
                0 -> { lang = input.decodeStringElement(descriptor, 0); index = index or 1 }
                // lang sets bit 1 and content sets bit 2, so a complete notice gives mask 3 and
                // one with only content gives 2.
                1 -> { content = input.decodeStringElement(descriptor, 1); index = index or 2 }
                else -> throw UnknownFieldException(element)
            }
        }
        // endStructure closes the object after DECODE_DONE and pairs with the beginStructure call
        // at the top.
        input.endStructure(descriptor)
        return SystemNotice(index, lang, content)
    }

    override fun serialize(encoder: Encoder, value: SystemNotice) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.lang)
        output.encodeStringElement(descriptor, 1, value.content)
        output.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = B_2.b
}
