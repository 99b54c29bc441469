package accessor

/** Writes a value into a container; answers the value kept, or null when it was refused. */
interface ValueAccessor {
    fun trySet(container: Any?, newValue: Any?): Any?
}
