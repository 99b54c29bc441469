/*
 * Loads every ContentConverter service provider once, on first access, into a fixed list.
 */
package app.serialization

import app.content.ContentConverter
import java.util.ServiceLoader

object ConverterRegistry {
    val converters: List<ContentConverter>

    init {
        converters = ServiceLoader.load(ContentConverter::class.java, ContentConverter::class.java.classLoader).toList()
    }
}
