/*
 * Function object whose kind picks the result: kind 0 merges dirty entries' saved values into a
 * copy of a snapshot's saved map, and any other kind returns the second argument unchanged.
 */
package app.state2

class CollectorFunction(
    private val kind: Int,
) : (StateHolder, Any?) -> Any? {
  override fun invoke(
    p1: StateHolder,
    p2: Any?,
  ): Any? = when (kind) {
    0 -> {
        val currentMap = (p2 as StateSnapshot).savedValues
        val mutableMap = LinkedHashMap<Any?, Any?>(currentMap)
        p2.entries.values.forEach { entry ->
          val key = entry.key
          if (entry.dirty) {
            val value = entry.holder.save()
            // An empty save removes the key instead of storing it.
            if (value.isEmpty()) {
              mutableMap.remove(key)
            } else {
              mutableMap[key] = value
            }
          }
        }
        // Yields null instead of an empty map.
        mutableMap.takeIf { it.isNotEmpty() }
    }
    else -> p2
  }

  companion object {
    val identity: CollectorFunction = CollectorFunction(1)

    val collector: CollectorFunction = CollectorFunction(0)
  }
}
