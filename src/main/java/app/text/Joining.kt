package app.text

object Joining {
    /**
     * Joins [items] with [transform]. A null [separator] means ", "; [defaultsMask] is not used.
     */
    fun <T> join(items: Iterable<T>, separator: CharSequence?, transform: ((T) -> CharSequence)?, defaultsMask: Int): String =
        items.joinToString(separator ?: ", ", transform = transform)
}
