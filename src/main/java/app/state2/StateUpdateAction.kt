/*
 * Copies new cycle, name, plan, value and args onto a StateHolder, and counts only a cycle or name
 * change as a change.
 */
package app.state2

import app.registry.RegistryEntry

class StateUpdateAction(
    private val stateHolder: StateHolder,
    private val plan: AcquisitionUpdate,
    private val cycle: BillingCycleState,
    private val name: String,
    private val value: Any?,
    private val args: Array<Any?>,
) : () -> Unit {
  override fun invoke(): Unit {
    var changed = false
    // Cycle is compared by reference, so an equal but distinct object still counts as changed.
    if (stateHolder.cycle !== cycle) {
      stateHolder.cycle = cycle
      changed = true
    }
    if (stateHolder.name != name) {
      stateHolder.name = name
      changed = true
    }
    // Plan, value and args are always overwritten but never count as a change.
    stateHolder.plan = plan
    stateHolder.value = value
    stateHolder.args = args
    val listener = stateHolder.listener
    // A changed cycle or name drops the old listener and registers again
    if (listener != null && changed) {
      (listener as RegistryEntry).unregister()
      stateHolder.listener = null
      stateHolder.notifyChanged()
    }
  }
}
