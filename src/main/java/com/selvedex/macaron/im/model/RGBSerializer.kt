/*
 * Converts ProjectIconColor to and from an object with three integer keys r, g and b at element
 * indices 0, 1 and 2. Its serial name is com.selvedex.macaron.im.model.RGB rather than the class's
 * own name. ShareProjectInfoSerializer uses it for the icon_rgb field. Decoding reads the keys in
 * any order into local ints and builds the color with a bitmask of the keys seen, while encoding
 * always writes all three.
 */
package com.selvedex.macaron.im.model

import chat.message.ProjectIconColor
import app.util.classvalue.B_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import y6.d_2

/**
 * ProjectIconColor（RGB）的 kotlinx.serialization 序列化器。
 */
@d_2
object RGBSerializer : GeneratedSerializer<ProjectIconColor> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.selvedex.macaron.im.model.RGB", this, 3).apply {
            // The false flag marks each channel as required rather than optional in the
            // descriptor.
            addElement("r", false)
            addElement("g", false)
            addElement("b", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(IntSerializer, IntSerializer, IntSerializer)

    override fun deserialize(decoder: Decoder): ProjectIconColor {
        val input = decoder.beginStructure(descriptor)
        var flag = true
        var index = 0
        // Channels start at 0, so a key missing from input leaves 0 here. Its mask bit is then the
        // only record that tells a missing channel apart from a real 0.
        var r = 0
        var g = 0
        var b = 0

        while (flag) {
            when (val element = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> flag = false
                0 -> {
                    r = input.decodeIntElement(descriptor, 0)
                    // With all three keys present the mask is 1 or 2 or 4 = 7, and input lacking b
                    // gives 3.
                    index = index or 1
                }
                1 -> {
                    g = input.decodeIntElement(descriptor, 1)
                    index = index or 2
                }
                2 -> {
                    b = input.decodeIntElement(descriptor, 2)
                    index = index or 4
                }
                else -> throw UnknownFieldException(element)
            }
        }
        input.endStructure(descriptor)
        return ProjectIconColor(index, r, g, b)
    }

    override fun serialize(encoder: Encoder, value: ProjectIconColor) {
        val output = encoder.beginStructure(descriptor)
        // Values are written as plain ints in index order r, g, b.
        output.encodeIntElement(descriptor, 0, value.r)
        output.encodeIntElement(descriptor, 1, value.g)
        output.encodeIntElement(descriptor, 2, value.b)
        output.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = B_2.b
}
