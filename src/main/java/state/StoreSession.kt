package state

/** An open edit of one store entry: [store] holds it and [keyRef] names it. */
interface StoreSession {
    val store: Any
    val keyRef: Any
    fun setActive(active: Boolean)
}
