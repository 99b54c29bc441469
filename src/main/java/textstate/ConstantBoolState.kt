package textstate

import androidx.compose.runtime.State

/** A state whose value never changes. */
class ConstantBoolState(override val value: Boolean) : State<Boolean>
