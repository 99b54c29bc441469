/*
 * Converts ShareProjectInfo to and from a six-key object of five required strings plus the
 * required icon_rgb color, a nested object handled by RGBSerializer. Element indices 0–5 follow
 * the addElement order. childSerializers, the decode switch and the encode calls all depend on
 * that order, so index 4 must stay the color in all three. Decoding passes a bitmask of the keys
 * seen to the ShareProjectInfo constructor along with the values. Encoding always writes all six
 * keys, share_password included.
 */
package com.selvedex.macaron.im.model

import chat.message.ProjectIconColor
import chat.message.ShareProjectInfo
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
 * ShareProjectInfo 的 kotlinx.serialization 序列化器。
 */
@d_2
object ShareProjectInfoSerializer : GeneratedSerializer<ShareProjectInfo> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.selvedex.macaron.im.model.ShareProjectInfo", this, 6).apply {
            addElement("project_id", false)
            addElement("project_name", false)
            addElement("project_icon", false)
            addElement("project_icon_background", false)
            // Element 4 is the only non-string element, and its serializer in childSerializers is
            // RGBSerializer.
            addElement("icon_rgb", false)
            addElement("share_password", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(StringSerializer, StringSerializer, StringSerializer, StringSerializer, RGBSerializer, StringSerializer)

    override fun deserialize(decoder: Decoder): ShareProjectInfo {
        val input = decoder.beginStructure(descriptor)
        var flag = true
        var index = 0
        var projectId: String? = null
        var projectName: String? = null
        var projectIcon: String? = null
        var projectIconBackground: String? = null
        var iconRGB: ProjectIconColor? = null
        // All fields start null, so a key absent from input reaches the constructor as null with
        // its mask bit clear.
        var sharePassword: String? = null

        while (flag) {
            when (val element = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> flag = false
                0 -> { projectId = input.decodeStringElement(descriptor, 0); index = index or 1 }
                1 -> { projectName = input.decodeStringElement(descriptor, 1); index = index or 2 }
                2 -> { projectIcon = input.decodeStringElement(descriptor, 2); index = index or 4 }
                3 -> { projectIconBackground = input.decodeStringElement(descriptor, 3); index = index or 8 }
                // RGBSerializer decodes the nested r, g, b object, and the color read so far is
                // passed as the previous value.
                4 -> { iconRGB = input.decodeSerializableElement(descriptor, 4, RGBSerializer, iconRGB); index = index or 16 }
                // A full object gives mask 1+2+4+8+16+32 = 63, and without share_password it is
                // 31.
                5 -> { sharePassword = input.decodeStringElement(descriptor, 5); index = index or 32 }
                else -> throw UnknownFieldException(element)
            }
        }
        input.endStructure(descriptor)
        return ShareProjectInfo(index, projectId, projectName, projectIcon, projectIconBackground, iconRGB, sharePassword)
    }

    override fun serialize(encoder: Encoder, value: ShareProjectInfo) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.projectId)
        output.encodeStringElement(descriptor, 1, value.projectName)
        output.encodeStringElement(descriptor, 2, value.projectIcon)
        output.encodeStringElement(descriptor, 3, value.projectIconBackground)
        // The color goes out as a nested object with keys r, g and b, not as a string.
        output.encodeSerializableElement(descriptor, 4, RGBSerializer, value.iconRGB)
        output.encodeStringElement(descriptor, 5, value.sharePassword)
        output.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = B_2.b
}
