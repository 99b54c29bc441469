package app.services

import app.emoji.LoadCallback

/** Starts a load and reports its outcome to the callback. */
interface BeginnerCompletedHandler {
    fun initialize(callback: LoadCallback)
}
