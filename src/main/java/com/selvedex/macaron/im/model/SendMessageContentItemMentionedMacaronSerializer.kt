/*
 * Converts MentionedMacaron to and from a one-key object holding the required string
 * mentioned_im_user_id. The descriptor's serial name is mentioned_macaron_member instead of a
 * qualified class name. kotlinx.serialization uses that name as the type's identifier, for
 * instance as the discriminator value in polymorphic output. Decoding records whether the key was
 * seen and passes that flag and the string to the model's constructor.
 */
package com.selvedex.macaron.im.model

import chat.message.MentionedMacaron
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
 * MentionedMacaron 的 kotlinx.serialization 序列化器。
 */
@d_2
object SendMessageContentItemMentionedMacaronSerializer : GeneratedSerializer<MentionedMacaron> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("mentioned_macaron_member", this, 1).apply {
            addElement("mentioned_im_user_id", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer)

    override fun deserialize(decoder: Decoder): MentionedMacaron {
        val input = decoder.beginStructure(descriptor)
        var flag = true
        var index = 0
        // Stays null when the key is absent, and in that case index stays 0.
        var mentionedImUserId: String? = null

        while (flag) {
            when (val element = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> flag = false
                0 -> {
                    mentionedImUserId = input.decodeStringElement(descriptor, 0)
                    // With a single element the mask can only be 0 or 1, so plain assignment gives
                    // the same result as setting bit 0.
                    index = 1
                }
                else -> throw UnknownFieldException(element)
            }
        }
        input.endStructure(descriptor)
        return MentionedMacaron(index, mentionedImUserId)
    }

    override fun serialize(encoder: Encoder, value: MentionedMacaron) {
        val output = encoder.beginStructure(descriptor)
        // The id is written unconditionally, so the output always carries the key.
        output.encodeStringElement(descriptor, 0, value.mentionedImUserId)
        output.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = B_2.b
}
