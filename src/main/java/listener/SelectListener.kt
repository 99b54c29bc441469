package listener

/** Told when an item is selected. */
interface SelectListener {
    fun onSelected(state: Int)
}
