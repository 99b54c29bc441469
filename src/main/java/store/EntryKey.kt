package store

/** Something that names a store entry by [key]. */
interface EntryKey {
    val key: String
}
