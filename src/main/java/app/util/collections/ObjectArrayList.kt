/*
 * Keeps a growable array of objects whose first size slots hold the elements, while the array
 * itself can be longer than size. Insertions grow the array through ensureCapacity and shift the
 * tail right with System.arraycopy. Removals shift the tail left and null the freed slots. asList
 * hands out one cached ObjectListView that works directly on this array, so a change made through
 * either side shows in the other.
 */
package app.util.collections

import java.util.Arrays
import java.util.RandomAccess

class ObjectArrayList constructor(var elements: Array<Any?>) : RandomAccess {

    var size: Int = 0
        private set

    val isEmpty get() = size == 0

    val isNotEmpty get() = size != 0

    /**
     * Grows the array to double its current length, or to minSize if that is larger. For example,
     * length 4 with minSize 5 becomes 8, while length 0 becomes exactly minSize.
     */
    fun ensureCapacity(minSize: Int) {
        if (elements.size < minSize) {
            elements = elements.copyOf(maxOf(minSize, elements.size * 2))
        }
    }

    fun insert(index: Int, element: Any?) {
        ensureCapacity(size + 1)
        // Moves elements index..size-1 one slot right to open a gap; the shift is skipped when
        // inserting at the end.
        if (index != size) {
            System.arraycopy(elements, index, elements, index + 1, size - index)
        }
        elements[index] = element
        size++
    }

    fun append(element: Any?) {
        ensureCapacity(size + 1)
        elements[size++] = element
    }

    fun insertBuffer(index: Int, buffer: ObjectArrayList) {
        if (buffer.isEmpty) return
        ensureCapacity(size + buffer.size)
        if (index != size) {
            System.arraycopy(elements, index, elements, index + buffer.size, size - index)
        }
        System.arraycopy(buffer.elements, 0, elements, index, buffer.size);
        size += buffer.size
    }

    fun insertList(index: Int, list: List<Any?>) {
        if (list.isEmpty()) return
        ensureCapacity(size + list.size)
        if (index != size) {
            System.arraycopy(elements, index, elements, index + list.size, size - index)
        }
        for (i in list.indices) elements[index + i] = list[i]
        size += list.size
    }

    /**
     * Does the same shift as insertList but fills the gap in the collection's iteration order; the
     * parameter shadows the field, hence this.elements. Returns false only for an empty
     * collection.
     */
    fun insertCollection(index: Int, elements: Collection<Any?>): Boolean {
        if (elements.isEmpty()) return false
        ensureCapacity(size + elements.size)
        if (index != size) {
            System.arraycopy(this.elements, index, this.elements, index + elements.size, size - index)
        }
        for ((i, element) in elements.withIndex()) {
            this.elements[index + i] = element
        }
        size += elements.size
        return true
    }

    private var view: ObjectListView? = null

    fun asList(): MutableList<Any?> {
        var view = view
        if (view == null) {
            view = ObjectListView(this)
            this.view = view
        }
        return view
    }

    /**
     * Nulls each live slot so the array drops its references while keeping its capacity.
     */
    fun clear() {
        for (i in size - 1 downTo 0) {
            elements[i] = null
        }
        size = 0
    }

    fun containsElement(element: Any?) = indexOfElement(element) >= 0

    fun indexOfElement(element: Any?): Int {
        if (size > 0) {
            var i = 0
            do {
                if (element == elements[i]) return i
            } while (++i < size)
        }
        return -1
    }

    fun removeElement(element: Any?): Boolean {
        val index = indexOfElement(element)
        if (index >= 0) {
            removeAt(index)
            return true
        }
        return false
    }

    fun removeAt(index: Int): Any? {
        val item = elements[index]
        if (index != size - 1) {
            System.arraycopy(elements, index + 1, elements, index, size - (index + 1))
        }
        // Shrinks size first, then clears the last slot, which the left shift left holding a
        // duplicate.
        elements[--size] = null
        return item
    }

    fun removeRange(fromIndex: Int, toIndex: Int) {
        if (toIndex <= fromIndex) return
        if (toIndex < size) {
            System.arraycopy(elements, toIndex, elements, fromIndex, size - toIndex)
        }
        val newSize = size - (toIndex - fromIndex)
        for (i in newSize..size - 1) {
            elements[i] = null
        }
        size = newSize
    }

    fun sort(comparator: Comparator<Any?>) {
        Arrays.sort(elements, 0, size, comparator)
    }
}
