/*
 * A kotlinx-serializable enum of the states an agent can be in.
 */
package com.selvedex.macaron.shared.models

import kotlinx.serialization.Serializable

// ============================================================================
// SHARED ENUMS
// ============================================================================

@Serializable
enum class AgentStatus {
    /**
     * kotlinx serialization encodes each entry by its name, so renaming an entry changes the
     * serialized data.
     */
    UNINITIALIZED,
    IDLE,
    GENERATING,
    SEARCHING,
    ERROR
}
