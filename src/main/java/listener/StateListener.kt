package listener

/** Told when a state changes. */
interface StateListener {
    fun onStateChanged(dispatchState: Int)
}
