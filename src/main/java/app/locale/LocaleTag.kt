/*
 * Wraps a Locale so that equality, hashing and toString all use its BCP 47 language tag, which
 * makes locales with the same tag interchangeable as keys.
 */
package app.locale

import java.util.Locale

class LocaleTag(val locale: Locale) {
    override fun equals(other: Any?): Boolean {
        other ?: return false

        if (other !is LocaleTag) return false

        if (this === other) return true

        return locale.toLanguageTag() == other.locale.toLanguageTag()
    }

    override fun hashCode() = locale.toLanguageTag().hashCode()

    override fun toString(): String = locale.toLanguageTag()
}
