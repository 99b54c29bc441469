/*
 * Presents the index range offset until end of a parent MutableList as a list of its own. Each
 * index is translated by adding offset, and every read and change goes to the parent. Size is end
 * - offset, and end moves only through this view's own add and remove calls. A sub-list of this
 * view uses the view as its parent, so indices stay relative at each level.
 */
package app.util.collections

import q6.EnumEntriesFactory

class SubListView(
    private val parent: MutableList<Any?>,
    private val offset: Int,
    private var end: Int
) : MutableList<Any?> {

    override val size: Int get() = end - offset

    /**
     * Appends at parent index end, just past the view's last element, then widens the range by
     * one.
     */
    override fun add(element: Any?): Boolean {
        parent.add(end++, element)
        return true
    }

    override fun add(index: Int, element: Any?) {
        parent.add(index + offset, element)
        end++
    }

    override fun addAll(index: Int, elements: Collection<Any?>): Boolean {
        parent.addAll(index + offset, elements)
        end += elements.size
        return elements.size > 0
    }

    override fun addAll(elements: Collection<Any?>): Boolean {
        parent.addAll(end, elements)
        end += elements.size
        return elements.size > 0
    }

    /**
     * Removes from the back so each parent removal leaves the indices still to be removed
     * unchanged.
     */
    override fun clear() {
        var i = end - 1
        while (i >= offset) {
            parent.removeAt(i)
            --i
        }
        end = offset
    }

    override fun contains(element: Any?): Boolean {
        for (i in offset until end) {
            if (parent[i] == element) return true
        }
        return false
    }

    override fun containsAll(elements: Collection<Any?>): Boolean = elements.all { contains(it) }

    override fun get(index: Int): Any? {
        EnumEntriesFactory.checkElementIndex(index, this)
        return parent[index + offset]
    }

    /**
     * Returns an index relative to the view: with parent [x, y, z] and offset 1, finding z gives
     * 1.
     */
    override fun indexOf(element: Any?): Int {
        for (i in offset until end) {
            if (parent[i] == element) return i - offset
        }
        return -1
    }

    override fun isEmpty(): Boolean = end == offset

    override fun iterator() = ListCursor(this)

    override fun lastIndexOf(element: Any?): Int {
        for (i in end - 1 downTo offset) {
            if (parent[i] == element) return i - offset
        }
        return -1
    }

    override fun listIterator() = ListCursor(this)

    override fun listIterator(index: Int) = ListCursor(this, index)

    override fun remove(element: Any?): Boolean {
        for (i in offset until end) {
            if (parent[i] == element) {
                parent.removeAt(i)
                end--
                return true
            }
        }
        return false
    }

    /**
     * Inside with, this is end as it was on entry, so the result tells whether any remove call
     * shortened the range.
     */
    override fun removeAll(elements: Collection<Any?>): Boolean = with(end) {
        elements.forEach { remove(it) }
        return this != end
    }

    override fun removeAt(index: Int): Any? {
        EnumEntriesFactory.checkElementIndex(index, this)
        return parent.removeAt(index + offset).also { end-- }
    }

    /**
     * Checks parent indices from the back so that removals don't move unchecked elements, and
     * lowers end once for each removed element.
     */
    override fun retainAll(elements: Collection<Any?>): Boolean = with(end) {
        var i = end - 1
        while (i >= offset) {
            if (!elements.contains(parent[i])) {
                parent.removeAt(i)
                end--
            }
            --i
        }
        return this != end
    }

    override fun set(index: Int, element: Any?): Any? {
        EnumEntriesFactory.checkElementIndex(index, this)
        return parent.set(index + offset, element)
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<Any?> {
        EnumEntriesFactory.checkRangeIndexes(this, fromIndex, toIndex)
        return SubListView(this, fromIndex, toIndex)
    }
}
