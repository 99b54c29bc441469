/*
 * Converts SendMessagePayload to and from a ten-key object of nine required strings plus
 * message_data, a nested object handled by SendMessageDataSerializer. The descriptor assigns
 * indices 0–9 in the order of the addElement calls. childSerializers, the decode switch, the
 * constructor call and the encode sequence all rely on that same numbering. Decoding gathers each
 * key into a nullable local and ORs one bit per key into a mask passed first to the constructor.
 * Encoding writes every key unconditionally in index order.
 */
package com.selvedex.macaron.im.model

import chat.message.SendMessageData
import chat.message.SendMessagePayload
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
 * SendMessagePayload 的 kotlinx.serialization 序列化器。
 */
@d_2
object SendMessagePayloadSerializer : GeneratedSerializer<SendMessagePayload> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.selvedex.macaron.im.model.SendMessagePayload", this, 10).apply {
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

    /**
     * Position here must match the element index. Entry 7 is SendMessageDataSerializer because
     * message_data is element 7, and the rest are plain strings.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            SendMessageDataSerializer,
            StringSerializer,
            StringSerializer,
        )

    override fun deserialize(decoder: Decoder): SendMessagePayload {
        val input = decoder.beginStructure(descriptor)
        var flag = true
        var index = 0
        // Each local stays null until its key is read, so a key missing from input reaches the
        // constructor as null with its mask bit clear.
        var groupChatId: String? = null
        var imGroupId: String? = null
        var imUserId: String? = null
        var groupChatMemberId: String? = null
        var localeLanguage: String? = null
        var timeZone: String? = null
        var clientRegion: String? = null
        var messageData: SendMessageData? = null
        var displayUserNickname: String? = null
        var displayText: String? = null

        while (flag) {
            when (val element = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> flag = false
                // Bit values double with the index, from 1 for group_chat_id up to 512 for
                // display_text. A full payload yields 1023, and one without display_user_nickname
                // yields 1023 - 256 = 767.
                0 -> { groupChatId = input.decodeStringElement(descriptor, 0); index = index or 1 }
                1 -> { imGroupId = input.decodeStringElement(descriptor, 1); index = index or 2 }
                2 -> { imUserId = input.decodeStringElement(descriptor, 2); index = index or 4 }
                3 -> { groupChatMemberId = input.decodeStringElement(descriptor, 3); index = index or 8 }
                4 -> { localeLanguage = input.decodeStringElement(descriptor, 4); index = index or 16 }
                5 -> { timeZone = input.decodeStringElement(descriptor, 5); index = index or 32 }
                6 -> { clientRegion = input.decodeStringElement(descriptor, 6); index = index or 64 }
                7 -> {
                    // The nested object is decoded by its own serializer, and the value read so
                    // far is passed in for the case of a repeated key.
                    messageData = input.decodeSerializableElement(descriptor, 7, SendMessageDataSerializer, messageData)
                    index = index or 128
                }
                8 -> { displayUserNickname = input.decodeStringElement(descriptor, 8); index = index or 256 }
                9 -> { displayText = input.decodeStringElement(descriptor, 9); index = index or 512 }
                else -> throw UnknownFieldException(element)
            }
        }
        input.endStructure(descriptor)
        // After the mask, the arguments follow element order 0–9, so a new field must go in at the
        // matching position.
        return SendMessagePayload(index, groupChatId, imGroupId, imUserId, groupChatMemberId, localeLanguage, timeZone, clientRegion, messageData, displayUserNickname, displayText)
    }

    override fun serialize(encoder: Encoder, value: SendMessagePayload) {
        val output = encoder.beginStructure(descriptor)
        // Keys are written in index order, and each string goes out as is, even when empty.
        output.encodeStringElement(descriptor, 0, value.groupChatId)
        output.encodeStringElement(descriptor, 1, value.imGroupId)
        output.encodeStringElement(descriptor, 2, value.imUserId)
        output.encodeStringElement(descriptor, 3, value.groupChatMemberId)
        output.encodeStringElement(descriptor, 4, value.localeLanguage)
        output.encodeStringElement(descriptor, 5, value.timeZone)
        output.encodeStringElement(descriptor, 6, value.clientRegion)
        // message_data is written as a nested object through SendMessageDataSerializer, between
        // client_region and display_user_nickname.
        output.encodeSerializableElement(descriptor, 7, SendMessageDataSerializer, value.messageData)
        output.encodeStringElement(descriptor, 8, value.displayUserNickname)
        output.encodeStringElement(descriptor, 9, value.displayText)
        output.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = B_2.b
}
