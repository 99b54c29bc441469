/*
 * A no-argument action with two modes: kind 0 calls the stored callback only when enabled is true,
 * and kind 1 writes enabled into a BackPressCallback's isEnabled.
 */
package app.ui

import app.activitycompose.BackPressCallback

class ToggleEnabled : () -> Unit {
  /**
   * Set by whichever constructor is used; any kind other than 0 takes the back-press path.
   */
  val kind: Int
  val enabled: Boolean
  val target: Any?

  constructor(callback: BackPressCallback, enabled: Boolean) {
    kind = 1
    target = callback
    this.enabled = enabled
  }

  constructor(enabled: Boolean, callback: () -> Unit) {
    kind = 0
    this.enabled = enabled
    target = callback
  }

  override fun invoke() {
    when (kind) {
      0 -> {
        if (enabled) {
          val callback = target as () -> Unit
          callback()
        }
      }
      else -> {
        val callback = target as BackPressCallback
        callback.isEnabled = enabled
      }
    }
  }
}
