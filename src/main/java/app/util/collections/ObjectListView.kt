/*
 * Exposes an ObjectArrayList as a MutableList. Each call is forwarded to the backing list's
 * methods, or, for reads and writes by index, straight to its array. Iterators are ListCursor
 * instances over this view and sub-lists are SubListView instances, so both send their changes
 * back through here.
 */
package app.util.collections

import q6.EnumEntriesFactory

/**
 * A thin wrapper around
 * [ObjectArrayList] to provide the [MutableList] API for it
 */
class ObjectListView(val backing: ObjectArrayList) : MutableList<Any?> {

    override fun add(element: Any?): Boolean {
        backing.append(element)
        return true
    }

    override fun addAll(index: Int, elements: Collection<Any?>) = backing.insertCollection(index, elements)

    override fun addAll(elements: Collection<Any?>): Boolean = backing.insertCollection(backing.size, elements)

    override fun clear() {
        backing.clear()
    }

    override operator fun contains(element: Any?) = backing.containsElement(element)

    override fun containsAll(elements: Collection<Any?>) = elements.all { backing.containsElement(it) }

    /**
     * The backing array can be longer than size, so the index is checked against this view before
     * the raw read; without the check, an index between size and capacity would read a slot
     * outside the list.
     */
    override operator fun get(index: Int): Any? {
        EnumEntriesFactory.checkElementIndex(index, this)
        return backing.elements[index]
    }

    override fun indexOf(element: Any?) = backing.indexOfElement(element)

    override val size get() = backing.size

    override fun isEmpty(): Boolean = backing.isEmpty

    override fun iterator() = ListCursor(this)

    /**
     * Scans from the last live slot down to 0 and returns the first match, so searching [a, b, a]
     * for a gives 2.
     */
    override fun lastIndexOf(element: Any?): Int {
        var i = backing.size
        if (i > 0) {
            --i
            val elements = backing.elements
            do {
                if (element == elements[i]) return i
            } while (--i >= 0)
        }
        return -1
    }

    override fun listIterator() = ListCursor(this)

    override fun listIterator(index: Int) = ListCursor(this, index)

    override fun add(index: Int, element: Any?) {
        backing.insert(index, element)
    }

    override fun remove(element: Any?) = backing.removeElement(element)

    /**
     * Compares the size before and after to report whether anything was removed; a null or empty
     * argument returns false at once.
     */
    override fun removeAll(elements: Collection<Any?>): Boolean = with(backing) {
        if (!elements.isNullOrEmpty()) {
            val size = size
            elements.forEach { removeElement(it) }
            return size != this.size
        }
        return false
    }

    override fun removeAt(index: Int): Any? {
        EnumEntriesFactory.checkElementIndex(index, this)
        return backing.removeAt(index)
    }

    /**
     * Walks from the end so that each removeAt shifts only elements already checked, and none are
     * skipped.
     */
    override fun retainAll(elements: Collection<Any?>): Boolean = with(backing) {
        val size = size
        for (i in size - 1 downTo 0) {
            if (!elements.contains(backing.elements[i])) backing.removeAt(i)
        }
        return size != this.size
    }

    override operator fun set(index: Int, element: Any?): Any? {
        EnumEntriesFactory.checkElementIndex(index, this)
        val old = backing.elements[index]
        backing.elements[index] = element
        return old
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<Any?> {
        EnumEntriesFactory.checkRangeIndexes(this, fromIndex, toIndex)
        return SubListView(this, fromIndex, toIndex)
    }
}
