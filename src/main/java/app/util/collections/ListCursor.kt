/*
 * Walks a MutableList by index and makes every read, insert, removal and replacement through the
 * list's own methods, so each change reaches the list at once.
 */
package app.util.collections

/**
 * An `Iterator` backed by a `List`.
 */
class ListCursor constructor(
    private val list: MutableList<Any?>,
    private var cursor: Int = 0
) : MutableListIterator<Any?> {

    override fun hasNext() = cursor < list.size

    /**
     * Holds the index of the element last returned by next or previous, which set writes to; it
     * stays -1 until one of them runs.
     */
    private var lastReturned = -1

    override fun next(): Any? {
        lastReturned = cursor
        return list[cursor++]
    }

    override fun nextIndex() = cursor

    override fun hasPrevious() = cursor > 0

    override fun previous(): Any? {
        val index = --cursor
        lastReturned = index
        return list[index]
    }

    override fun previousIndex() = cursor - 1

    /**
     * Inserts before the cursor and steps past the new element, so next() still returns the
     * element that followed.
     */
    override fun add(element: Any?) {
        list.add(cursor++, element)
    }

    override fun remove() {
        list.removeAt(--cursor)
    }

    override fun set(element: Any?) {
        list[lastReturned] = element
    }
}
