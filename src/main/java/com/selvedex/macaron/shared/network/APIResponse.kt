package com.selvedex.macaron.shared.network

import kotlinx.serialization.Serializable

/**
 * Response wrapper of the form `{ code, message, metadata }`.
 *
 * `code == 200` means success.
 */
@Serializable
data class APIResponse<T>(
    val code: Int,
    val message: String = "",
    val metadata: T? = null,
) {
    /** Convenience accessor for [metadata]. */
    val data: T? get() = metadata

    /**
     * Only exactly 200 counts as success; any other code, even 201, is failure.
     */
    val success: Boolean get() = code == 200
}
