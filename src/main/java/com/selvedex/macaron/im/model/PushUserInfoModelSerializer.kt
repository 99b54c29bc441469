/*
 * Converts PushUserInfoModel to and from a three-field object whose keys imGroupId, notice_type
 * and project_id are all optional nullable strings. The descriptor fixes the key names and element
 * indices 0–2. childSerializers gives one nullable string serializer per index, and deserialize
 * and serialize both walk those same indices, so adding or reordering a field means changing all
 * of them together. Decoding collects a bitmask of the keys it saw and passes it to the model's
 * constructor along with the values.
 */
package com.selvedex.macaron.im.model

import chat.message.PushUserInfoModel
import app.util.classvalue.B_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import y6.d_2

/**
 * PushUserInfoModel 的 kotlinx.serialization 序列化器。
 */
@d_2
object PushUserInfoModelSerializer : GeneratedSerializer<PushUserInfoModel> {
    /**
     * Each addElement call takes the next index, so this order defines 0 = imGroupId, 1 =
     * notice_type and 2 = project_id. The true flag marks each key as optional, so input may leave
     * it out.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.selvedex.macaron.im.model.PushUserInfoModel", this, 3).apply {
            addElement("imGroupId", true)
            addElement("notice_type", true)
            addElement("project_id", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
        )

    override fun deserialize(decoder: Decoder): PushUserInfoModel {
        val input = decoder.beginStructure(descriptor)
        var flag = true
        var index = 0
        // key holds element 0 (imGroupId), name holds element 1 (notice_type) and cover holds
        // element 2 (project_id). Each stays null if its key is absent.
        var key: String? = null
        var name: String? = null
        var cover: String? = null

        // Keys may arrive in any order, and the loop runs until the decoder reports DECODE_DONE. A
        // repeated key overwrites the earlier value, and its mask bit stays set.
        while (flag) {
            when (val element = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> flag = false
                0 -> {
                    key = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, key)
                    // Bit n of index marks that element n was read. For example, input holding
                    // only notice_type and project_id yields 2 or 4 = 6.
                    index = index or 1
                }
                1 -> {
                    name = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, name)
                    index = index or 2
                }
                2 -> {
                    cover = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, cover)
                    index = index or 4
                }
                else -> throw UnknownFieldException(element)
            }
        }
        input.endStructure(descriptor)
        return PushUserInfoModel(index, key, name, cover)
    }

    override fun serialize(encoder: Encoder, value: PushUserInfoModel) {
        val output = encoder.beginStructure(descriptor)
        // A null field is written only when the format asks for defaults through
        // shouldEncodeElementDefault. For example, Json with encodeDefaults off omits a null
        // imGroupId instead of writing null.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.imGroupId != null) {
            output.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.imGroupId)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.noticeType != null) {
            output.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.noticeType)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.projectId != null) {
            output.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.projectId)
        }
        output.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = B_2.b
}
