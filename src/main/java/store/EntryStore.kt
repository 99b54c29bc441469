package store

/** A keyed store; [lookup] answers the entry for a key, or null when there is none. */
interface EntryStore {
    fun lookup(key: String): Any?
}
