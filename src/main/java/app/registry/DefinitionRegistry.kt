/*
 * Unregistering looks up a definition's lock-free list head in the map and unlinks each node of
 * that list, while the now-empty head stays mapped.
 */
package app.registry

import app.concurrent.ListHeadMap
import app.im.FeedbackViewModelEntryPoint
import kotlinx.coroutines.internal.LockFreeLinkedListHead
import kotlinx.coroutines.internal.LockFreeLinkedListNode

class DefinitionRegistry {
    private val map = ListHeadMap()

    fun unregister(definition: FeedbackViewModelEntryPoint) {
        val head = map.get(definition) as LockFreeLinkedListHead?
        if (head != null) {
            // Walks every node linked to this definition's list head
            var node = head.next as LockFreeLinkedListNode
            while (node != head) {
                // The successor is read before remove so the walk continues past the detached
                // node.
                val next = node.nextNode
                node.remove()
                node = next
            }
        }
    }
}
