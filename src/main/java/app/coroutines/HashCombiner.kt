package app.coroutines

/** Helpers for the generated toString and hashCode of state classes. */
object HashCombiner {
    /** Appends [value], then [suffix], to [builder] and answers the whole text. */
    @JvmStatic
    fun appendInt(builder: StringBuilder, value: Int, suffix: String): String =
        builder.append(value).append(suffix).toString()
}
