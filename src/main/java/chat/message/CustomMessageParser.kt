/*
 * Decodes a JSON string into a CustomMessagePayload using that class's own Json instance and
 * generated serializer.
 */
package chat.message

import kotlinx.serialization.KSerializer

class CustomMessageParser {
    fun parse(jsonString: String): CustomMessagePayload? {
        return try {
            CustomMessagePayload.json.decodeFromString(serializer(), jsonString)
        } catch (e: Exception) {
            // Any exception, malformed JSON included, yields null instead of propagating.
            null
        }
    }

    fun serializer(): KSerializer<CustomMessagePayload> = CustomMessagePayload.serializer()
}
