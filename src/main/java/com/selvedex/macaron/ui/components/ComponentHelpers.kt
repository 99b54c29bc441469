package com.selvedex.macaron.ui.components

import android.util.Log

/**
 * Error-log helpers: each writes prefix followed by the value (the text "null" when it is null) at
 * error level under tag.
 */
object ComponentHelpers {
    @JvmStatic
    fun logError(prefix: String, value: String?, tag: String) {
        Log.e(tag, prefix + value)
    }

    /** As [logError], with the throwable's stack trace attached to the log entry. */
    @JvmStatic
    fun logErrorWithThrowable(prefix: String, value: String?, tag: String, throwable: Throwable?) {
        Log.e(tag, prefix + value, throwable)
    }

    /** The two parts as one text, "null" standing for a null second part (Kotlin's string concatenation). */
    @JvmStatic
    fun concatStrings(prefix: String, value: Any?): String = prefix + value

    /** One step of a hashCode: adds the Boolean's hash, then multiplies. */
    @JvmStatic
    fun combineHashBoolean(hash: Int, multiplier: Int, value: Boolean): Int = (hash + value.hashCode()) * multiplier

    /** One step of a hashCode: adds the Float's hash, then multiplies. */
    @JvmStatic
    fun hashFloat(value: Float, hash: Int, multiplier: Int): Int = (value.hashCode() + hash) * multiplier

    /** The end of a toString: appends the Boolean, then suffix, and gives the text. */
    @JvmStatic
    fun appendBooleanString(builder: StringBuilder, value: Boolean, suffix: String): String =
        builder.append(value).append(suffix).toString()
}
